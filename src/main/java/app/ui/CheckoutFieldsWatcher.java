/*
 * Enables the checkout's cancelButton only while both firstNameField and mobileField hold text. It
 * checks both fields on every change instead of the changed text, so one watcher can serve both
 * fields.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import theme.ThemeColors;
import quateren.opencart.doduae.CheckoutSteps;
import quateren.opencart.doduae.R;

public final class CheckoutFieldsWatcher implements TextWatcher {
    public final CheckoutSteps steps;

    public CheckoutFieldsWatcher(CheckoutSteps checkoutSteps) {
        this.steps = checkoutSteps;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        CheckoutSteps checkoutSteps;
        if (TextUtils.isEmpty(this.steps.firstNameField.getText())
                || TextUtils.isEmpty(this.steps.mobileField.getText())) {
            // The click listener is left in place; only setEnabled(false) stops clicks.
            this.steps.cancelButton.setEnabled(false);
            this.steps.cancelButton.setBackground(this.steps.getResources().getDrawable(R.drawable.mybutton_gray_hidden));
            return;
        }
        checkoutSteps = this.steps;
        checkoutSteps.cancelButton.setEnabled(true);
        checkoutSteps.cancelButton.setBackground(checkoutSteps.getResources().getDrawable(R.drawable.mybutton_orange));
        // While both fields are filled, each change attaches pendingActions again, replacing any
        // listener set before.
        checkoutSteps.cancelButton.setOnClickListener(checkoutSteps.pendingActions);
        MainActivity2.applyButtonTheme(checkoutSteps.cancelButton, ThemeColors.accent);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
