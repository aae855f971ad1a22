/*
 * Holds the JSON body of a transaction request, combining cart, customer, shipping and
 * payment-method data with optional card details, Samsung Pay token, saved token and device info.
 * Most optional parts default to null, while cart, language, profile and transaction class and
 * type have no default and must appear in every constructor call.
 */
package payment

import app.payment.PaymentReturnUrls
import samsungpay.SamsungPayToken
import details.CustomerDetails
import details.ShippingDetails
import json.JsonName

data class TransactionRequestBody(
    @JsonName("callback") val callback: String? = null,
    @JsonName("card_details") val cardDetails: CardDetails? = null,
    @JsonName("payment_methods") val paymentMethods: List<String>? = null,
    @JsonName("cart_amount") val cartAmount: Double?,
    @JsonName("cart_currency") val cartCurrency: String?,
    @JsonName("cart_description") val cartDescription: String?,
    @JsonName("cart_id") val cartId: String?,
    @JsonName("customer_details") val customerDetails: CustomerDetails? = null,
    @JsonName("paypage_lang") val paypageLang: String?,
    @JsonName("profile_id") val profileId: String?,
    @JsonName("return") val returnX: String? = PaymentReturnUrls.returnUrl,
    @JsonName("shipping_details") val shippingDetails: ShippingDetails? = null,
    @JsonName("tran_class") val tranClass: String?,
    @JsonName("tran_type") val tranType: String?,
    @JsonName("samsung_pay_token") val samsungPayToken: SamsungPayToken? = null,
    @JsonName("tokenise") val tokenise: String? = null,
    @JsonName("token") val token: String? = null,
    @JsonName("tran_ref") val tranReference: String? = null,
    @JsonName("device_info") val deviceInfo: PtDeviceInfo? = null
)
