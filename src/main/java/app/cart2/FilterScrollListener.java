/*
 * Keeps the category strip in step with the scrolled filter list. On each scroll while the
 * fragment is visible, it reads the first visible position and acts only when that differs from
 * selectedIndex, updating both selectedIndex and firstVisibleSection. Only while the list is
 * settling after a fling does it move CategoryAdapter's selection to the row's heading and center
 * that position.
 */
package app.cart2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.fragments.FilterMenuFragment;

import app.filter.CategoryAdapter;
import app.filter.NotifyRunnable;

public final class FilterScrollListener extends RecyclerView.OnScrollListener {

    public final FilterMenuFragment fragment;

    public FilterScrollListener(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView,
                            int dx,
                            int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (fragment.isVisible) {   
            int currentPosition = fragment.layoutManager.findFirstVisibleItemPosition();

            if (currentPosition != fragment.selectedIndex) {
                fragment.firstVisibleSection = currentPosition;
                fragment.selectedIndex = currentPosition;

                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    View itemView = fragment.recyclerView.getLayoutManager().findViewByPosition(fragment.firstVisibleSection);
                    if (itemView != null) {
                        if (itemView.findViewById(R.id.heading) != null) {
                            // The heading tag minus one is compared with the adapter count minus
                            // one, which amounts to tag < item count; tag 3 with 5 items sets
                            // selectedPosition 3, while tag 5 is skipped. A missing tag throws
                            // NullPointerException on unboxing.
                            int headIdx = ((Integer) itemView.findViewById(R.id.heading).getTag()) - 1;
                            androidx.recyclerview.widget.RecyclerView.Adapter adapter = fragment.sortRecyclerView.getAdapter();
                            if (adapter != null && headIdx < adapter.getItemCount() - 1) {
                                int realSortIndex = headIdx + 1;
                                CategoryAdapter categoryAdapter = fragment.categoryAdapter;
                                categoryAdapter.selectedPosition = realSortIndex;
                                NotifyRunnable updateTask = new NotifyRunnable(categoryAdapter);
                                // Calling run() rather than start() executes the notify on the
                                // current thread, before centerItem.
                                new Thread(updateTask).run();
                            }
                        }
                    }
                    // Centering happens even when no heading was found or the selection was
                    // skipped.
                    fragment.centerLayoutManager.centerItem(fragment.firstVisibleSection);
                }
            }
        }
    }
}
