package app.adapters;

import android.view.View;
import android.widget.TextView;

import app.filter.FilterOption;
import app.model.OptionGroup;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

/**
 * Click handler for the "more" button at the end of a FlexboxLayout. Each click inserts the next
 * batch of image options just before the button.
 */
public final class FlexLoadMoreListener implements View.OnClickListener {
    public final FilterAdapter2 adapter;
    public final OptionGroup group;
    public final ArrayList items;
    public final int position;
    public final FlexboxLayout container;
    public final TextView moreButton;
    
    public FlexLoadMoreListener(FilterAdapter2 adapter, OptionGroup group, ArrayList items, int position, FlexboxLayout container, TextView moreButton) {
        this.adapter = adapter;
        this.group = group;
        this.items = items;
        this.position = position;
        this.container = container;
        this.moreButton = moreButton;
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
        // shownCount holds how many options are already shown. For example, with 10 of 13 shown, 3
        // are added, the count becomes 13 and the button is removed.
        int currentCount = localGroup.shownCount;
        ArrayList localItems = this.items;
        int totalItems = localItems.size();
        int remaining = totalItems - currentCount;
        // Reveal at most six more options per click
        int addCount = Math.min(remaining, 6);
        int newCount = currentCount + addCount;
        localGroup.shownCount = newCount;
        String.valueOf(newCount);
        int i = currentCount;
        for (; i < newCount; i++) {
            FilterOption opt = (FilterOption) localItems.get(i);
            View imageOption = localAdapter.createImageOption(this.position, i, opt);
            FlexboxLayout flexbox = this.container;
            int childCount = flexbox.getChildCount();
            // Inserting at childCount - 1 keeps the more button as the last child. This assumes
            // the button is already last.
            flexbox.addView(imageOption, childCount - 1);
        }
        localAdapter.notifyItemRangeChanged(this.position, 1);
        
        boolean allShown = newCount >= localItems.size();
        if (allShown) {
            this.container.removeView(this.moreButton);
        }
    }
}
