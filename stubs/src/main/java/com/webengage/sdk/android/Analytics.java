// Stand-in for the WebEngage SDK's Analytics (com.webengage:android-sdk), which no registry serves.
// Events and screen changes are only logged.
package com.webengage.sdk.android;

import android.util.Log;

import java.util.Map;

public class Analytics {

    Analytics() {
    }

    public void track(String eventName, Map<String, ?> attributes) {
        Log.d("WebEngage", "event " + eventName + " " + attributes);
    }

    public void screenNavigated(String screenName) {
        Log.d("WebEngage", "screen " + screenName);
    }
}
