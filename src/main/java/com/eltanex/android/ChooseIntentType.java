package com.eltanex.android;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class ChooseIntentType {

    public static Intent createIntentForTopic(final EventTopic topic, final Object object, Context context) {
        Intent intent = new Intent();
        // The topic is always stored, even for topics the switch does not handle.
        intent.putExtra("topic", topic);
        switch (topic) {
            case ERROR: // ERROR INTENT
            {
                intent.setClass(context, ExecutorService.class);
                // A non-null object that is not an Exception throws ClassCastException here; null
                // passes.
                intent.putExtra("data", (Exception) object);
                break;
            }
            case SYNC: // SYNC INTENT
            {
                intent.setClass(context, ExecutorService.class);
                break;
            }
            case EVENT: // EVENT INTENT
            {
                intent.putExtra("data", (EventDataModel) object);
                intent.setClass(context, ExecutorService.class);
                break;
            }
            case EVENT_BATCH: // EVENT BATCH INTENT
            {
                // Batches go to EventLogService; every other handled topic goes to
                // ExecutorService.
                intent.setClass(context, EventLogService.class);
                intent.putExtra("data", (ArrayList) object);
                break;
            }
            // Any other topic (INIT, PRIMARY, SECONDARY) goes to ExecutorService too: a service intent
            // needs a component, and engage() starts the INIT one.
            default:
                intent.setClass(context, ExecutorService.class);
                break;
        }
        return intent;
    }

}
