/*
 * Maps each public Currency to a network enum constant, one constant per supported currency.
 */
package ai.tabby.android.internal.network

import ai.tabby.android.data.Currency
import vd.JsonName

internal enum class CurrencyRest(val publicCurrency: Currency) {
    @JsonName("AED")
    AED(Currency.AED),

    @JsonName("SAR")
    SAR(Currency.SAR),

    @JsonName("BHD")
    BHD(Currency.BHD),

    @JsonName("KWD")
    KWD(Currency.KWD),

    @JsonName("EGP")
    EGP(Currency.EGP);

    companion object {
        fun fromCurrency(c: Currency): CurrencyRest {
            // Searches every constant in turn; a Currency with no match throws
            // IllegalArgumentException rather than returning null.
            return values().find { it.publicCurrency == c }
                ?: throw IllegalArgumentException("Currency $c not found")
        }
    }
}
