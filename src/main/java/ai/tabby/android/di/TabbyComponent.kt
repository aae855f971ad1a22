/*
 * Builds the Dagger graph that supplies the Tabby instance, combining a new base component, the
 * caller's dependencies and an analytics component created from those same dependencies.
 */
package ai.tabby.android.di

import ai.tabby.android.core.Tabby
import ai.tabby.android.internal.analytics.impl.di.AnalyticsComponent
import ai.tabby.android.internal.di.component.DaggerBaseComponent

@TabbyScope
internal interface TabbyComponent {
    fun provideTabby(): Tabby

    companion object {
        fun create(
            dependencies: TabbyComponentDependencies,
        ): TabbyComponent {
            // Every call builds a new graph, including a new base component.
            return DaggerTabbyComponent.builder()
                .baseComponent(DaggerBaseComponent.create())
                .tabbyComponentDependencies(dependencies)
                .analyticsApi(AnalyticsComponent.create(dependencies))
                .build()
        }
    }
}
