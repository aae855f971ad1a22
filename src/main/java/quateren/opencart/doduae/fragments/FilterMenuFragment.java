/*
 * Filter panel for the category screen. It shows one selected filter's options, applies or resets
 * choices, and keeps the shared CategoryActivity.filterMap and the tab badge counts in step.
 * Options are parsed on a single background thread by FilterParseTask and handed to FilterLoader,
 * which builds or refills the FilterAdapter2 on the main thread through the handler. The panel
 * follows the activity-scoped FilterResult view model, whose two live data streams are observed
 * for the view's lifetime. The host must be a CategoryActivity that implements
 * FilterSelectionListener, because the casts below assume both.
 */
package quateren.opencart.doduae.fragments;

import app.adapters.FilterAdapter2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import color.ResultDispatcher;

import com.google.android.material.tabs.TabLayout;

import config.AppConfig;

import app.filter.CategoryAdapter;
import app.filter.FilterOption;
import app.filter.FilterSectionAdapter;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.filters.CenterLayoutManager;
import quateren.opencart.doduae.filters.CustomLayoutManager;

import app.model.OptionGroup;

import app.cart2.FilterMenuObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.MainActivity2;

import util.PriceFormatter;

import viewmodel.FilterResult;

public class FilterMenuFragment extends Fragment {
    public FilterResult filterResult;
    public FrameLayout homeLayout;

    public static final int DEFAULT_INDEX;
    public String filterKey;
    public FilterSectionAdapter groupAdapter;

    public String[] filterNames;
    public String[] optionNames;

    /**
     * Single worker thread, so parse tasks run one at a time in submission order. After the
     * shutdown in onDestroy, further submits are rejected.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public FilterAdapter2 filterAdapter;

    public RecyclerView recyclerView;

    public int selectedIndex = -1; // Default: No selection
    /** The first filter section in view, while the list follows the tabs. */
    public int firstVisibleSection;
    /** False while a tapped tab scrolls the list, so the scroll does not move the tabs back. */
    public boolean isVisible = true;

    public ViewStub allFiltersStub, singleFilterStub, sortStub;

    public Button applyButton;

    public CenterLayoutManager centerLayoutManager;
    public CustomLayoutManager layoutManager;

    public int viewheight;

    public boolean firstLoad = true;

    static {
        DEFAULT_INDEX = 0;
    }

    // Callback to the host activity
    public interface FilterSelectionListener {
        void onFiltersSelected(String[] selectedData);
    }

    public FilterSelectionListener listener;

    public android.view.View singleFilterView;
    public android.view.View allFiltersView;
    public android.view.View sortView;

    public RecyclerView filtersRecyclerView;
    public CategoryAdapter categoryAdapter;

    public RecyclerView sortRecyclerView;
    public String currentType;
    public View rootView;

