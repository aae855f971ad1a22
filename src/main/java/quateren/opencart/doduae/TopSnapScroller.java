/*
 * Smooth scroller that snaps its target item to the list's top edge, used for scroll-to-top.
 */
package quateren.opencart.doduae;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class TopSnapScroller extends LinearSmoothScroller {
    public TopSnapScroller(Context context) {
        super(context);
    }

    @Override
    public final int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
