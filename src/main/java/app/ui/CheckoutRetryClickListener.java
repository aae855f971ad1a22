package app.ui;

import android.view.View;

import quateren.opencart.doduae.CheckoutSteps;

public final class CheckoutRetryClickListener implements View.OnClickListener {
    public final CheckoutSteps steps;

    public CheckoutRetryClickListener(CheckoutSteps checkoutSteps) {
        this.steps = checkoutSteps;
    }

    @Override
    public final void onClick(View v) {
        CheckoutSteps checkoutSteps = this.steps;
        // Empty block: only waits until the lock is free
        synchronized (z8.n_2.a(checkoutSteps)) {
        }
        // The result comes back to the activity's onActivityResult with request code 111, so both
        // must match.
        checkoutSteps.startActivityForResult(checkoutSteps.googleSignInClient.getSignInIntent(), 111);
    }
}
