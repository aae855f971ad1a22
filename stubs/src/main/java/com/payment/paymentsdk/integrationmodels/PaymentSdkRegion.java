// Stand-in for the PayTabs payment SDK (com.payment.paymentsdk), which no registry serves. Only the
// members the app calls; no payment is ever made: a card payment answers as cancelled.
package com.payment.paymentsdk.integrationmodels;

public enum PaymentSdkRegion {
    GLOBAL
}
