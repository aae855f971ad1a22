/*
 * Holds the checkout request body: payment, language, merchant code and optional merchant URLs.
 * The companion factory builds it from public SDK types by converting each one to its network
 * form.
 */
package ai.tabby.android.internal.network

import ai.tabby.android.data.Lang
import ai.tabby.android.data.TabbyPayment
import vd.JsonName

internal data class CheckoutPayloadDto(
    @JsonName("payment")
    val payment: PaymentDto,
    @JsonName("lang")
    val lang: LangRest,
    @JsonName("merchant_code")
    val merchantCode: String,
    @JsonName("merchant_urls")
    val merchantUrls: MerchantUrlsDto? = null,
) {
    companion object {
        fun fromPaymentAndParams(
            merchantCode: String,
            lang: Lang,
            payment: TabbyPayment
        ): CheckoutPayloadDto {
            // merchantUrls is not passed here, so it keeps its default of null; lang and payment
            // go through their own converters.
            return CheckoutPayloadDto(
                lang = LangRest.fromLang(lang),
                merchantCode = merchantCode,
                payment = PaymentDto.fromPayment(payment)
            )
        }
    }
}
