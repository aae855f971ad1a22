// Stand-in for the EltaNex analytics SDK's user profile, built by the app's login event.
package com.eltanex.android;

public class ClUserProfile {
    final String userId, firstName, email, phoneNumber, emailStatus, mobileStatus, newsletterStatus;

    private ClUserProfile(Builder b) {
        userId = b.userId;
        firstName = b.firstName;
        email = b.email;
        phoneNumber = b.phoneNumber;
        emailStatus = b.emailStatus;
        mobileStatus = b.mobileStatus;
        newsletterStatus = b.newsletterStatus;
    }

    public static class Builder {
        private String userId, firstName, email, phoneNumber, emailStatus, mobileStatus, newsletterStatus;

        public Builder setUserID(String v) { userId = v; return this; }
        public Builder setFirstName(String v) { firstName = v; return this; }
        public Builder setEmail(String v) { email = v; return this; }
        public Builder setPhoneNumber(String v) { phoneNumber = v; return this; }
        public Builder emailStatus(String v) { emailStatus = v; return this; }
        public Builder mobileStatus(String v) { mobileStatus = v; return this; }
        public Builder newsLetterstatus(String v) { newsletterStatus = v; return this; }

        public ClUserProfile build() {
            return new ClUserProfile(this);
        }
    }
}
