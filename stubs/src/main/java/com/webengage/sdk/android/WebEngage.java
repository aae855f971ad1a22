// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which no registry serves. It hands
// out one Analytics and one User that keep what they are told in memory; nothing is sent anywhere.
package com.webengage.sdk.android;

public class WebEngage {
    private static final WebEngage INSTANCE = new WebEngage();
    private final Analytics analytics = new Analytics();
    private final User user = new User();
    private String registrationId;

    private WebEngage() {
    }

    public static WebEngage get() {
        return INSTANCE;
    }

    public Analytics analytics() {
        return analytics;
    }

    public User user() {
        return user;
    }

    public void setRegistrationID(String registrationId) {
        this.registrationId = registrationId;
    }
}
