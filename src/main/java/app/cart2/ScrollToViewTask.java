/*
 * Scrolls a NestedScrollView so a given view lands just below its top edge, measuring both views
 * through the host fragment's getViewTopOffset.
 */
package app.cart2;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Runnable that scrolls the scroll view so the anchor ends 40 px below its top.
 */
public final class ScrollToViewTask implements Runnable{
    public final CustomerDashboardFragment host;
    public final View anchorView;
    public final View scrollView;

    @Override
    public final void run() {
        CustomerDashboardFragment host;
        host = this.host;
        int anchorOffset = host.getViewTopOffset(this.anchorView) - host.getViewTopOffset(this.scrollView);
        NestedScrollView scrollView;
        scrollView = (NestedScrollView) this.scrollView;
        // Back to x = 0 and, for example, an anchorOffset of 500 with scrollY 100 scrolls by 360,
        // ending at 460.
        scrollView.smoothScrollBy(0 - scrollView.getScrollX(), anchorOffset - 40 - scrollView.getScrollY());
    }

    public ScrollToViewTask(CustomerDashboardFragment fragment, View view, NestedScrollView nested) {
        super();
        this.host = fragment;
        this.anchorView = view;
        this.scrollView = nested;
    }
}
