/*
 * ItemTouchHelper callback with no drag directions and an onMove that always returns false, so
 * rows can't be reordered. A swipe left or right removes the swiped row from fragment.adapter by
 * its adapter position.
 */
package app.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Swipe to delete for the recent searches of the search dialog. */
public final class TabPagerAdapter extends ItemTouchHelper.SimpleCallback {
    public final SearchFragment fragment;

    public TabPagerAdapter(SearchFragment fragment, androidx.fragment.app.FragmentActivity activity) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        fragment.adapter.removeItem(viewHolder.getAdapterPosition());
    }
}
