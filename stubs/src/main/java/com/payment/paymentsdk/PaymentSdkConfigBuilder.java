// Stand-in for the PayTabs payment SDK (com.payment.paymentsdk), which no registry serves. Only the
// members the app calls; no payment is ever made: a card payment answers as cancelled.
package com.payment.paymentsdk;

import com.payment.paymentsdk.integrationmodels.PaymentSdkBillingDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkLanguageCode;
import com.payment.paymentsdk.integrationmodels.PaymentSdkShippingDetails;

public final class PaymentSdkConfigBuilder {
    private final PaymentSdkConfigurationDetails details = new PaymentSdkConfigurationDetails();

    public PaymentSdkConfigBuilder(String profileId, String serverKey, String clientKey, double amount, String currencyCode) {
        details.profileId = profileId;
        details.amount = amount;
        details.currencyCode = currencyCode;
    }

    public PaymentSdkConfigBuilder setCartDescription(String description) {
        details.cartDescription = description;
        return this;
    }

    public PaymentSdkConfigBuilder setLanguageCode(PaymentSdkLanguageCode languageCode) {
        details.languageCode = languageCode;
        return this;
    }

    public PaymentSdkConfigBuilder setBillingData(PaymentSdkBillingDetails billing) {
        details.billingDetails = billing;
        return this;
    }

    public PaymentSdkConfigBuilder setMerchantCountryCode(String countryCode) {
        details.merchantCountryCode = countryCode;
        return this;
    }

    public PaymentSdkConfigBuilder setShippingData(PaymentSdkShippingDetails shipping) {
        details.shippingDetails = shipping;
        return this;
    }

    public PaymentSdkConfigBuilder setCartId(String cartId) {
        details.cartId = cartId;
        return this;
    }

    public PaymentSdkConfigBuilder showBillingInfo(boolean show) {
        return this;
    }

    public PaymentSdkConfigBuilder showShippingInfo(boolean show) {
        return this;
    }

    public PaymentSdkConfigBuilder forceShippingInfo(boolean force) {
        return this;
    }

    public PaymentSdkConfigBuilder setScreenTitle(String title) {
        details.screenTitle = title;
        return this;
    }

    public PaymentSdkConfigurationDetails build() {
        return details;
    }
}
