/*
 * Forwards a tap to the dashboard activity, which shows this listener's stored items under its
 * stored title; the same pair is passed on every click.
 */
package app.ui;

import android.view.View;

import quateren.opencart.doduae.DashboardActivity;

import org.json.JSONArray;

public final class DashboardItemClickListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final JSONArray items;
    public final String title;

    public DashboardItemClickListener(DashboardActivity activity, JSONArray items, String title) {
        this.activity = activity;
        this.items = items;
        this.title = title;
    }


    @Override
    public final void onClick(View v) {
        activity.showReviewItems(title, items);
    }
}
