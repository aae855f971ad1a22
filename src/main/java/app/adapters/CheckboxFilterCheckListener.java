/*
 * Keeps the shared CategoryActivity.filterMap in step with one checkbox-mode filter row. Checking
 * stores the button's tag under parentKey + "&%" + childKey and bolds the row label. Unchecking
 * removes that key and returns the label to normal weight.
 */
package app.adapters;

import android.graphics.Typeface;
import android.widget.CompoundButton;

import java.util.Objects;

import quateren.opencart.doduae.CategoryActivity;

public final class CheckboxFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FilterAdapter.FilterViewHolder holder;
    public final String parentKey;
    public final String childKey;

    public CheckboxFilterCheckListener(String parentKey, String childKey, FilterAdapter.FilterViewHolder holder) {
        this.parentKey = parentKey;
        this.childKey = childKey;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String val = (String) buttonView.getTag();
        if (isChecked) {
            // With parentKey "7" and childKey "15" the key is "7&%15". A null tag is stored as the
            // text "null" because of the "" + concatenation.
            CategoryActivity.filterMap.put(parentKey + "&%" + childKey, "" + val);
            holder.label.setTypeface(null, Typeface.BOLD);
        } else {
            CategoryActivity.filterMap.remove(parentKey + "&%" + childKey);
            holder.label.setTypeface(null, Typeface.NORMAL);
        }
        Objects.toString(CategoryActivity.filterMap);
    }
}
