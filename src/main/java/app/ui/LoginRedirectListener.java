/*
 * Click handler for a dialog shown by ProductGridAdapter. It opens the login and registration
 * screen from the adapter's context, then dismisses the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.LoginRegisterActivity;

public final class LoginRedirectListener implements View.OnClickListener {
    public final ProductGridAdapter host;
    public final Dialog dialog;

    public LoginRedirectListener(ProductGridAdapter adapter, Dialog dialog) {
        this.host = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ProductGridAdapter host = this.host;

        Intent intent = new Intent(
                host.context,
                LoginRegisterActivity.class
        );
        // CLEAR_TOP with SINGLE_TOP reuses a login activity already in the task and finishes the
        // activities above it, instead of stacking a second copy.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        host.context.startActivity(intent);

        this.dialog.dismiss();
    }
}
