// Stand-in for the EltaNex analytics SDK's engage base class, which the tree lacks: the members
// that EltaNexEngage, its no-op and its queued forms answer. Hooks the no-op forms need not answer
// do nothing here.
package com.eltanex.android;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.eltanex.android.database.ReportingStrategy;

public abstract class AbstractEltaNexEngage {
    public abstract EltaNexConfig getEltaNexConfig();

    public abstract AnalyticsCaps analytics();

    public abstract CapsUser user();

    public void setLogLevel(int logLevel) {
    }

    public void setEventReportingStrategy(ReportingStrategy reportingStrategy) {
    }

    public void filterCustomEvents(boolean enabled) {
    }

    public void setEveryActivityIsScreen(boolean everyActivityIsScreen) {
    }

    public void setRegistrationID(String registrationId) {
    }

    protected void trackIntentEvent(Intent intent) {
    }

    protected void trackIntentEventAsync(Intent intent, BroadcastReceiver receiver) {
    }

    protected void trackNotificationClickAsync(Intent intent, BroadcastReceiver receiver) {
    }

    protected void handleIntent(Intent intent) {
    }

    protected void dispatchIntent(Intent intent, BroadcastReceiver receiver) {
    }

    protected void requestSync(BroadcastReceiver executionCallback) {
    }

    protected void syncEvents(BroadcastReceiver executionCallback) {
    }

    protected void flushEvents(BroadcastReceiver executionCallback) {
    }

    protected void updateSyncReceiver(BroadcastReceiver receiver) {
    }

    /** Work the job scheduler runs: a sync of the stored events. */
    protected void handleScheduledWork(BroadcastReceiver executionCallback) {
        requestSync(executionCallback);
    }
}
