/*
 * Holds an apiKey given at construction, unlike the object plugins, and passes it as publicKey to
 * applyProperties for each event.
 */
package ai.tabby.android.internal.analytics.impl.plugin

import ai.tabby.android.internal.analytics.impl.plugin.properties.applyProperties

internal class InternalPropertiesPlugin(
    private val apiKey: String
) : Plugin {
    override fun apply(event: HashMap<String, Any>, params: Map<String, Any>) {
        event.applyProperties(
            mapOf(
                "publicKey" to apiKey,
            )
        )
    }
}
