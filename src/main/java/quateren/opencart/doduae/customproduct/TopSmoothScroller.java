package quateren.opencart.doduae.customproduct;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * The scroll-to-top button uses it. Horizontal snapping keeps the inherited behaviour.
 */
public final class TopSmoothScroller extends LinearSmoothScroller {
    public TopSmoothScroller(Context context) {
        super(context);
    }

    // Snap the target item to the start of the list
    @Override
    public final int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
