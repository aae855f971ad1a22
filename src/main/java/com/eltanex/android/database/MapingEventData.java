package com.eltanex.android.database;

import android.content.Context;

import com.eltanex.android.ACClass;
import com.eltanex.android.EventTopic;

import java.util.HashMap;
import java.util.Map;

/**
 * A single instance is created lazily through the static field. Its setEventActionData wraps a
 * payload in a new map under the "action_data" key, which is the key SetDataAndKey reads back.
 */
public class MapingEventData implements ACClass {

    private static volatile MapingEventData mapingEventData;
    public static final InnerAEInterface instance = new InnerAEInterface() {

        @Override
        public ACClass setContext(Context paramContext) {
            if (mapingEventData == null) {
                mapingEventData = new MapingEventData(paramContext);
            }
            return mapingEventData;
        }
    };
    private Context context = null;


    private MapingEventData(Context paramContext) {
        context = paramContext.getApplicationContext();
    }

    @Override
    public void setDataWithAGInstances(EventTopic paramEventTopic, Object object) {

    }



    /**
     * Returns a fresh map on each call, so a caller can add more keys, such as a strategy, without
     * affecting other calls.
     */
    public Map<String,Object> setEventActionData(Object object)
    {
        Map<String,Object> eventMap=new HashMap<>();
        eventMap.put("action_data",object);
        return eventMap;
    }
}
