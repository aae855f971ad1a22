/*
 * Sends the user from a ProductAdapter dialog to LoginRegisterActivity, then closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.LoginRegisterActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final ProductAdapter owner;
    public final Dialog dialog;

    public LoginClickListener(ProductAdapter owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ProductAdapter adapter = owner;
        Intent intent = new Intent(adapter.context, LoginRegisterActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing LoginRegisterActivity in the task and
        // finishes the activities above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        adapter.context.startActivity(intent);
        dialog.dismiss();
    }
}
