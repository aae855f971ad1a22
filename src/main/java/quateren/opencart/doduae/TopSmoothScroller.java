/*
 * Smooth scroller that stops with the target item's top aligned to the top of the list, so the
 * scroll-to-top button lands exactly on the first item.
 */
package quateren.opencart.doduae;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class TopSmoothScroller extends LinearSmoothScroller {
    public TopSmoothScroller(Context context) {
        super(context);
    }
    @Override
    public final int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START;
    }
}
