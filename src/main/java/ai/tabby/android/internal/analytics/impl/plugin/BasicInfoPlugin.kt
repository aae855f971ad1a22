/*
 * Passes an anonymous id and a mobile-SDK flag to the shared event apply helper for every event;
 * params are ignored.
 */
package ai.tabby.android.internal.analytics.impl.plugin

import ai.tabby.android.internal.analytics.impl.apply as applyEvent
import java.util.UUID

internal object BasicInfoPlugin : Plugin {
    /**
     * Generated once, when the object is first used, so all events in one process share this
     * anonymousId.
     */
    private val sessionId = UUID.randomUUID().toString()

    override fun apply(event: HashMap<String, Any>, params: Map<String, Any>) {
        event.applyEvent(
            mapOf(
                "anonymousId" to sessionId,
                "mobileSDK" to true,
            )
        )
    }
}
