package ai.tabby.android.internal.analytics.api

import ai.tabby.android.internal.di.ApiResolver

// Resolved once from the registered APIs; fails if the analytics API was never registered.
internal val analyticsApi: AnalyticsApi by lazy {
    (ApiResolver.apis[AnalyticsApi::class]
        ?: throw Exception("Api was not registered.")) as AnalyticsApi
}
