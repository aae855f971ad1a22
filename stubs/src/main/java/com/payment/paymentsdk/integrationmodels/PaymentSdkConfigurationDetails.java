// Stand-in for the PayTabs payment SDK (com.payment.paymentsdk), which no registry serves. Only the
// members the app calls; no payment is ever made: a card payment answers as cancelled.
package com.payment.paymentsdk.integrationmodels;

public final class PaymentSdkConfigurationDetails {
    public String profileId, currencyCode, cartId, cartDescription, merchantCountryCode, screenTitle;
    public double amount;
    public PaymentSdkLanguageCode languageCode;
    public PaymentSdkBillingDetails billingDetails;
    public PaymentSdkShippingDetails shippingDetails;
}
