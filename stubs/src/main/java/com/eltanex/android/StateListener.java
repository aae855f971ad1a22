// Stand-in for the EltaNex SDK's engine listener, which the tree lacks: it sends event data (or
// none, which flushes the store) to the tree's SyncPiriority and errors and logs to its GetEndPoint.
package com.eltanex.android;

import android.content.Context;

import com.eltanex.android.database.GetEndPoint;
import com.eltanex.android.database.SyncPiriority;

class StateListener implements ACClass {
    private final Context context;

    StateListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setDataWithAGInstances(EventTopic topic, Object data) {
        switch (topic) {
            case EVENT_DATA:
            case NO_DATA:
                SyncPiriority.INTERFACE_ARRAY.setContext(context).setDataWithAGInstances(topic, data);
                break;
            case EXCEPTION:
            case EVENT_LOG:
                GetEndPoint.factory.setContext(context).setDataWithAGInstances(topic, data);
                break;
            default:
                break;
        }
    }
}
