/*
 * Click listener that passes every click straight to the given login fragment's
 * sendVerificationCode, along with the clicked view.
 */
package app.cart2;

import android.view.View;

public final class VerificationCodeClickListener implements View.OnClickListener {
    public final LoginFragment handler;

    public VerificationCodeClickListener(LoginFragment loginFragment) {
        this.handler = loginFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        handler.sendVerificationCode(view);
    }
}
