package app.tracking;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import quateren.opencart.doduae.analytics.DoduaeApplication;

/**
 * The services an analytics class reports to: Firebase, the application's hit tracker and the
 * app-events logger.
 */
public abstract class BaseAnalytics {
    public final Context context;
    public final FirebaseAnalytics firebaseAnalytics;
    public final Tracker tracker;
    public final AppEventsLogger appEventsLogger;

    public BaseAnalytics(Context context, DoduaeApplication applicationRef) {
        this.context = context;
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.tracker = applicationRef.getDefaultTracker();
        this.appEventsLogger = AppEventsLogger.newLogger(context);
    }
}
