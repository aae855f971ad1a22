/*
 * A SwipeRefreshLayout that stops intercepting a gesture once the finger has moved sideways by
 * more than the system touch slop. Horizontally scrolling children keep such swipes, while
 * vertical pulls still reach the refresh handling.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    public final int touchSlop;
    public float touchStartX;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop is the density-scaled distance below which movement still counts as a
        // tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start x is recorded on touch down so each move can be measured against it.
                touchStartX = MotionEvent.obtain(ev).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Do not intercept horizontal swipes so child views can handle them
                if (Math.abs(ev.getX() - touchStartX) > touchSlop) {
                    return false;
                }
                break;
        }
        // All other cases follow SwipeRefreshLayout's normal interception.
        return super.onInterceptTouchEvent(ev);
    }
}
