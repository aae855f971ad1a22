/*
 * Reacts to each filter update by storing its array and key on the fragment, resizing the
 * container to a fraction of the screen height, and switching which filter panel is shown. The key
 * "allfilters" (any case) uses screenHeight/1.6 and hands a FilterTask to a BackgroundExecutor.
 * The key "sort" uses screenHeight/2.4 and rebuilds a list of sort rows, ticking the one that
 * matches the current choice and making the others clickable. Any other key also uses
 * screenHeight/2.4, shows the apply button and calls loadSelectedFilter. Each branch writes the
 * new height into the shared heightHolder before applying it.
 */
package app.cart2;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.fragments.FilterMenuFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import viewmodel.FilterResult;
import actions.ClickAction;
import app.callbacks2.CallbackHandler;
import app.filter.BackgroundExecutor;
import tasks.FilterTask;
import androidx.core.content.ContextCompat;

/**
 * An Observer whose onChanged casts every value to FilterResult.FilterUpdate, so any other type
 * throws ClassCastException.
 */
public final class FilterMenuObserver implements Observer {
    public final FilterMenuFragment fragment;
    /**
     * Shared height cell that is overwritten on every update, so whoever holds the same
     * AtomicInteger reads the latest container height.
     */
    public final java.util.concurrent.atomic.AtomicInteger heightHolder;
    /**
     * Base for the height fractions; for example, 1920 gives 1200 for all filters and 800 for sort
     * or a single filter.
     */
    public final int screenHeight;
    public final android.view.ViewGroup.LayoutParams containerParams;
    public final android.widget.LinearLayout container;
    public final android.widget.Button button;

    public FilterMenuObserver(FilterMenuFragment fragment,
                              java.util.concurrent.atomic.AtomicInteger heightHolder,
                              int screenHeight,
                              android.view.ViewGroup.LayoutParams containerParams,
                              android.widget.LinearLayout container,
                              android.widget.Button button) {
        this.fragment = fragment;
        this.heightHolder = heightHolder;
        this.screenHeight = screenHeight;
        this.containerParams = containerParams;
        this.container = container;
        this.button = button;
    }

