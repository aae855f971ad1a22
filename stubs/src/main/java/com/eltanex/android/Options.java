// Stand-in for the EltaNex SDK's event options, which the tree lacks: named values sent with an event.
package com.eltanex.android;

import java.util.HashMap;
import java.util.Map;

public class Options {
    private final Map<String, Object> values;

    public Options(Map<String, ?> values) {
        this.values = new HashMap<>(values);
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(values);
    }
}
