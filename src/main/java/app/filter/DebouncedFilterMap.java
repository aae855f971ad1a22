/*
 * A LinkedHashMap of active filters that reloads the owning CategoryActivity's product list when
 * its entries change. put and remove each cancel a single refreshTask and repost it 300 ms later
 * on the main thread, so a burst of edits ends in one reload. clear reloads at once. The reload
 * resets paging and picks the request type from the activity's search text and extras.
 */
package app.filter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import color.ResultDispatcher;

import java.util.LinkedHashMap;
import java.util.Map;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.R;

import app.network.ApiRequestTask;

public final class DebouncedFilterMap<K, V> extends LinkedHashMap<K, V> {
	public static final int NONE = 0;
	public final Owner owner;
	/**
	 * Posting to the main looper makes applyFilters run on the UI thread, which it needs in order
	 * to touch views.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Because one Runnable instance is shared, removeCallbacks can cancel the refresh posted
	 * earlier.
	 */
	public final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			applyFilters();
		}
	};

	// Reloads the product list for the current filters.
	public final void applyFilters() {
		CategoryActivity activity;
		Owner owner = this.owner;
		// Without an owner, nothing is reloaded.
		if (owner != null) {
			activity = (CategoryActivity) ((ResultDispatcher) owner).target;

			CategoryActivity.filterMap.toString();

			// Paging restarts at page 1 with nothing loaded, because the filtered results replace
			// the current list.
			activity.pageNumber = 1;
			activity.loadedCount = 0;

			activity.findViewById(R.id.listcategoryProgressBar).setVisibility(View.VISIBLE);
			activity.filterViewModel.setApplyFilterBtnText("");
			String search_query = activity.searchQuery;
			// Order of choice: search text, then seller_id, then all_doduae_products, then an ID
			// of deals or promotion, and otherwise productCategory. For example, no search text
			// and an ID of "promotion" sends getOffers. searchQuery must not be null.
			if (!search_query.isEmpty()) {
				(new ApiRequestTask(activity)).execute(new String[]{"productSearch", activity.buildRequestParams().toString()});
			} else {
				String category_id;
				if (activity.extras.containsKey("seller_id")) {
					(new ApiRequestTask(activity)).execute(new String[]{"getSellerProducts", activity.buildRequestParams().toString()});
				} else if (activity.extras.containsKey("all_doduae_products")) {
					(new ApiRequestTask(activity)).execute(new String[]{"getAllProducts", activity.buildRequestParams().toString()});
				} else {
					category_id = activity.extras.getString("ID", "");
					if (category_id.equals("deals") || activity.extras.getString("ID", "").equals("promotion")) {
						(new ApiRequestTask(activity)).execute(new String[]{"getOffers", activity.buildRequestParams().toString()});
					} else {
						(new ApiRequestTask(activity)).execute(new String[]{"productCategory", activity.buildRequestParams().toString()});
					}
				}
			}
		}

	}

	@Override
	public final void clear() {
		super.clear();
		this.applyFilters();
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> from) {
		// Only delegates to the superclass; no refresh is scheduled here.
		super.putAll(from);
	}

	// Each change restarts the delay, so a burst of edits triggers one refresh.
	@Override
	public V put(K key, V value) {
		V result = super.put(key, value);
		mainHandler.removeCallbacks(refreshTask);
		mainHandler.postDelayed(refreshTask, 300);
		return result;
	}

	@Override
	public V remove(Object key) {
		V result = super.remove(key);
		// Same debounce as put, so removals are batched with other edits.
		mainHandler.removeCallbacks(refreshTask);
		mainHandler.postDelayed(refreshTask, 300);
		return result;
	}

	public DebouncedFilterMap(ResultDispatcher owner) {
		this.owner = owner;
	}

	public interface Owner {
	}
}
