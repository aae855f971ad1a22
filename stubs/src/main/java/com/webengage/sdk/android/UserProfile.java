// Stand-in for the WebEngage SDK's UserProfile (com.webengage:android-sdk), which no registry
// serves. It holds the profile fields its Builder is given.
package com.webengage.sdk.android;

public class UserProfile {
    private final String firstName;
    private final String email;
    private final String phoneNumber;

    private UserProfile(Builder builder) {
        firstName = builder.firstName;
        email = builder.email;
        phoneNumber = builder.phoneNumber;
    }

    public static class Builder {
        private String firstName;
        private String email;
        private String phoneNumber;

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public UserProfile build() {
            return new UserProfile(this);
        }
    }
}
