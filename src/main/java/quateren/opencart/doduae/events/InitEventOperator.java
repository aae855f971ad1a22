/*
 * Gathers the analytics handles that the event classes here extend and use. These are WebEngage
 * and EltaNex analytics, a Facebook app-events logger and a Firebase instance built from the given
 * context, and the Google Analytics tracker from the application object. Every subclass
 * constructor calls this one, so each event object holds its own set of handles.
 */
package quateren.opencart.doduae.events;

import android.content.Context;

import com.eltanex.android.AnalyticsCaps;
import com.eltanex.android.EltaNexEngage;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.WebEngage;

import quateren.opencart.doduae.analytics.DoduaeApplication;

/**
 * CLass to register all platform analytics assets
 */
public class InitEventOperator {

    public FirebaseAnalytics mFirebaseAnalytics;
    public DoduaeApplication mDoduaeApplication;
    public Tracker myTracker;
    public Analytics weAnalytics;
    public AnalyticsCaps cpLogAnalytics;
    public AppEventsLogger logger;

    public InitEventOperator(Context context, DoduaeApplication mDoduaeApplication) {

        this.mDoduaeApplication = mDoduaeApplication;
        this.weAnalytics = WebEngage.get().analytics();
        this.cpLogAnalytics = EltaNexEngage.get().analytics();
        this.logger = AppEventsLogger.newLogger(context);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.myTracker = mDoduaeApplication.getDefaultTracker();
    }

}
