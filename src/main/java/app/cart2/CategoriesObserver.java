/*
 * Receives menu data from CategoriesViewModel as a Bundle holding category and offer JSON arrays.
 * It rebuilds the menu with MenuBuilder and stores the new items on CategoriesFragment. If the
 * list view exists, it refills the current adapter in place, or creates one the first time
 * non-empty items arrive.
 */
package app.cart2;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.MenuBuilder;
import app.model.MenuNode;
import app.wishlist.HomeItemAdapter;

public final class CategoriesObserver implements Observer {
    public final CategoriesFragment fragment;

    public CategoriesObserver(CategoriesFragment categoriesFragment) {
        this.fragment = categoriesFragment;
    }

    @Override
    public final void onChanged(Object value) {
        CategoriesFragment fragment = this.fragment;
        Bundle bundle = (Bundle) value;
        // Both keys must be present; Bundle.get returns null for a missing key, and the toString
        // call then throws.
        String categoriesJson = bundle.get("all_categories").toString();

        String offersJson = bundle.get("all_offers").toString();

        try {
            JSONArray categories = new JSONArray(categoriesJson);
            JSONArray offers = new JSONArray(offersJson);
            categories.toString(3);

            MenuBuilder menuBuilder = new  MenuBuilder(fragment.getActivity(), categories, offers);
            List<MenuNode> menuItems = menuBuilder.menuItems;
            fragment.categories = menuItems;
            // The adapter is refilled, or created when the fragment had no categories when its
            // view was created.
            if (fragment.recyclerView != null) {
                HomeItemAdapter adapter = fragment.categoriesAdapter;
                if (adapter != null && menuItems != null) {
                    List<MenuNode> items = adapter.items;
                    // Refilling the adapter's own list keeps the same adapter attached, and
                    // notifyDataSetChanged redraws every row.
                    items.clear();
                    items.addAll(menuItems);
                    adapter.notifyDataSetChanged();
                } else if (adapter == null && menuItems != null && menuItems.size() > 0) {
                    fragment.categoriesAdapter = new HomeItemAdapter(fragment.activity, menuItems, fragment.app, fragment.itemListener);
                    fragment.recyclerView.setAdapter(fragment.categoriesAdapter);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
