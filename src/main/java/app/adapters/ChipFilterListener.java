package app.adapters;

import android.view.View;

import com.google.android.material.chip.Chip;

import app.filter.FilterOption;
import quateren.opencart.doduae.CategoryActivity;

/**
 * Handles a tap on a filter chip by updating the remembered selection, the price text fields and
 * the shared filterMap entry.
 */
public final class ChipFilterListener implements View.OnClickListener {
    public final FilterAdapter2 adapter;
    public final Chip chip;
    public final FilterOption item;
    
    public ChipFilterListener(FilterAdapter2 adapter, Chip chip, FilterOption item) {
        this.adapter = adapter;
        this.chip = chip;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v) {
        int clickedId = chip.getId();
        // Clicking the already selected chip clears the selection
        adapter.lastClickedChipId = clickedId == adapter.lastClickedChipId ? -1 : chip.getId();
        // When the chip is unchecked, this filter's entry and any price text are cleared; when it
        // is checked, they are set.
        if (!chip.isChecked()) {
            // Only price filters also empty the min and max fields.
            if (adapter.filterType.equalsIgnoreCase("price")) {
                adapter.minPriceEdit.setText("");
                adapter.maxPriceEdit.setText("");
            }
            if (CategoryActivity.filterMap.containsKey(adapter.filterPath)) {
                CategoryActivity.filterMap.remove(adapter.filterPath);
            }
        } else {
            if (adapter.filterType.equalsIgnoreCase("price")) {
                // For price filters, min and max are the minimum and maximum.
                // For example, 100 and 500 fill the fields with "100" and "500".
                adapter.minSelected = item.min;
                adapter.maxSelected = item.max;
                adapter.minPriceEdit.setText(String.valueOf(adapter.minSelected));
                adapter.maxPriceEdit.setText(String.valueOf(adapter.maxSelected));
            }
            // The value has the form "path,min,max", for example "price,100,500". Because
            // entries are keyed by filterPath, a new pick replaces the earlier one for the same
            // filter.
            String value = adapter.filterPath + "," + item.min + "," + item.max;
            CategoryActivity.filterMap.put(adapter.filterPath, value);
        }
    }
}
