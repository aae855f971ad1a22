package ai.tabby.android.internal.analytics.api;

/**
 * Interface definition for Segment Analytics API
 */
public interface SegmentAnalytics {
    /**
     * Sends an event with data to Segment
     *
     * @param event the event to be sent
     */
    void sendEvent(Event event);
}
