/*
 * Repeats a database-to-server sync on a Handler. The Runnable posts itself again after the
 * interval for as long as SyncDBToServer reports that items remain.
 */
package com.eltanex.android;

import android.content.Context;
import android.os.Handler;

import com.eltanex.android.database.SyncDBToServer;

public class IntervalCall implements Runnable {

    SyncDBToServer syncDBToServer;
    Context context;
    int interval;
    boolean isItemRemainInDb = false;
    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs it.
     */
    Handler handler = new Handler();

    // Constructor
    public IntervalCall(Context context, int interval) {
        this.context = context;
        this.interval = interval;
    }

    @Override
    public void run() {
        // A fresh SyncDBToServer is created on every run.
        syncDBToServer = new SyncDBToServer(context);
        isItemRemainInDb = syncDBToServer.updateSyncableEvents();
        if(isItemRemainInDb) {
            // interval is in milliseconds and is the delay passed to postDelayed.
            handler.postDelayed(this,interval);
        } else {
            handler.removeCallbacks(this);
        }
    }
}
