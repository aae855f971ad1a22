/*
 * On click, enters and leaves the monitor of the sign-in Storage instance, then starts Google
 * sign-in with the same code as the retry listener.
 */
package app.ui;

import android.view.View;

import com.google.android.gms.auth.api.signin.internal.Storage;

import quateren.opencart.doduae.CheckoutSteps;

public final class CheckoutStartClickListener implements View.OnClickListener {
    public final CheckoutSteps steps;

    public CheckoutStartClickListener(CheckoutSteps checkoutSteps) {
        this.steps = checkoutSteps;
    }

    @Override
    public final void onClick(View v) {
        CheckoutSteps checkoutSteps = this.steps;
        // Empty block: only waits until the lock is free
        synchronized (Storage.getInstance(checkoutSteps)) {
        }
        // The sign-in result comes back to CheckoutSteps.onActivityResult under request code 111.
        checkoutSteps.startActivityForResult(checkoutSteps.googleSignInClient.getSignInIntent(), 111);
    }
}
