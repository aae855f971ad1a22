/*
 * Linear layout manager whose vertical scrolling can be switched off through a public flag. Its
 * smooth scrolls to a position go through SlowSmoothScroller instead of the default scroller.
 */
package quateren.opencart.doduae.filters;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLayoutManager extends LinearLayoutManager {

    /**
     * This flag is read on every canScrollVertically call, so setting it to false blocks vertical
     * drag scrolling until it is set back to true.
     */
    public boolean scrollEnabled = true;

    public CustomLayoutManager(FragmentActivity context) {
        super(context);
    }

    @Override public final boolean canScrollVertically() {
        // Both checks must pass, so an instance with a horizontal orientation still cannot scroll
        // vertically even when the flag is true.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        final RecyclerView.SmoothScroller smoothScroller =
                new SlowSmoothScroller(recyclerView.getContext());

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


}
