package app.ui;

import quateren.opencart.doduae.CheckoutSteps;

/**
 * Errors are only printed and cancel does nothing; on success the access token drives a "me"
 * request whose reply goes to SocialLoginCallback.
 */
public final class MeRequestCallback implements x6.q_2<x7.a0_2> {
    public final CheckoutSteps activity;

    public MeRequestCallback(CheckoutSteps checkoutSteps) {
        this.activity = checkoutSteps;
    }

    @Override
    public final void a(x6.s_2 error) {
        error.printStackTrace();
    }

    @Override
    public final void b(x7.a0_2 loginResult) {
        CheckoutSteps checkoutSteps = this.activity;
        x6.a_2 accessToken = loginResult.a;
        SocialLoginCallback socialLoginCallback = new SocialLoginCallback(checkoutSteps);
        x6.g0_2 request = new x6.g0_2(accessToken, "me", null, null, new x6.h0_2(socialLoginCallback), 32);
        // The field list is set before d() so it goes out with the request.
        request.g = a3.d_2.f("fields", "id,name,link,email,picture");
        request.d();
    }

    @Override
    public final void onCancel() {
    }
}
