/*
 * Holds a mutable static payment SDK region, which is GLOBAL until other code assigns a different
 * one.
 */
package app.payment;

import com.payment.paymentsdk.integrationmodels.PaymentSdkRegion;

public final class PaymentConfig {
    public static PaymentSdkRegion region = PaymentSdkRegion.GLOBAL;
}
