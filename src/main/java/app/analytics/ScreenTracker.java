package app.analytics;

import android.content.Context;

import quateren.opencart.doduae.analytics.DoduaeApplication;

/** Reports a screen view under the given title to the application's analytics tracker. */
public final class ScreenTracker {
    public final DoduaeApplication app;

    public ScreenTracker(Context context, DoduaeApplication app) {
        this.app = app;
    }

    public void call(String screenName) {
        app.trackScreenView(screenName);
    }
}
