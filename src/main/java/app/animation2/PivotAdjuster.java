/*
 * Sets one pivot coordinate of a view, chosen by axis, from a stored size. The size is either a
 * sentinel for the far edge or the middle, or a literal pixel offset. An axis other than 0 or 1
 * leaves the view untouched.
 */
package app.animation2;

import android.view.View;

public final class PivotAdjuster {
    public final int axis;
    public final int size;

    public PivotAdjuster(int axis, int size) {
        this.axis = axis;
        this.size = size;
    }

    // axis 0 sets the x pivot, axis 1 the y pivot; -2 means the far edge, -1 the middle
    public final void applyTo(View view) {
        // The width and height are read at call time, so a view that has not been laid out yet
        // reports 0 and gets a pivot of 0.
        if (this.axis == 0) {
            int pivot = this.size;
            if (pivot != -2) {
                if (pivot == -1) {
                    view.setPivotX(view.getWidth() * 0.5f);
                    return;
                } else {
                    // Any other size is a pixel offset from the left edge. For example, a size of
                    // 24 puts the pivot 24 px in.
                    view.setPivotX(pivot);
                    return;
                }
            }
            view.setPivotX(view.getWidth());
            return;
        }
        if (this.axis == 1) {
            int pivot = this.size;
            if (pivot != -2) {
                if (pivot == -1) {
                    view.setPivotY(view.getHeight() * 0.5f);
                    return;
                } else {
                    // Same rule as the x case: a size of 24 puts the pivot 24 px below the top
                    // edge.
                    view.setPivotY(pivot);
                    return;
                }
            }
            view.setPivotY(view.getHeight());
        }
    }
}
