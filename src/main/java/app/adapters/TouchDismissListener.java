/*
 * Touch listener that, on every touch event, hides the keyboard and applies the price range of its
 * FilterAdapter2.
 */
package app.adapters;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDismissListener implements View.OnTouchListener {

    public final FilterAdapter2 owner;

    public TouchDismissListener(FilterAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        FilterAdapter2 adapter = this.owner;
        adapter.hideKeyboard();
        adapter.applyPriceRange();
        // Returning false leaves the event to the view's own touch handling.
        return false;
    }
}
