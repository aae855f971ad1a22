/*
 * Passes a single integration flag for Segment.io to applyIntegrationsProperties on every event;
 * params are unused.
 */
package ai.tabby.android.internal.analytics.impl.plugin

import ai.tabby.android.internal.analytics.impl.plugin.properties.applyIntegrationsProperties

internal object IntegrationsPlugin : Plugin {
    override fun apply(event: HashMap<String, Any>, params: Map<String, Any>) {
        event.applyIntegrationsProperties(
            mapOf(
                "Segment.io" to true,
            )
        )
    }
}
