// Stand-in for the EltaNex analytics SDK's user: keeps the signed-in user and profile in memory.
package com.eltanex.android;

public class CapsUser {
    private String userId;
    private String userName;
    private ClUserProfile profile;

    CapsUser() {
    }

    public void login(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public void logout(String userId, String userName) {
        this.userId = null;
        this.userName = null;
        profile = null;
    }

    public void setUserProfile(ClUserProfile profile) {
        this.profile = profile;
    }
}
