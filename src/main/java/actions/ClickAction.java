package actions;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import quateren.opencart.doduae.fragments.FilterMenuFragment;

/** The filter panel's filters (its filterArray) as a list of filter objects, for the all-filters view. */
public final class ClickAction implements Callable<ArrayList<JSONObject>> {
    public final int kind;
    public final FilterMenuFragment fragment;

    public ClickAction(int kind, FilterMenuFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public ArrayList<JSONObject> call() {
        ArrayList<JSONObject> filters = new ArrayList<>();
        for (int i = 0; fragment.filterArray != null && i < fragment.filterArray.length(); i++) {
            filters.add(fragment.filterArray.optJSONObject(i));
        }
        return filters;
    }
}
