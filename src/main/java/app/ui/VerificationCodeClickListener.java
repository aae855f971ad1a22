/*
 * Forwards a tap to CheckoutSteps.sendVerificationCode, passing along the tapped view.
 */
package app.ui;

import android.view.View;

import quateren.opencart.doduae.CheckoutSteps;

public final class VerificationCodeClickListener implements View.OnClickListener {
    public final CheckoutSteps steps;

    public VerificationCodeClickListener(CheckoutSteps steps) {
        this.steps = steps;
    }

    @Override
    public void onClick(View view) {
        steps.sendVerificationCode(view);
    }
}
