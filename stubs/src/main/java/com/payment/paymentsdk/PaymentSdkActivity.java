// Stand-in for the PayTabs payment SDK (com.payment.paymentsdk), which no registry serves. Only the
// members the app calls; no payment is ever made: a card payment answers as cancelled.
package com.payment.paymentsdk;

import android.app.Activity;

import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails;
import com.payment.paymentsdk.sharedclasses.interfaces.CallbackPaymentInterface;

public final class PaymentSdkActivity {
    /** Answers at once as a payment the customer cancelled. */
    public static void startCardPayment(Activity context, PaymentSdkConfigurationDetails details, CallbackPaymentInterface callback) {
        callback.onPaymentCancel();
    }
}
