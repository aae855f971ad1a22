package app.adapters;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.chip.Chip;

import app.filter.FilterOption;
import quateren.opencart.doduae.CategoryActivity;

import java.util.Map;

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
        FilterAdapter2 localAdapter = this.adapter;
        Chip localChip = this.chip;
        int clickedId = localChip.getId();
        // Clicking the already selected chip clears the selection
        localAdapter.lastPosition = clickedId == localAdapter.lastPosition ? -1 : localChip.getId();
        // When the chip is unchecked, this filter's entry and any price text are cleared; when it
        // is checked, they are set.
        boolean isChecked = localChip.isChecked();
        
        if (!isChecked) {
            String priceKey = "price";
            String localFilterType = localAdapter.filterType;
            // Only price filters also empty the min and max fields.
            if (localFilterType.equalsIgnoreCase(priceKey)) {
                EditText minEdit = localAdapter.minPriceEdit;
                minEdit.setText("");
                EditText maxEdit = localAdapter.maxPriceEdit;
                maxEdit.setText("");
            }
            Map localMap = CategoryActivity.filterMap;
            String localFilterPath = localAdapter.filterPath;
            boolean containsKey = localMap.containsKey(localFilterPath);
            if (containsKey) {
                CategoryActivity.filterMap.remove(localAdapter.filterPath);
            }
        } else {
            String priceKey = "price";
            String localFilterType = localAdapter.filterType;
            boolean isPriceType = localFilterType.equalsIgnoreCase(priceKey);
            FilterOption localItem = this.item;
            if (isPriceType) {
                // For price filters, sectionIndex and optionIndex act as the minimum and maximum.
                // For example, 100 and 500 fill the fields with "100" and "500".
                int minVal = localItem.sectionIndex;
                localAdapter.minSelected = minVal;
                int maxVal = localItem.optionIndex;
                localAdapter.maxSelected = maxVal;
                EditText minEdit = localAdapter.minPriceEdit;
                int minSel = localAdapter.minSelected;
                String minStr = String.valueOf(minSel);
                minEdit.setText(minStr);
                EditText maxEdit = localAdapter.maxPriceEdit;
                int maxSel = localAdapter.maxSelected;
                String maxStr = String.valueOf(maxSel);
                maxEdit.setText(maxStr);
            }
            Map localMap = CategoryActivity.filterMap;
            String localFilterPath = localAdapter.filterPath;
            FilterOption localKey = this.item;
            int localSectionIndex = localKey.sectionIndex;
            FilterOption localItem2 = this.item;
            int localOptionIndex = localItem2.optionIndex;
            // The value has the form "path,section,option", for example "price,100,500". Because
            // entries are keyed by filterPath, a new pick replaces the earlier one for the same
            // filter.
            String localValue = localAdapter.filterPath + "," + localSectionIndex + "," + localOptionIndex;
            localMap.put(localFilterPath, localValue);
        }
    }
}
