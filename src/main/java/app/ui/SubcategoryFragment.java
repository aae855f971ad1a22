/*
 * Lists one top-level category from the static HomeActivity.categories as an expandable list.
 * onCreateView inflates the RecyclerView. onActivityCreated then builds a leading show-all item
 * for the category and one SubcategoryItem per child, each holding CategoryRow entries, and hands
 * them to a SubcategoryAdapter. The host activity must be a Subcategory.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.Subcategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubcategoryFragment extends Fragment {

    public RecyclerView recyclerView;
    public Subcategory subcategory;
    public ArrayList items;
    public int index;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        // The arguments must be present, or this throws; a missing "index" key reads as 0.
        index = this.getArguments().getInt("index");
        subcategory = (Subcategory) this.getActivity();
        items = new ArrayList();

        // groups follows item order: position 0 is the category's show-all item and position i
        // holds child i-1. items receives the same objects for the adapter.
        List<com.bignerdranch.expandablerecyclerview.Model.ParentListItem> groups = new ArrayList<com.bignerdranch.expandablerecyclerview.Model.ParentListItem>();
        SubcategoryItem subcategoryItem;
        try {
            JSONObject category = HomeActivity.categories.getJSONObject(index);
            String name = category.getString("name");
            // The category-wide show-all item is never given children, so its child list stays
            // null.
            subcategoryItem = new SubcategoryItem(subcategory.getResources().getString(R.string.show_all) + " " + name);
            groups.add(subcategoryItem);
            items.add(subcategoryItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            Objects.toString(HomeActivity.categories);
            JSONArray children = HomeActivity.categories.getJSONObject(index).getJSONArray("children");

            for (int i = 0; i < children.length(); i++) {
                groups.add(new SubcategoryItem(children.getJSONObject(i).getString("name")));
            }

            groups.size();

            // The loop starts at 1 to skip the show-all item, and childIndex maps group i back to
            // children entry i-1.
            for (int i = 1; i < groups.size(); i++) {
                SubcategoryItem group = (SubcategoryItem) groups.get(i);
                List<CategoryRow> rows = new ArrayList<>();
                int childIndex = i - 1;
                // Rows carry group i and row j, with row 0 as the child's show-all. For example,
                // child Phones with Android and iOS at i=1 gives rows (1,0), (1,1) Android and
                // (1,2) iOS.
                rows.add(new CategoryRow(subcategory.getResources().getString(R.string.show_all) + " " + children.getJSONObject(childIndex).getString("name"), i, 0));

                if (children.getJSONObject(childIndex).has("children")) {
                    for (int j = 0; j < children.getJSONObject(childIndex).getJSONArray("children").length(); j++) {
                        rows.add(new CategoryRow(children.getJSONObject(childIndex).getJSONArray("children").getJSONObject(j).getString("name"), i, j + 1));
                    }
                }

                group.children = rows;

                items.add(group);
            }

        } catch (JSONException e) {
            // A JSONException keeps the groups added so far, so the adapter can receive a partial
            // list.
            e.printStackTrace();
        }

        recyclerView.setAdapter(new SubcategoryAdapter(subcategory, items, index));
        recyclerView.setSelected(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the inflated RecyclerView itself is returned and kept for
        // onActivityCreated, which runs later.
        this.recyclerView = (RecyclerView) inflater.inflate(R.layout.subcategory_fragment_list, container, false);
        return this.recyclerView;
    }
}
