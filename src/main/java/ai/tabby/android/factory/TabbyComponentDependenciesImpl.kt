/*
 * Hands the caller's context, API key and environment to the dependency graph, exposing the
 * privately held environment as env.
 */
package ai.tabby.android.factory

import ai.tabby.android.di.TabbyComponentDependencies
import ai.tabby.android.internal.network.TabbyEnvironment

import android.content.Context

internal class TabbyComponentDependenciesImpl(
    override val context: Context,
    override val apiKey: String,
    private val environment: TabbyEnvironment
) : TabbyComponentDependencies {
    override val env: TabbyEnvironment
        get() = environment
}
