package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.webengage.sdk.android.UserProfile;
import com.webengage.sdk.android.WebEngage;

import quateren.opencart.doduae.analytics.DoduaeApplication;

/** Tells the analytics services who signed in: the customer's id and profile, and a login event. */
public final class CustomerLoginTask {
    private final Context context;
    private final DoduaeApplication application;

    public CustomerLoginTask(Context context, DoduaeApplication application) {
        this.context = context;
        this.application = application;
    }

    public final void login(String customerId, String name, String email, String phone) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.setUserId(customerId);
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, new Bundle());
        WebEngage.get().user().login(customerId);
        WebEngage.get().user().setUserProfile(new UserProfile.Builder()
                .setFirstName(name).setEmail(email).setPhoneNumber(phone).build());
    }
}
