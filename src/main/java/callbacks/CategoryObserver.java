package callbacks;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quateren.opencart.doduae.fragments.HomeCategoryDetailFrag;

/**
 * Shows the section the categories list publishes (CategoriesViewModel.categories) in the detail
 * grid: the fragment's item list is refilled in place, since its adapter holds that list.
 */
public final class CategoryObserver implements Observer {
    public final int kind;
    public final HomeCategoryDetailFrag fragment;
    public final RecyclerView recyclerView;

    public CategoryObserver(int kind, HomeCategoryDetailFrag fragment, RecyclerView recyclerView) {
        this.kind = kind;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onChanged(Object categories) {
        fragment.items.clear();
        fragment.items.addAll((List) categories);
        fragment.adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }
}
