// Stand-in for the EltaNex SDK's send-status keeper, which the tree lacks. After a request it
// removes the events the server took from the event store, and keeps those of a failed request
// waiting for the next one. As the tree's StartServiceClass it stores the events handed to it
// (GetEndPoint) and logs anything else.
package com.eltanex.android.database;

import android.content.Context;

import com.eltanex.android.EventDataModel;
import com.eltanex.android.Logger;
import com.eltanex.android.StartServiceClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class DBStatus extends StartServiceClass {
    private final EventDatabase database;

    public DBStatus(Context context) {
        super(context);
        database = EventDatabase.getInstance(context);
    }

    /** request: the body sent ({"events": [...]}, null for an apiLogin); failed: whether it failed. */
    public void updateDBStatuse(JSONObject request, boolean failed) {
        JSONArray events = request == null ? null : request.optJSONArray("events");
        if (events == null) return;
        for (int i = 0; i < events.length(); i++) {
            try {
                EventDataModel event = EventDataModel.fromJson(events.getJSONObject(i));
                if (failed) {
                    database.save(event);
                } else {
                    database.remove(event.getEventId());
                }
            } catch (JSONException e) {
                Logger.e("EltaNex", "Unreadable event in request", e);
            }
        }
    }

    @Override
    protected Object setEvntResponseObj(Map<String, Object> requestMap) {
        return requestMap;
    }

    @Override
    protected Object getEventObj(Object response) {
        return response == null ? null : ((Map<?, ?>) response).get("action_data");
    }

    @Override
    protected void updateDatabaseStatuse(Object data) {
        if (data instanceof EventDataModel) {
            database.save((EventDataModel) data);
        } else if (data instanceof List) {
            for (Object item : (List<?>) data) {
                updateDatabaseStatuse(item);
            }
        } else if (data != null) {
            Logger.e("EltaNex", String.valueOf(data));
        }
    }
}
