// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry serves. There is no
// chat here; tracked events are only logged.
package com.zopim.android.sdk.api;

import android.util.Log;

public class ZopimChat {

    private ZopimChat() {
    }

    public static void trackEvent(String event) {
        Log.d("ZopimChat", "event " + event);
    }
}