    @Override
    public void onChanged(Object value) {
        FilterResult.FilterUpdate update = (FilterResult.FilterUpdate) value;
        FilterMenuFragment filterMenuFragment = fragment;
        filterMenuFragment.filterArray = (JSONArray) update.array;
        filterMenuFragment.filterKey = update.key;
        // The key is matched ignoring case; a null key throws NullPointerException before any
        // branch runs.
        if (filterMenuFragment.filterKey.equalsIgnoreCase("allfilters")) {
            // The int cast truncates, so 1000/1.6 gives exactly 625, while 1001/1.6 = 625.625
            // gives 625.
            heightHolder.set((int) (screenHeight/1.6));
            containerParams.height = heightHolder.get();
            container.setLayoutParams(containerParams);
            filterMenuFragment.allFiltersStub.setVisibility(View.GONE);
            filterMenuFragment.rootView.findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);

            // The task is given the executor plus two callback objects built around the fragment,
            // and it is then passed to that executor's execute.
            BackgroundExecutor bg = new BackgroundExecutor();
            ClickAction onmainUiThread = new ClickAction(1, filterMenuFragment);
            CallbackHandler onBackGroundThread = new CallbackHandler(8, filterMenuFragment);
            FilterTask task = new FilterTask(bg, onmainUiThread, onBackGroundThread, 2);
            bg.executor.execute(task);
            filterMenuFragment.singleFilterStub.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            filterMenuFragment.sortStub.setVisibility(View.GONE);
        } else if (filterMenuFragment.filterKey.equalsIgnoreCase("sort")) {
            filterMenuFragment.filterNames = update.names;
            heightHolder.set((int) (screenHeight/2.4));
            containerParams.height = heightHolder.get();
            container.setLayoutParams(containerParams);

            filterMenuFragment.sortStub.setVisibility(View.GONE);
            // A ViewStub can only be inflated once, so the inflated view and its inner layout are
            // cached on the fragment and reused by later sort updates.
            if (filterMenuFragment.sortView == null) {
                filterMenuFragment.sortView = filterMenuFragment.sortStub.inflate();
                filterMenuFragment.contentLayout = filterMenuFragment.sortView.findViewById(R.id.layout);
            }
            filterMenuFragment.sortView.setVisibility(View.VISIBLE);
            try {
                // Clears rows left by an earlier sort update so they are not appended twice.
                if (filterMenuFragment.contentLayout.getChildCount() > 0) {
                    filterMenuFragment.contentLayout.removeAllViews();
                }
                // Holds the current sort as value at index 0 and order at index 1, compared with
                // each row below; an array shorter than two entries throws here and lands in the
                // catch.
                String[] selected = filterMenuFragment.filterNames;

                JSONArray items = filterMenuFragment.filterArray;
                
                android.widget.TextView[] sortTexts = new android.widget.TextView[items.length()];
                // -1 marks that nothing is selected yet; with an empty items array,
                // getJSONObject(0) throws JSONException and no rows are built.
                if (filterMenuFragment.selectedPosition == -1) {
                    filterMenuFragment.selectedPosition = 0; // Select first item by default
                    items.getJSONObject(0).getString("value");
                }
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    LinearLayout sortLayout = new LinearLayout(filterMenuFragment.getActivity());
                    sortLayout.setOrientation(LinearLayout.HORIZONTAL);
                    sortTexts[i] = new TextView(filterMenuFragment.getActivity());
                    android.widget.LinearLayout.LayoutParams textparams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                    sortTexts[i].setLayoutParams(textparams);
                    sortLayout.addView(sortTexts[i]);
                    // The row's index in items; SortItemClickListener reads it back as the
                    // position to look up.
                    sortLayout.setTag(i);
                    sortTexts[i].setSingleLine(false);
                    // Html.fromHtml renders any markup in the "text" field, padded with a space on
                    // each side.
                    sortTexts[i].setText(Html.fromHtml(" " + item.getString("text") + " "));
                    sortTexts[i].setTextSize(14F);
                    sortTexts[i].setPadding(3, 3, 3, 3);
                    sortTexts[i].setTextColor(filterMenuFragment.getResources().getColor(R.color.text_color_black));

                    View view = new View(filterMenuFragment.getActivity());
                    android.widget.LinearLayout.LayoutParams spacerParams = new android.widget.LinearLayout.LayoutParams(
                        0,
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT, // Height
                        0.25f // Weight
                    );
                    view.setLayoutParams(spacerParams);

                    sortTexts[i].setPadding(15, 25, 15, 25); // Adjust padding
                    
                    // A fresh two-slot array per row, filled with that row's value and order;
                    // after the loop the field holds the last row's pair, and
                    // SortItemClickListener later writes into whatever array the field holds.
                    filterMenuFragment.optionNames = new String[2];

                    View hr = new View(filterMenuFragment.getActivity());
                    LinearLayout.LayoutParams hrparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    hr.setLayoutParams(hrparams);
                    hr.setBackgroundResource(R.color.light_gray_color1);
                    // Each item adds two children, the row and a 1-pixel divider, so three items
                    // give six children.
                    filterMenuFragment.contentLayout.addView(sortLayout);
                    filterMenuFragment.contentLayout.addView(hr);

                    filterMenuFragment.optionNames[0] = items.getJSONObject(i).getString("value");
                    filterMenuFragment.optionNames[1] = items.getJSONObject(i).getString("order");
                    // The matching row gets a tick and no click listener, so tapping the current
                    // sort does nothing.
                    if (filterMenuFragment.optionNames[0].equalsIgnoreCase(selected[0]) && filterMenuFragment.optionNames[1].equalsIgnoreCase(selected[1])) {
                        sortTexts[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tick, 0);
                        android.widget.TextView tv = sortTexts[i];
                        // Only the end drawable was set, so the other slots are null and skipped;
                        // SRC_IN tints the tick solid black.
                        for (android.graphics.drawable.Drawable drawable : tv.getCompoundDrawables()) {
                            if (drawable != null) {
                                drawable.setColorFilter(new android.graphics.PorterDuffColorFilter(
                                    ContextCompat.getColor(tv.getContext(), R.color.black), 
                                    android.graphics.PorterDuff.Mode.SRC_IN));
                            }
                        }
                    } else {
                        sortLayout.setOnClickListener(new SortItemClickListener(filterMenuFragment, items));
                    }
                }
            } catch (Exception e) {
                // Any JSON, index or view failure is logged and leaves the rows built so far; the
                // visibility changes below still run.
                android.util.Log.e("FilterMenuObserver", "Failed to build sort options", e);
            }       
            // The sort panel hides the apply button and the button bar, because tapping a row
            // applies the choice through SortItemClickListener.
            filterMenuFragment.singleFilterStub.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            filterMenuFragment.allFiltersStub.setVisibility(View.GONE);
            filterMenuFragment.rootView.findViewById(R.id.btn_layout).setVisibility(View.GONE);
            
        } else {
            // Single-filter case. singleFilterStub is left as it is, while the sort and
            // all-filters panels are hidden.
            heightHolder.set((int) (screenHeight/2.4));
            containerParams.height = heightHolder.get();
            container.setLayoutParams(containerParams);
            button.setVisibility(View.VISIBLE);
            filterMenuFragment.loadSelectedFilter();
            filterMenuFragment.rootView.findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
            filterMenuFragment.sortStub.setVisibility(View.GONE);
            filterMenuFragment.allFiltersStub.setVisibility(View.GONE);
        }
    }
}
