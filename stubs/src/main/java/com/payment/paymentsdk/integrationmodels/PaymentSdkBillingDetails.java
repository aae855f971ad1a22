// Stand-in for the PayTabs payment SDK (com.payment.paymentsdk), which no registry serves. Only the
// members the app calls; no payment is ever made: a card payment answers as cancelled.
package com.payment.paymentsdk.integrationmodels;

public final class PaymentSdkBillingDetails {
    public final String city, countryCode, email, name, phone, state, addressLine, zip;

    public PaymentSdkBillingDetails(String city, String countryCode, String email, String name, String phone, String state, String addressLine, String zip) {
        this.city = city;
        this.countryCode = countryCode;
        this.email = email;
        this.name = name;
        this.phone = phone;
        this.state = state;
        this.addressLine = addressLine;
        this.zip = zip;
    }
}
