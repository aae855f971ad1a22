/*
 * Builds the return URL once, at class initialization, by appending the current time in
 * milliseconds to a fixed base.
 */
package app.payment;

import java.util.Date;

public final class PaymentReturnUrls {
    public static final String returnUrl = "https://ptsdk-return.paytabs.com/" + new Date().getTime();
}
