/*
 * Sends the user from a product adapter's dialog to the login and register screen, then closes
 * that dialog.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.LoginRegisterActivity;

public final class LoginRedirectListener implements View.OnClickListener {
    public final ProductAdapter host;
    public final Dialog dialog;
    
    public LoginRedirectListener(ProductAdapter host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.host.context, LoginRegisterActivity.class);
        // Reuses an existing login screen in the task and finishes activities above it instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.host.context.startActivity(intent);
        this.dialog.dismiss();
    }
}
