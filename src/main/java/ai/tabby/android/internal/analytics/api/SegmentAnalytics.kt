/*
 * Lazily takes Segment analytics from the resolved analytics API on first use.
 */
package ai.tabby.android.internal.analytics.api

internal val segmentAnalytics: SegmentAnalytics by lazy {
    analyticsApi.segmentAnalytics
}
