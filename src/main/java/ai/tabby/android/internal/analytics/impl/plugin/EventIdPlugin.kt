/*
 * Passes each event a fresh random messageId and the current time, both created anew on every
 * call, to the shared apply helper.
 */
package ai.tabby.android.internal.analytics.impl.plugin

import ai.tabby.android.internal.analytics.impl.apply as applyEvent
import ai.tabby.android.internal.utils.DateHelper
import java.util.TimeZone
import java.util.UUID

internal object EventIdPlugin : Plugin {
    override fun apply(event: HashMap<String, Any>, params: Map<String, Any>) {
        // The time zone is fixed to UTC here instead of using the device's default.
        val now = DateHelper.now(TimeZone.getTimeZone("UTC"))

        event.applyEvent(
            mapOf(
                "messageId" to UUID.randomUUID().toString(),
                "timestamp" to now,
            )
        )
    }
}
