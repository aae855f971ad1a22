/*
 * Drives the daily deals toolbar title from the app bar's collapse offset. The offset runs from 0
 * when the bar is fully expanded down to minus the total scroll range when it is fully collapsed.
 * At full collapse the title is cleared. On the first offset away from that point, the category
 * name, parsed as HTML, is set once.
 */
package app.ui;

import android.text.Html;

import com.google.android.material.appbar.AppBarLayout;

import quateren.opencart.doduae.DailyDealsActivity;

public final class CollapsingTitleListener implements AppBarLayout.OnOffsetChangedListener {
    public final DailyDealsActivity activity;

    /**
     * True while the category name still has to be set. It starts true so the first offset short
     * of full collapse sets the name, and each full collapse sets it true again.
     */
    public boolean titleVisible;
    /**
     * A value of -1 means the range has not been read yet. It is read on the first callback and
     * kept from then on.
     */
    public int totalScrollRange;

    public CollapsingTitleListener(DailyDealsActivity activity) {
        this.activity = activity;
        this.titleVisible = true;
        this.totalScrollRange = -1;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        DailyDealsActivity activity = this.activity;

        if (this.totalScrollRange == -1)
            this.totalScrollRange = appBarLayout.getTotalScrollRange();

        // With a range of 300, offset -300 sums to 0 and clears the title, while offset -120 sums
        // to 180 and reaches the set-once branch.
        if ((this.totalScrollRange + offset) == 0) {
            activity.setTitle("");
            this.titleVisible = true;
            return;
        }

        if (this.titleVisible) {
            activity.setTitle(Html.fromHtml(activity.categoryName));
            this.titleVisible = false;
        }
    }
}
