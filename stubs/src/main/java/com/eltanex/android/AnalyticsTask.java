// Stand-in for the EltaNex SDK's analytics task, which the tree lacks: a queued call on the tracker.
package com.eltanex.android;

interface AnalyticsTask extends QueuedTask {
    void executeOn(AnalyticsCaps analytics);
}