    @Override public final void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException at attach time if the host does not implement
        // FilterSelectionListener.
        listener = (FilterSelectionListener) context;
    }

    public android.widget.LinearLayout contentLayout = null;
    public int selectedPosition = -1;

    /**
     * The view model is scoped to the activity, so the activity and this fragment share the same
     * FilterResult instance.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize ViewModel
        filterResult = new ViewModelProvider(getActivity()).get(FilterResult.class);
    }

    /**
     * Full list of filters. loadSelectedFilter searches it by filterKey, so it must be set before
     * that call.
     */
    public JSONArray filterArray;

    @Override public final android.view.View onCreateView(LayoutInflater inflater,
                                                    android.view.ViewGroup container, Bundle savedInstanceState) {

         rootView = inflater.inflate(
                quateren.opencart.doduae.R.layout.filter_fragment_layout, container, false);

         // Screen height

        int screenHeight = getResources().getDisplayMetrics().heightPixels;

// Panel height as a fraction of the screen height
        AtomicInteger desiredHeight = new AtomicInteger((int)(screenHeight / 2.4));


        homeLayout = rootView.findViewById(quateren.opencart.doduae.R.id.filter_home_layout);

        LinearLayout linearLayoutFilter = rootView.findViewById(quateren.opencart.doduae.R.id.viewHolderLayout);
        ViewGroup.LayoutParams filterLayoutParams = linearLayoutFilter.getLayoutParams();

        singleFilterStub = rootView.findViewById(quateren.opencart.doduae.R.id.singlur_filter_viewStub);
        allFiltersStub   = rootView.findViewById(quateren.opencart.doduae.R.id.all_filters_viewStub);
        sortStub         = rootView.findViewById(quateren.opencart.doduae.R.id.sort_viewStub);

        applyButton = rootView.findViewById(quateren.opencart.doduae.R.id.apply_filter_btn);

        MainActivity2.applyButtonTheme(applyButton, AppConfig.themeColor);
        Button resetButton = rootView.findViewById(quateren.opencart.doduae.R.id.reset_filter_btn);
        resetButton.setOnClickListener(resetClickListener);

        TextView resetAllButton = rootView.findViewById(quateren.opencart.doduae.R.id.resetAll_btn);
        resetAllButton.setOnClickListener(resetAllClickListener);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CategoryActivity activity = (CategoryActivity) getActivity();
                TabLayout tabLayout = activity.tabLayout;
                TabLayout.Tab tab = tabLayout.getTabAt(-1);
                tabLayout.selectTab(tab, true);
                android.view.View filterContainer = activity.findViewById(quateren.opencart.doduae.R.id.filter_container_frame);
                filterContainer.setVisibility(View.GONE);

                // The single-filter adapter gets the apply step here, and each price section of
                // the all-filters list gets the same step below.
                if (filterAdapter != null) {
                    // Apply price range
                    filterAdapter.applyPriceRange();

                    // Hide the keyboard
                    filterAdapter.hideKeyboard();
                }
                // Only price sections whose rows are currently laid out have a view holder.
                // findViewHolderForAdapterPosition returns null for the others, so off-screen
                // price sections are skipped.
                if (groupAdapter != null) {
                    for (int i = 0; i < groupAdapter.sections.size(); i++) {

                        if (groupAdapter.sections.get(i).type.equalsIgnoreCase("price")) {
                            FilterSectionAdapter.SectionViewHolder sectionHolder = (FilterSectionAdapter.SectionViewHolder) groupAdapter.recyclerView.findViewHolderForAdapterPosition(i);
                            if (sectionHolder != null) {
                                FilterAdapter2 priceAdapter = (FilterAdapter2) sectionHolder.childRecycler.getAdapter();
                                if (priceAdapter != null) {
                                    priceAdapter.applyPriceRange();
                                    priceAdapter.hideKeyboard();
                                }
                            }
                        }
                    }
                }
            }
        });
        filterResult.filterLiveData.observe(getViewLifecycleOwner(), new FilterMenuObserver(this, desiredHeight, screenHeight, filterLayoutParams, linearLayoutFilter, resetButton));
        filterResult.resultLiveData.observe(getViewLifecycleOwner(), new ResultDispatcher(11,this));

        return rootView;
    }


    /**
     * Resets only the filter currently shown. Other filters' entries in the shared map are kept.
     */
    public final View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override public void onClick(android.view.View view) {
            resetFilters();


        }
    };
    /**
     * Empties the whole shared filter map first, then runs the per-filter reset. It then refreshes
     * the all-filters section headings and sets the badge count of every tab to zero.
     */
    public final View.OnClickListener resetAllClickListener = new View.OnClickListener() {
        @Override public void onClick(android.view.View view) {
            CategoryActivity.filterMap.clear();
            resetFilters();

            if (groupAdapter != null) {
                groupAdapter.updateHeadings();
            }

             CategoryActivity activity = (CategoryActivity) getActivity();
            // First reset tab count to 0 for all tabs

            for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
               TabLayout.Tab tab = activity.tabLayout.getTabAt(i);
                if (tab != null) {
                    activity.setTabCount(i, 0); // set count to 0
                }
            }
        }
    };

    // Clears every selected option of the current filter and drops it from the shared filter map
    public final void resetFilters() {
        FilterAdapter2 adapter = filterAdapter;
        if (adapter != null) {
            Iterator<OptionGroup> iterator = adapter.filterGroups.iterator();
            while (iterator.hasNext()) {
                for (FilterOption option : iterator.next().options) {
                    option.active = false;
                    // An option whose id is in the map is removed and skips the path check.
                    // Otherwise the filter's path key is removed if present. Example: with option
                    // A in the map and option B not, A's id is removed, then on B the path entry
                    // is removed.
                    if (CategoryActivity.filterMap.containsKey(option.optionId)) {
                        CategoryActivity.filterMap.remove(option.optionId);
                        continue;
                    }
                    if (CategoryActivity.filterMap.containsKey(adapter.filterPath)) {
                        CategoryActivity.filterMap.remove(adapter.filterPath);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            adapter.updateSelectedState();
            int selectedCount = adapter.countSelected();
            adapter.selectionListener.onFilterChanged(selectedCount, adapter.filterLabel);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
         // Each time the fragment resumes, the inner main_filter_fram container is hidden if it
         // was showing.
         android.view.View filterContainer = homeLayout.findViewById(quateren.opencart.doduae.R.id.main_filter_fram);
        if (filterContainer.getVisibility() == android.view.View.VISIBLE) {

            filterContainer.setVisibility(android.view.View.GONE);
        }
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        // shutdownNow drops queued parse tasks and interrupts the running one. Any later submit
        // from loadSelectedFilter is rejected with RejectedExecutionException.
        executor.shutdownNow();
    }


    /**
     * Parses an option array through PriceFormatter.parseOptions on the executor thread. The array
     * is null when the filter JSON has no options entry, and that null is passed on unchanged.
     */
    public final class FilterParseTask implements Callable<ArrayList> {

        public final JSONArray options;

        public FilterParseTask(JSONArray options) {

            this.options = options;
        }

        @Override public final ArrayList call() {
            return PriceFormatter.parseOptions(options, false);
        }
    }

    /**
     * Finds the first filter whose key matches filterKey ignoring case, shows the single-filter
     * view, and queues a background parse that FilterLoader puts into filtersRecyclerView. It does
     * nothing when no key matches.
     */
    public final void loadSelectedFilter() {
        try {
            JSONObject selectedFilterJson = null;
            for (int i = 0; i < filterArray.length(); i++) {
                JSONObject filter = filterArray.getJSONObject(i);
                if (filter.getString("key").equalsIgnoreCase(filterKey)) {
                    selectedFilterJson = filter;

                    selectedFilterJson.toString(3);
                    break;
                }
            }

            if (selectedFilterJson != null) {

                // A ViewStub can be inflated only once, so the inflated view and its RecyclerView
                // are kept and reused on later calls.
                if (singleFilterView == null) {
                    singleFilterView = singleFilterStub.inflate();
                    filtersRecyclerView = singleFilterView.findViewById(quateren.opencart.doduae.R.id.filters_recyclerview);
                }
                singleFilterView.setVisibility(android.view.View.VISIBLE);
                // type, path and key are required, since getString throws JSONException when they
                // are missing. options and image_status are optional.
                String type = selectedFilterJson.getString("type");

                String path = selectedFilterJson.getString("path");
                JSONArray options = selectedFilterJson.optJSONArray("options");
                String viewType = selectedFilterJson.optString("image_status", "0"); // default "0"
                String filter_id = selectedFilterJson.getString("key");
                currentType = type;
                FilterParseTask parseTask = new FilterParseTask(options);
                executor.submit(new FilterLoader(this, parseTask, selectedFilterJson, viewType));

            }


        } catch (JSONException e) {
            // A missing required field or a malformed entry reaches the caller as an unchecked
            // exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
