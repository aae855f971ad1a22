/*
 * Sends search analytics. trackSearch logs one search to both appEventsLogger and
 * firebaseAnalytics, and searchResult logs only a view_search_results event to firebaseAnalytics.
 * Both methods take a query the caller has already normalized.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.activity2.ActivityHelpers;

import app.tracking.BaseAnalytics;

import quateren.opencart.doduae.analytics.DoduaeApplication;

import util.BundleUtil;

public final class SearchAnalytics extends BaseAnalytics {
    public final void trackSearch(String normalizedQuery, String itemIds, int totalCount, boolean hasResults) {
        Bundle searchParams = ActivityHelpers.bundleOf("fb_content_type", "product", "fb_search_string", normalizedQuery);
        // hasResults is encoded as 1 or 0.
        searchParams.putInt("fb_success", hasResults ? 1 : 0);
        // itemIds is passed as one string and is not split.
        searchParams.putString("fb_content_id", itemIds);
        searchParams.putInt("fb_num_items", totalCount);
        this.appEventsLogger.logEvent("fb_mobile_search", searchParams);
        Bundle searchBundle = new Bundle();
        searchBundle.putString("search_term", normalizedQuery);
        this.firebaseAnalytics.logEvent("search", searchBundle);
    }

    public void searchResult(String normalizedQuery) {
        Bundle resultBundle = BundleUtil.bundleOf("search_term", normalizedQuery);
        this.firebaseAnalytics.logEvent("view_search_results", resultBundle);
    }

    public SearchAnalytics(Context context, DoduaeApplication applicationRef) {
        super(context, applicationRef);
    }
}
