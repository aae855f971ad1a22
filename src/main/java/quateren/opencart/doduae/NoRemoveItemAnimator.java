package quateren.opencart.doduae;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link DefaultItemAnimator} which skips the remove animation and reports
 * removals as finished right away.
 */
public final class NoRemoveItemAnimator extends DefaultItemAnimator {

    /**
     * The remove animation is skipped, and the holder is reported as finished at once so
     * RecyclerView can recycle it.
     */
    @Override
    public final boolean animateRemove(RecyclerView.ViewHolder holder) {
        dispatchRemoveFinished(holder);
        // false tells RecyclerView that no animation was scheduled.
        return false;
    }
}
