/*
 * Hands out shared AnalyticsCaps instances held in static fields.
 */
package com.eltanex.android;

import android.content.Context;

import java.util.Queue;

public class GetAnalytics {

    static AnalyticsCaps trackInstance;
    static AnalyticsCaps noOpInstance;
    static AnalyticsCaps queuedInstance;

    /**
     * Synchronized, so concurrent first calls build only one CollectTrackEvent. It is wired with
     * one SaveIds, CreateIDs and AlarmManagerService, each built from the application context.
     */
    public static synchronized AnalyticsCaps instance(Context context) {
        if (trackInstance == null) {
            SaveIds saveIds = new SaveIds(context.getApplicationContext());
            AlarmManagerService alarmManagerService = new AlarmManagerService(context.getApplicationContext());
            CreateIDs createIDs = new CreateIDs(saveIds, context.getApplicationContext());
            trackInstance = new CollectTrackEvent(context, saveIds, createIDs, alarmManagerService);
        }
        return trackInstance;
    }

    /**
     * Lazily creates the EventsTraking instance, whose methods do nothing.
     */
    protected static AnalyticsCaps instance() {
        if (noOpInstance == null) {
            noOpInstance = new EventsTraking();
        }
        return noOpInstance;
    }

    protected static AnalyticsCaps instance(Queue<QueuedTask> queuedTasks) {
        return queuedInstance;
    }
}
