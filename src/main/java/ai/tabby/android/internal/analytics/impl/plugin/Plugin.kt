/*
 * Sealed contract for the plugins that enrich events; params defaults to an empty map.
 */
package ai.tabby.android.internal.analytics.impl.plugin

internal sealed interface Plugin {
    fun apply(event: HashMap<String, Any>, params: Map<String, Any> = emptyMap()): Unit
}
