/*
 * Runs on the fragment's single-thread executor. It parses one filter's options off the main
 * thread, then posts the result through the fragment's main-thread handler, which puts the options
 * into filtersRecyclerView. It reads and writes the fragment's public fields directly
 * (filtersRecyclerView, filterAdapter, rootView, filterResult). filtersRecyclerView must therefore
 * exist before this loader is submitted, which loadSelectedFilter ensures by inflating the stub
 * first.
 */
package quateren.opencart.doduae.fragments;

import app.adapters.FilterAdapter2;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FilterLoader implements Runnable {
    public final FilterMenuFragment fragment;
    public final FilterMenuFragment.FilterParseTask parseTask;
    public final JSONObject filterJson;
    public final String viewType;

    public FilterLoader(FilterMenuFragment fragment, FilterMenuFragment.FilterParseTask parseTask, JSONObject filterJson, String viewType) {
        this.fragment = fragment;
        this.parseTask = parseTask;
        this.filterJson = filterJson;
        this.viewType = viewType;
    }

    @Override public final void run() {
        try {
            // Execute the callable
            ArrayList items = parseTask.call();
            // The UI step is skipped when the fragment is no longer added, since its activity and
            // views may be gone by then.
            if (fragment.isAdded()) {
                fragment.handler.post(new Runnable() {
                    @Override public void run() {
                        // Update or create adapter on main thread
                        fragment.filtersRecyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));

                        fragment.filtersRecyclerView.setHasFixedSize(true);
                        fragment.filtersRecyclerView.setItemViewCacheSize(20);

                        // An existing adapter is reused and refilled in place. It keeps its old
                        // groups when the parse returns null or an empty list, but the view type
                        // below is still applied.
                        if (fragment.filterAdapter != null) {
                            if (items != null && items.size() > 0) {
                                fragment.filterAdapter.filterGroups.clear();
                                fragment.filterAdapter.filterGroups.addAll(items);

                                fragment.filterAdapter.parseFilterJson(filterJson);
                                fragment.filterAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // On first load the adapter is built from the parsed list as is, even
                            // when that list is null or empty.
                            fragment.filterAdapter = new FilterAdapter2(fragment.getActivity(), items, filterJson,
                                    fragment.rootView, fragment.filterResult);
                            fragment.filtersRecyclerView.setAdapter(fragment.filterAdapter);
                        }

                        fragment.filterAdapter.setViewType(viewType);
                    }
                });
            }
        } catch (Exception e) {
            // A failure while parsing is only printed, and nothing is posted to the UI.
            e.printStackTrace();
        }
    }
}
