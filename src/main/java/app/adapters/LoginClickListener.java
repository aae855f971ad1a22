/*
 * Handles a click by opening LoginRegisterActivity from the owner adapter's context, then
 * dismisses the dialog this listener was built with.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.LoginRegisterActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final CartAdapter owner;
    public final Dialog dialog;

    public LoginClickListener(CartAdapter owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.owner.context, LoginRegisterActivity.class);

        // If the task already holds that activity, the screens above it are finished and the
        // existing instance receives this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        this.owner.context.startActivity(intent);

        this.dialog.dismiss();
    }
}
