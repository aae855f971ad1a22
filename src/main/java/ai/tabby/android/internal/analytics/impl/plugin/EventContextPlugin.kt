/*
 * Passes a fixed source tag and a direct flag to applyContextProperties for every event; params
 * are not read.
 */
package ai.tabby.android.internal.analytics.impl.plugin

import ai.tabby.android.internal.analytics.impl.plugin.properties.applyContextProperties

internal object EventContextPlugin : Plugin {
    override fun apply(event: HashMap<String, Any>, params: Map<String, Any>) {
        event.applyContextProperties(
            mapOf(
                "source" to "android-sdk",
                "direct" to true,
            )
        )
    }
}
