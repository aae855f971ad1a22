// Stand-in for the EltaNex SDK's user, which the tree lacks. Login and logout become the SDK's
// "login" and "logout" events and a profile its "customer_attr" event, handed to the tracker
// (CollectTrackEvent sends those three at once); login also saves the customer id (cuid) that the
// SDK's requests carry.
package com.eltanex.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CapsUser {
    private final Context context;
    private final AnalyticsCaps analytics;

    CapsUser(Context context, AnalyticsCaps analytics) {
        this.context = context;
        this.analytics = analytics;
    }

    AnalyticsCaps getAnalytics() {
        return analytics;
    }

    public void login(String userId, String userName) {
        new SaveIds(context).setCuid(userId);
        send("login", userId, userName);
    }

    public void logout(String userId, String userName) {
        send("logout", userId, userName);
    }

    public void setUserProfile(ClUserProfile profile) {
        Map<String, Object> data = new HashMap<>();
        data.put("user_id", profile.userId);
        data.put("first_name", profile.firstName);
        data.put("email", profile.email);
        data.put("phone", profile.phoneNumber);
        data.put("email_status", profile.emailStatus);
        data.put("mobile_status", profile.mobileStatus);
        data.put("newsletter_status", profile.newsletterStatus);
        analytics.mergeAllEventData(CombineEventData.setWithEventData("customer_attr", "system", data, null, context));
    }

    private void send(String eventName, String userId, String userName) {
        Map<String, Object> data = new HashMap<>();
        data.put("user_id", userId);
        data.put("user_name", userName);
        analytics.mergeAllEventData(CombineEventData.setWithEventData(eventName, "system", data, null, context));
    }
}
