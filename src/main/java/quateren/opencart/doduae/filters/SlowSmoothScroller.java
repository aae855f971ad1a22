/*
 * Smooth scroller for linear lists that moves at a fixed per-pixel pace scaled by screen density.
 */
package quateren.opencart.doduae.filters;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class SlowSmoothScroller extends LinearSmoothScroller {

    public SlowSmoothScroller(Context context) {
        super(context);
    }

    @Override public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // This value is in milliseconds per pixel. On a 400 dpi screen it is 50 / 400 = 0.125 ms,
        // so a 1000 px scroll takes about 125 ms.
        return 50f / displayMetrics.densityDpi;
    }
}
