package quateren.opencart.doduae.filters;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical, non-reversed linear layout that can move a bound item to the vertical center of the
 * list.
 */
public class CenterLayoutManager extends LinearLayoutManager {
    public final Context context;

    public CenterLayoutManager(FragmentActivity context) {
        super(context, LinearLayoutManager.VERTICAL, false);
        this.context = context;
    }

    public final void centerItem(int position) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        View itemView = findViewByPosition(position);
        // Does nothing when the item at position is not currently laid out, since
        // findViewByPosition returns null then.
        if (itemView != null) {
            int itemLeft = itemView.getLeft();
            int screenCenter = screenWidth / 2;
            int halfItemWidth = itemView.getWidth() / 2;

            // Line the item's center up with the list's vertical center
            int offset = (getHeight() - getPaddingTop() - getPaddingBottom() - itemView.getHeight()) / 2;
            // Example: in a 1000 px tall list with a 200 px tall item, offset = (1000 - 200) / 2 = 400 px.
            scrollToPositionWithOffset(position, offset);

        }
    }
}
