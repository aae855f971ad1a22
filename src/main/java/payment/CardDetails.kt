/*
 * Card data mapped to snake_case JSON keys through JsonName.
 */
package payment

import json.JsonName

/**
 * Only cvv is non-nullable; every other field may be null.
 */
data class CardDetails(
    @JsonName("cvv") val cvv: String,
    @JsonName("expiry_month") val expiryMonth: Int?,
    @JsonName("expiry_year") val expiryYear: Int?,
    @JsonName("pan") val pan: String?,
    @JsonName("masked_card") val maskedCard: String?
)
