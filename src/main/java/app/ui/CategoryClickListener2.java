/*
 * Click listener for a dashboard category that ignores which view fired it. It hands the category
 * name and JSON array captured at construction to the DashboardActivity it was built with.
 */
package app.ui;

import android.view.View;

import quateren.opencart.doduae.DashboardActivity;

import org.json.JSONArray;

public final class CategoryClickListener2 implements View.OnClickListener {
    public final DashboardActivity activity;
    public final JSONArray items;
    public final String categoryName;

    public CategoryClickListener2(
            DashboardActivity activity,
            JSONArray items,
            String categoryName
    ) {
        this.activity = activity;
        this.items = items;
        this.categoryName = categoryName;
    }

    @Override
    public final void onClick(View view) {
        activity.showReviewItems(this.categoryName, this.items);
    }
}
