package com.eltanex.android.database;

import android.content.Context;

import com.eltanex.android.ACClass;
import com.eltanex.android.EventTopic;
import com.eltanex.android.utils.EltaNexConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * A single instance is created lazily through the static factory and stores each reported payload
 * together with the configured server URL. setDataWithAGInstances builds a map with the URL under
 * "server_url" and the payload under "action_data", then hands it to a new DBStatus for storage.
 * The event topic is not used.
 */
public class GetEndPoint implements ACClass {
    private static GetEndPoint instance;
    public static final InnerAEInterface factory = new InnerAEInterface() {
        @Override
        public ACClass setContext(Context paramContext) {
            if (instance == null) {
                instance = new GetEndPoint(paramContext);
            }
            return instance;

        }
    };

    private Context context=null;
    private GetEndPoint(Context context) {
    // Keeps the application context, so the shared instance does not hold on to whichever context
    // first created it.
    this.context=context.getApplicationContext();
    }
    @Override
    public void setDataWithAGInstances(EventTopic paramEventTopic, Object object) {
        new DBStatus(context).storeEventMapObj(buildEventMap(paramEventTopic,object));
        }

    public Map<String,Object> buildEventMap(EventTopic paramEventTopic, Object paramObject){
        Map<String,Object> eventMap=new HashMap<>();
        eventMap.put("server_url", EltaNexConstants.getEndPoint.SERVER_URL.toString());
        eventMap.put("action_data", paramObject);
        return eventMap;
    }
}
