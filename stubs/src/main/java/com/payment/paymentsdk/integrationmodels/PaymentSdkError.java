// Stand-in for the PayTabs payment SDK (com.payment.paymentsdk), which no registry serves. Only the
// members the app calls; no payment is ever made: a card payment answers as cancelled.
package com.payment.paymentsdk.integrationmodels;

public final class PaymentSdkError {
    public final Integer code;
    public final String msg;

    public PaymentSdkError(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
