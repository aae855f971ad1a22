/*
 * Abstract base, backed by shared preferences, that subclasses fill in with three hooks.
 * storeEventMapObj chains the hooks on the caller's thread, while runInBackground wraps the map in
 * a MapRunnable and queues it. startPrimaryService and startSecondaryService build an intent for
 * their EventTopic and start it through EltaNexEngage.
 */
package com.eltanex.android;

import android.content.Context;

import java.util.Map;

public abstract class StartServiceClass extends SharedPrefsData {


    protected abstract Object getEventObj(Object response);

    protected abstract Object setEvntResponseObj(Map<String, Object> requestMap);

    protected abstract void updateDatabaseStatuse(Object Updateobj);

    protected StartServiceClass(Context context) {
        super(context);
    }


    public void storeEventMapObj(Map<String, Object> requestMap) {

        // Order is fixed: setEvntResponseObj turns the map into an object, getEventObj converts
        // that object, and updateDatabaseStatuse receives the result.
        updateDatabaseStatuse(getEventObj(setEvntResponseObj(requestMap)));
    }

    public void runInBackground(Map<String, Object> requestMap) {
        // Returns at once; the map is handed to the SDK's single background thread.
        com.eltanex.android.utils.ExecutorService.instance().execute(new MapRunnable(requestMap));
    }

    protected void startPrimaryService(Object jsonEventData) {
        // The two start methods differ only in the EventTopic passed here.
        android.content.Intent intent = ChooseIntentType.createIntentForTopic(EventTopic.PRIMARY, jsonEventData, this.context);
        EltaNexEngage.startService(intent, this.context);
    }

    protected void startSecondaryService(Object jsonEventData) {
        android.content.Intent intent = ChooseIntentType.createIntentForTopic(EventTopic.SECONDARY, jsonEventData, this.context);
        EltaNexEngage.startService(intent, this.context);
    }

    public CallBackAll getCallBackAll(Context context) {
        // Passes the application context so the shared instance does not hold the caller's
        // context.
        return CallBackAll.getInstance(context.getApplicationContext());
    }

    /**
     * Empty by default; subclasses may override it.
     */
    protected void onEventHandled(Object data) {
    }


    private class MapRunnable implements Runnable {
        /**
         * Holds the caller's map by reference, so later changes to that map are visible when the
         * task runs.
         */
        Map<String, Object> map;

        MapRunnable(Map<String, Object> map) {
            this.map = map;
        }

        @Override
        public void run() {
        }
    }
}
