/*
 * Builds the Dagger analytics component from the SDK's shared dependencies, registers it in
 * ApiResolver under the AnalyticsApi class and returns it as that API.
 */
package ai.tabby.android.internal.analytics.impl.di

import ai.tabby.android.di.TabbyComponentDependencies
import ai.tabby.android.internal.analytics.api.AnalyticsApi
import ai.tabby.android.internal.di.ApiResolver

internal interface AnalyticsComponent : AnalyticsApi {
    companion object {
        fun create(dependencies: TabbyComponentDependencies): AnalyticsApi {
            val component = DaggerAnalyticsComponent.builder()
                .tabbyComponentDependencies(dependencies)
                .build()

            // Registration happens before returning, so lookups through ApiResolver after create()
            // find this instance.
            ApiResolver.apis[AnalyticsApi::class] = component

            return component
        }
    }
}
