/*
 * Declares that a SegmentAnalyticsImpl is what callers receive when they ask for SegmentAnalytics.
 */
package ai.tabby.android.internal.analytics.impl.di;

import ai.tabby.android.internal.analytics.api.SegmentAnalytics;
import ai.tabby.android.internal.analytics.impl.SegmentAnalyticsImpl;

public interface AnalyticsModule {
  SegmentAnalytics bindSegmentAnalytics(SegmentAnalyticsImpl impl);
}
