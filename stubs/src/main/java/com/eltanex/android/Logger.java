// Stand-in for the EltaNex SDK's logger, which the tree lacks: android.util.Log under the level the
// SDK sets (-1 silent, 1 and up writes everything).
package com.eltanex.android;

import android.util.Log;

public final class Logger {
    private static int level = -1;

    private Logger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static void d(String tag, String message) {
        if (level >= 1) Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        if (level >= 1) Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if (level >= 1) Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        if (level >= 1) Log.e(tag, message, t);
    }
}
