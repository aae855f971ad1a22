// Stand-in for the WebEngage SDK's User (com.webengage:android-sdk), which no registry serves. It
// keeps the signed-in user's id and profile in memory.
package com.webengage.sdk.android;

public class User {
    private String userId;
    private UserProfile profile;

    User() {
    }

    public void login(String userId) {
        this.userId = userId;
    }

    public void logout() {
        userId = null;
        profile = null;
    }

    public void setUserProfile(UserProfile profile) {
        this.profile = profile;
    }
}
