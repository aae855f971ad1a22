// Stand-in for the Google Analytics StandardExceptionParser (play-services-analytics), which no
// registry serves. It describes an exception by its root cause's class and where it was thrown.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        StackTraceElement[] trace = cause.getStackTrace();
        String where = trace.length == 0 ? "" : " (@" + trace[0].getClassName() + ":"
                + trace[0].getMethodName() + ":" + trace[0].getLineNumber() + ")";
        return cause.getClass().getSimpleName() + where + " {" + threadName + "}";
    }
}
