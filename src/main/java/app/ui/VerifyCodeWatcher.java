/*
 * Once the text is at least 4 characters long, every change calls
 * AccountinfoActivity.callVerifyCodeAPI with the whole text.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import quateren.opencart.doduae.AccountinfoActivity;

public final class VerifyCodeWatcher implements TextWatcher {
    public final AccountinfoActivity activity;

    public VerifyCodeWatcher(AccountinfoActivity accountinfoActivity) {
        this.activity = accountinfoActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Typing a 6-digit code makes three calls, at lengths 4, 5 and 6.
        if (charSequence.length() >= 4) {
            this.activity.callVerifyCodeAPI(charSequence.toString());
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
