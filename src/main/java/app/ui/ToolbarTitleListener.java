/*
 * Switches the activity title as the app bar scrolls: the category title is set when the bar moves
 * off its fully collapsed position and cleared when it reaches it.
 */
package app.ui;

import android.text.Html;

import com.google.android.material.appbar.AppBarLayout;

import quateren.opencart.doduae.CategoryActivity;

public final class ToolbarTitleListener implements AppBarLayout.OnOffsetChangedListener {
    public final CategoryActivity activity;
    public boolean titleShown;
    public int scrollRange;

    public ToolbarTitleListener(CategoryActivity activity) {
        this.activity = activity;
        this.titleShown = true;
        this.scrollRange  = -1;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        // The range is read once, at the first callback, with -1 meaning it has not been read yet.
        if (this.scrollRange == -1) {
            this.scrollRange = layout.getTotalScrollRange();
        }
        int total = this.scrollRange + verticalOffset;
        CategoryActivity activity = this.activity;
        // With a range of 300, an offset of -300 gives 0 and clears the title; -120 gives 180 and
        // sets the title once, after which titleShown stops it being set again.
        if (total != 0) {
            if (!this.titleShown) {
                return;
            }
            activity.setTitle(Html.fromHtml(activity.categoryTitle));
            this.titleShown = false;
        } else {
            activity.setTitle("");
            this.titleShown = true;
        }
    }
}
