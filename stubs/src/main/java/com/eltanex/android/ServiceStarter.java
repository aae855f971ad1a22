// Stand-in for the EltaNex SDK's service starter, which the tree lacks: starts the intent's service.
package com.eltanex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ServiceStarter {
    private ServiceStarter() {
    }

    static void start(Context context, Intent intent, BroadcastReceiver executionCallback) {
        context.startService(intent);
    }
}
