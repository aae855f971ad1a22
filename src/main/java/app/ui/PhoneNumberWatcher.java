/*
 * Once the watched text is 4 or more characters long, each change sends a "mobile" profile update
 * through sendProfileUpdate, with the validated mobile and the current text.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import quateren.opencart.doduae.AccountinfoActivity;

public final class PhoneNumberWatcher implements TextWatcher {

    public final AccountinfoActivity activity;

    public PhoneNumberWatcher(AccountinfoActivity accountinfoActivity) {
        this.activity = accountinfoActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Typing "12345" sends two updates, at 4 and at 5 characters; text cut below 4 characters
        // sends none.
        if (charSequence.length() >= 4) {
            AccountinfoActivity accountinfoActivity = this.activity;
            accountinfoActivity.sendProfileUpdate(
                "mobile",
                accountinfoActivity.getValidatedMobile(),
                charSequence.toString()
            );
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
