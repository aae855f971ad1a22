// Stand-in for the EltaNex SDK's event, which the tree lacks: id, name, category ("application" for
// the app's own events, "system" for the SDK's), attributes, time and licence key. toString() gives
// the JSON the SDK sends and its event store keeps; fromJson reads it back.
package com.eltanex.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class EventDataModel implements Serializable {
    private final String eventId;
    private final String eventName;
    private final String eventCategory;
    private final HashMap<String, Object> eventAttributes;
    private final long eventTime;
    private String engageKey;

    EventDataModel(String eventId, String eventName, String eventCategory, Map<String, ?> attributes, long eventTime) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.eventCategory = eventCategory;
        this.eventAttributes = attributes == null ? null : new HashMap<>(attributes);
        this.eventTime = eventTime;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public Map<String, Object> getEventAttributes() {
        return eventAttributes;
    }

    public void setEngageKey(String engageKey) {
        this.engageKey = engageKey;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event_id", eventId);
            json.put("event_name", eventName);
            json.put("category", eventCategory);
            json.put("event_time", eventTime);
            json.put("attributes", eventAttributes == null ? JSONObject.NULL : new JSONObject(eventAttributes));
            json.put("license_key", engageKey == null ? JSONObject.NULL : engageKey);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public static EventDataModel fromJson(JSONObject json) throws JSONException {
        Map<String, Object> attributes = null;
        JSONObject attrs = json.optJSONObject("attributes");
        if (attrs != null) {
            attributes = new HashMap<>();
            for (Iterator<String> keys = attrs.keys(); keys.hasNext(); ) {
                String key = keys.next();
                attributes.put(key, attrs.get(key));
            }
        }
        EventDataModel model = new EventDataModel(json.getString("event_id"), json.getString("event_name"),
                json.optString("category", null), attributes, json.getLong("event_time"));
        model.engageKey = json.isNull("license_key") ? null : json.optString("license_key", null);
        return model;
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }
}
