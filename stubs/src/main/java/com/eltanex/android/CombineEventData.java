// Stand-in for the EltaNex SDK's event builder, which the tree lacks: an event from a name, a
// category (none means the app's own, "application"), the data and the options' values.
package com.eltanex.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class CombineEventData {
    private CombineEventData() {
    }

    static EventDataModel setWithEventData(String eventName, String category, Map<String, Object> data,
                                           Map<String, Object> options, Context context) {
        Map<String, Object> attributes = new HashMap<>();
        if (data != null) attributes.putAll(data);
        if (options != null) attributes.putAll(options);
        return new EventDataModel(EventDataModel.newId(), eventName, category == null ? "application" : category,
                attributes, System.currentTimeMillis());
    }
}
