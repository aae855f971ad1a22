/*
 * Smoothly scrolls a NestedScrollView toward a target view. It subtracts the scroll view's top
 * offset from the target's, both taken from the activity's getViewTopOffset, and leaves a 40-pixel
 * margin. It also scrolls horizontally back to 0.
 */
package app.ui;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import quateren.opencart.doduae.DashboardActivity;

public final class ScrollToViewRunnable implements Runnable {
    public final DashboardActivity activity;
    public final View target;
    /**
     * Stored as View but always a NestedScrollView, because the constructor accepts only that
     * type, so the cast in run holds.
     */
    public final View scrollView;

    public ScrollToViewRunnable(DashboardActivity activity, View target, NestedScrollView scrollView) {
        this.activity = activity;
        this.target = target;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        DashboardActivity activity = this.activity;
        int targetTop = activity.getViewTopOffset(target);
        View scrollBox = scrollView;
        int offset = targetTop - activity.getViewTopOffset(scrollBox);
        NestedScrollView view = (NestedScrollView) scrollBox;
        // smoothScrollBy is relative, so subtracting the current scroll makes an absolute move.
        // For example, offsets 1000 and 200 give 800, and with scrollY 300 the call scrolls by 460
        // to end at 760.
        view.smoothScrollBy(0 - view.getScrollX(), offset - 40 - view.getScrollY());
    }
}
