/*
 * Receives intents whose extras carry a "topic" and a "data" value, and passes event log data on
 * to AeClass's DBupderWithAGClass. Intents that are null or have no extras or topic are dropped.
 * Any exception thrown while handling is itself passed on under the EXCEPTION topic.
 */
package com.eltanex.android;

import android.content.Intent;
import android.os.Bundle;

import com.eltanex.android.database.ConstantsValues;

/**
 * A {@link ServiceClass} subclass that hands event log data from intents over to the database.
 */
public class EventLogService extends ServiceClass {


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // A "topic" extra that is not an EventTopic throws ClassCastException here, which the
            // catch below reports as EXCEPTION.
            EventTopic topic = (EventTopic) bundle.get("topic");
            if (topic == null) {
                return;
            }
            // Only EVENT_LOG is handled; every other topic falls through and is ignored.
            switch (topic) {
                case EVENT_LOG: {
                    Object data = bundle.get("data");
                    AeClass.getInstance(getApplicationContext()).DBupderWithAGClass(topic, data);
                    break;
                }
            }
        } catch (Exception ex) {
            try {
                // Reporting can fail too, so that failure is swallowed rather than thrown out of
                // the service.
                AeClass.getInstance(getApplicationContext()).DBupderWithAGClass(EventTopic.EXCEPTION, ex);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before super.onDestroy(), so it is already set by the time the service
        // finishes.
        ConstantsValues.setStateFlag(true);
        super.onDestroy();
    }
}
