/*
 * Opens LoginRegisterActivity from the owning adapter's context, then dismisses the prompting
 * dialog. CLEAR_TOP with SINGLE_TOP brings an existing login activity in the task forward,
 * removing those above it, instead of stacking a new one.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.LoginRegisterActivity;

public final class LoginDialogClickListener implements View.OnClickListener {

    public final ProductGridAdapter owner;
    public final Dialog dialog;

    public LoginDialogClickListener(ProductGridAdapter owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        Intent login = new Intent(owner.context, LoginRegisterActivity.class);
        login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        owner.context.startActivity(login);
        dialog.dismiss();
    }
}
