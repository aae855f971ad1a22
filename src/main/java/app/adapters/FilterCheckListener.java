/*
 * Keeps a filter option's active flag and the shared CategoryActivity.filterMap in step with a
 * checkbox, and bolds the label of a checked box. The checkbox tag must be the FilterOption it
 * toggles. For price, range and rating types only the flag and typeface change; any other type
 * adds or removes a map entry keyed by optionId.
 */
package app.adapters;

import android.graphics.Typeface;
import android.widget.CompoundButton;

import quateren.opencart.doduae.CategoryActivity;

import app.filter.FilterOption;

/**
 * Listener for checkbox of Filter item
 *
 */
public final class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Filter kind, compared case-insensitively with price, range and rating.
     */
    public final String filterType;
    public final String filterPath;

    public FilterCheckListener(String filterType, String filterPath) {
        this.filterType = filterType;
        this.filterPath = filterPath;
    }
    @Override
    public void onCheckedChanged(CompoundButton view, boolean state) {
        FilterOption filterOption = (FilterOption) view.getTag();
        filterOption.active = state;
        int color = Typeface.NORMAL ;
        if (filterType.equalsIgnoreCase("price") || filterType.equalsIgnoreCase("range")
                || filterType.equalsIgnoreCase("rating")) {
            if (state) {
                color = Typeface.BOLD;
            }
        } else {
            if (!state) {
                CategoryActivity.filterMap.remove(filterOption.optionId);
            } else {
                color = Typeface.BOLD;
                // The value is "filterPath,optionId": "12" and "5" give "12,5". Unchecking
                // removes the key.
                CategoryActivity.filterMap.put(filterOption.optionId, filterPath + "," + filterOption.optionId);
            }
        }
        view.setTypeface(null, color);
    }
}
