/*
 * Holds three required merchant URLs, one each for success, cancel and failure.
 */
package ai.tabby.android.internal.network

import vd.JsonName

internal data class MerchantUrlsDto(
    @JsonName("success")
    val success: String,
    @JsonName("cancel")
    val cancel: String,
    @JsonName("failure")
    val failure: String,
)
