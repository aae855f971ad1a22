/*
 * Touch listener tied to a FilterAdapter2 view holder that takes focus away from both price fields
 * when a finger goes down.
 */
package app.adapters;

import android.view.MotionEvent;
import android.view.View;

public final class FocusClearListener implements View.OnTouchListener {

    public final FilterAdapter2.FilterViewHolder owner;

    public FocusClearListener(FilterAdapter2.FilterViewHolder holder) {
        this.owner = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        FilterAdapter2.FilterViewHolder holder = this.owner;
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        FilterAdapter2 adapter = holder.owner;
        adapter.minPriceEdit.clearFocus();
        adapter.maxPriceEdit.clearFocus();
        // Only the down event is consumed; later events of the gesture return false and pass on.
        return true;
    }
}
