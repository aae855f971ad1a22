/*
 * Applies a sort choice when an unselected sort row is tapped. The row's tag indexes into items,
 * and that entry's value and order are written into fragment.optionNames and passed to the
 * fragment's listener.
 */
package app.cart2;

import quateren.opencart.doduae.fragments.FilterMenuFragment;

import org.json.JSONArray;
import org.json.JSONException;

public final class SortItemClickListener implements android.view.View.OnClickListener {

    public final FilterMenuFragment fragment;
    public final JSONArray items;

    public SortItemClickListener(FilterMenuFragment fragment, JSONArray items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(android.view.View v) {
        JSONArray items = this.items;
        FilterMenuFragment outer = this.fragment;
        // The tag is the Integer row index set when the rows were built; a missing tag throws on
        // unboxing.
        int index = (int) v.getTag();
        try {
            outer.optionNames[0] = items.getJSONObject(index).getString("value");
            outer.optionNames[1] = items.getJSONObject(index).getString("order");
        } catch (JSONException e) {
            // On a JSON failure the earlier optionNames pair stays as it was, and the listener is
            // still called with it.
            e.toString();
        }
        outer.listener.onFiltersSelected(outer.optionNames);
    }
}
