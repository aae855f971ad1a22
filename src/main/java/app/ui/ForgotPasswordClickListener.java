/*
 * When tapped, closes the current dialog and then opens the checkout's forgot-password dialog,
 * passing on the tapped view.
 */
package app.ui;

import android.view.View;

import quateren.opencart.doduae.Checkout;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final Checkout checkout;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ForgotPasswordClickListener(Checkout checkout, androidx.appcompat.app.AlertDialog dialog) {
        this.checkout = checkout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first keeps the old dialog from staying under the new one.
        dialog.dismiss();
        checkout.openForgotPasswordDialog(view);
    }
}
