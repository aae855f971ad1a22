/*
 * Fills event property maps with the name and type under fixed keys, or merges extra parameters
 * over matching keys.
 */
package ai.tabby.android.internal.analytics.impl

import ai.tabby.android.internal.analytics.api.Event

internal fun HashMap<String, Any>.apply(event: Event){
    this["event"] = event.name
    this["type"] = event.type
}

internal fun HashMap<String, Any>.apply(params: Map<String, Any>){
    putAll(params)
}
