/*
 * Handles a tap on a category row. It scrolls the filter menu so the tapped row is centred, marks
 * that row selected in the adapter, and rebinds the list. The fragment's isVisible flag stays
 * false for 500 ms from the tap.
 */
package app.filter;

import android.os.Handler;
import android.view.View;

import quateren.opencart.doduae.fragments.FilterMenuFragment;

public final class CategoryClickListener implements View.OnClickListener {
	public final CategoryAdapter adapter;

	public CategoryClickListener(CategoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		// Only rows with a non-empty name carry a tag and a listener, so the cast always sees an
		// Integer index.
		int position = (Integer) view.getTag();

		CategoryAdapter adapter = this.adapter;
		String name = adapter.items.get(position).name;
		String path = adapter.items.get(position).path;
		FilterMenuFragment fragment = (FilterMenuFragment) adapter.host.fragment;
		fragment.isVisible = false;
		if (fragment.recyclerView != null) {
			fragment.layoutManager.scrollToPosition(position);
			fragment.centerLayoutManager.centerItem(position);
		}

		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				fragment.isVisible = true;
			}
		}, 500L);

		adapter.selectedPosition = position;
		Thread thread = new Thread(new NotifyRunnable(adapter));
		// Calling run() instead of start() makes notifyDataSetChanged execute synchronously on the
		// clicking thread.
		thread.run();
	}
}
