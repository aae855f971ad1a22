/*
 * Turns intents into either database updates or actions. An intent with a topic sends that topic
 * and its serialized data to AeClass's DBupderWithAGClass. An intent without a topic is read as an
 * action request. Exceptions anywhere are themselves passed on under the EXCEPTION topic.
 */
package com.eltanex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A {@link ServiceClass} subclass that passes intent data on to the database
 * or runs the requested action.
 */
public class ExecutorService extends ServiceClass {

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context context = getApplicationContext();
        if (intent == null) {
            return;
        }
        Bundle bundle = null;
        try {
            bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // A value that is not an EventTopic throws ClassCastException, which is caught below
            // and reported as EXCEPTION.
            EventTopic topic = (EventTopic) bundle.get("topic");
            if (topic == null) {
                // A missing topic does not mean a dropped intent; it is routed to the action path
                // instead.
                handleAction(context, intent);
                return;
            }
            switch (topic) {
                case EXCEPTION: {
                    // failures while reporting an exception are swallowed
                    try {
                        Exception e = (Exception) bundle.getSerializable("data");
                        AeClass.getInstance(context).DBupderWithAGClass(topic, e);
                    } catch (Exception ignored) {
                    }
                    // Any topic not listed in the switch is ignored.
                    break;
                }
                case NO_DATA: {
                    // NO_DATA carries no payload, so null is passed as the data.
                    AeClass.getInstance(context).DBupderWithAGClass(topic, null);
                    break;
                }
                case EVENT_DATA: {
                    EventDataModel data = (EventDataModel) bundle.getSerializable("data");
                    AeClass.getInstance(context).DBupderWithAGClass(topic, data);
                    break;
                }
            }
        } catch (Exception ex) {
            try {
                // If reporting the exception also fails, that failure is swallowed.
                AeClass.getInstance(context).DBupderWithAGClass(EventTopic.EXCEPTION, ex);
            } catch (Exception e1) {
            }
        }
    }

    private void handleAction(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // getInt returns 0 when "action_name" is absent, so such intents trigger no action.
        int action = bundle.getInt("action_name");
        if (action == 1) {
            // Action 1 only makes sure the tracker singleton is built. The returned instance is
            // not used here.
            GetAnalytics.instance(context);
        }
    }
}
