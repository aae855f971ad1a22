/*
 * Describes the client device and app as JSON-keyed fields, and is attached to a transaction
 * request through its device_info property.
 */
package payment

import json.JsonName

/**
 * Defaults apply only when an argument is omitted, so passing null explicitly still leaves
 * deviceId, platform, carrier or sdk_version null; screen sizes and timestamp are kept as strings.
 */
data class PtDeviceInfo(
    @JsonName("device_id") val deviceId: String? = "",
    @JsonName("app_id") val appId: String?,
    @JsonName("platform") val platform: String? = "Android",
    @JsonName("brand") val brand: String?,
    @JsonName("model") val model: String?,
    @JsonName("carrier") val carrier: String? = "",
    @JsonName("os") val os: String?,
    @JsonName("version") val version: String?,
    @JsonName("app_version") val app_version: String?,
    @JsonName("sdk_version") val sdk_version: String? = "6.3.3",
    @JsonName("timestamp") val timestamp: String?,
    @JsonName("screen_width") val screenWidth: String?,
    @JsonName("screen_height") val screenHeight: String?,
    @JsonName("app_lang") val appLanguage: String?,
    @JsonName("device_lang") val deviceLanguage: String?,
    @JsonName("connection") val connection: String?
)
