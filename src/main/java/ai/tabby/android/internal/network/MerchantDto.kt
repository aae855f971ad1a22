/*
 * Holds a merchant's name and address, with an optional logo that defaults to null.
 */
package ai.tabby.android.internal.network

import vd.JsonName

internal data class MerchantDto(
    @JsonName("name")
    val name: String,
    @JsonName("address")
    val address: String,
    @JsonName("logo")
    val logo: String? = null,
)
