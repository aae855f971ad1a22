package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.MainActivity2;

/**
 * Registered by each screen for connectivity changes: the screen reads the network state again.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context instanceof MainActivity2) {
            ((MainActivity2) context).updateNetworkStatus();
        }
    }
}
