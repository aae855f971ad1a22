package app.adapters;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.filter.FilterOption;
import app.model.OptionGroup;
import androidx.appcompat.view.ContextThemeWrapper;

import java.util.ArrayList;

/**
 * Click handler for the trailing "more" chip. Each click adds the next batch of option chips ahead
 * of it in the ChipGroup.
 */
public final class ChipLoadMoreListener implements View.OnClickListener {
    public final FilterAdapter2 adapter;
    public final OptionGroup group;
    public final ArrayList items;
    public final ContextThemeWrapper style;
    public final ChipGroup chipGroup;
    public final Chip moreChip;
    
    public ChipLoadMoreListener(FilterAdapter2 adapter, OptionGroup group, ArrayList items, ContextThemeWrapper style, ChipGroup chipGroup, Chip moreChip) {
        this.adapter = adapter;
        this.group = group;
        this.items = items;
        this.style = style;
        this.chipGroup = chipGroup;
        this.moreChip = moreChip;
    }
    
    @Override
    public final void onClick(View v) {
        FilterAdapter2 localAdapter = this.adapter;
        OptionGroup localGroup = this.group;
        // Without a group there is no shown count to continue from, so the click does
        // nothing.
        if (localGroup == null) {
            return;
        }
        // shownCount counts the chips already shown. For example, with 6 of 8 shown, 2 are added,
        // the count becomes 8 and the more chip is removed.
        int currentCount = localGroup.shownCount;
        ArrayList localItems = this.items;
        int totalItems = localItems.size();
        int remaining = totalItems - currentCount;
        // Reveal at most six more chips per click
        int addCount = Math.min(remaining, 6);
        int newCount = currentCount + addCount;
        localGroup.shownCount = newCount;
        int i = currentCount;
        for (; i < newCount; i++) {
            FilterOption opt = (FilterOption) localItems.get(i);
            Chip chip = FilterAdapter2.createChip(this.style, opt);
            // Each chip is styled and bound before it is added, so it is interactive as soon as it
            // appears.
            localAdapter.bindChip(chip, opt);
            ChipGroup localChipGroup = this.chipGroup;
            int childCount = localChipGroup.getChildCount();
            // Index childCount - 1 keeps the more chip last. This relies on it being the final
            // child.
            localChipGroup.addView(chip, childCount - 1);
        }
        
        boolean allShown = newCount >= localItems.size();
        if (allShown) {
            this.chipGroup.removeView(this.moreChip);
        }
    }
}
