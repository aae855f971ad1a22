/*
 * Reports whether the device has a network that is both connected and available.
 */
package com.eltanex.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Internet {

    Context context;
    private boolean isInternetAvailable = false;

    public Internet(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // makes that case read as offline.
        isInternetAvailable = (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable());
        return isInternetAvailable;
    }


}
