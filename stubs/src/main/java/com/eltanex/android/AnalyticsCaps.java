// Stand-in for the EltaNex analytics SDK's event tracker: keeps the tracked events in memory.
package com.eltanex.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsCaps {
    private final List<String> events = new ArrayList<>();

    AnalyticsCaps() {
    }

    public void track(String eventName, Map<String, Object> attributes) {
        events.add(eventName + " " + attributes);
    }
}
