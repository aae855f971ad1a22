/*
 * Runnable that scrolls a view from startY by deltaY over 1000 ms, posting itself back to the view
 * until the scroll is done.
 */
package app.ui;

import quateren.opencart.doduae.scrollview.StickyScrollView;

public final class ScrollAnimator implements Runnable {
    public final StickyScrollView scrollView;
    public ScrollAnimator(long startTime, int startY, int deltaY, StickyScrollView stickyScrollView) {
        this.startTime = startTime;
        this.durationMillis = 1000;
        this.startY = startY;
        this.deltaY = deltaY;
        this.scrollView = stickyScrollView;
        this.startX = 0;
    }
    public final int startY;
    public final int deltaY;
    public final long startTime;
    public final int durationMillis;
    public final int startX;
    @Override
    public final void run() {
        // Progress is elapsed time over the duration, capped at 1, so startTime must come from the
        // System.currentTimeMillis clock. With deltaY 300 and 500 ms elapsed, progress is 0.5 and
        // the view goes to startY + 150.
        float progress = (float) (System.currentTimeMillis() - this.startTime);
        progress /= (float) this.durationMillis;
        progress = Math.min(1.0f, progress);
        this.scrollView.scrollTo(this.startX, this.startY + Math.round(((float) this.deltaY) * progress));
        // The last run lands exactly on startY + deltaY and does not post again.
        if (progress < 1.0f) {
            this.scrollView.post(this);
        }
    }
}
