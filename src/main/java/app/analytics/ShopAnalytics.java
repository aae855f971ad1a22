/*
 * An analytics class with no methods of its own; it exposes only what BaseAnalytics builds from a
 * context and the application.
 */
package app.analytics;

import android.content.Context;

import app.tracking.BaseAnalytics;

import quateren.opencart.doduae.analytics.DoduaeApplication;

public final class ShopAnalytics extends BaseAnalytics {

    public ShopAnalytics(Context context, DoduaeApplication applicationRef) {
        super(context, applicationRef);
    }
}
