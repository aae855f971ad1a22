package quateren.opencart.doduae.filters;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical, non-reversed linear layout that can move a bound item to a position computed from the
 * screen width.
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

            // Line the item's center up with the screen's center
            int offset = screenCenter - (itemView.getWidth() / 2);
            // Example: on a 1080 px wide screen with a 200 px item, offset = 540 - 100 = 440 px.
            scrollToPositionWithOffset(position, offset);

        }
    }
}
