package actions;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.model.NavigationItem;
import quateren.opencart.doduae.fragments.FilterMenuFragment;
import util.PriceFormatter;

/** The filter panel's filters (its filterArray) as navigation items, for the all-filters view's category list. */
public final class ClickAction implements Callable<ArrayList<NavigationItem>> {
    public final int kind;
    public final FilterMenuFragment fragment;

    public ClickAction(int kind, FilterMenuFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public ArrayList<NavigationItem> call() {
        ArrayList<NavigationItem> filters = new ArrayList<>();
        for (int i = 0; fragment.filterArray != null && i < fragment.filterArray.length(); i++) {
            JSONObject filter = fragment.filterArray.optJSONObject(i);
            String name = filter.optString("name", "");
            filters.add(new NavigationItem(name, name, filter.optString("type"), filter.optString("path", ""), filter,
                    PriceFormatter.parseOptions(filter.optJSONArray("options"), true), filter.optString("image_status", "0")));
        }
        return filters;
    }
}
