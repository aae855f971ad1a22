/*
 * Handles the outcome of a Facebook login. On success, it sends a Graph API request for the user's
 * own profile and hands the reply to a SocialLoginCallback bound to the checkout activity. Errors
 * are only printed, and a cancel does nothing.
 */
package app.ui;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import quateren.opencart.doduae.CheckoutSteps;
import util.BundleUtil;

public final class MeRequestCallback implements FacebookCallback<LoginResult> {
    public final CheckoutSteps activity;

    public MeRequestCallback(CheckoutSteps checkoutSteps) {
        this.activity = checkoutSteps;
    }

    @Override
    public final void onError(FacebookException error) {
        error.printStackTrace();
    }

    @Override
    public final void onSuccess(LoginResult loginResult) {
        CheckoutSteps checkoutSteps = this.activity;
        AccessToken accessToken = loginResult.getAccessToken();
        // The profile reply is delivered asynchronously to this callback, not returned here.
        SocialLoginCallback socialLoginCallback = new SocialLoginCallback(checkoutSteps);
        GraphRequest request = GraphRequest.newMeRequest(accessToken, socialLoginCallback);
        // The field list is set before executeAsync() so it goes out with the request.
        request.setParameters(BundleUtil.bundleOf("fields", "id,name,link,email,picture"));
        request.executeAsync();
    }

    @Override
    public final void onCancel() {
    }
}
