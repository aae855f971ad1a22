/*
 * Ties a PinEntryEditText pin listener to a CheckoutSteps instance; the class only keeps that
 * reference.
 */
package app.ui;

import quateren.opencart.doduae.CheckoutSteps;
import quateren.opencart.doduae.custom.pin_edittext.PinEntryEditText;

public final class CheckoutStepsPinListener implements PinEntryEditText.PinListener {
    public final CheckoutSteps steps;

    public CheckoutStepsPinListener(CheckoutSteps steps) {
        this.steps = steps;
    }
}
