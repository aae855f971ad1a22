/*
 * Finds the clicked node from the 1-based indices and passes its path as "ID" and its name as
 * "CATEGORY_NAME"; any lookup failure is printed and no activity starts.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.HomeActivity;

import org.json.JSONException;

/**
 * Opens CategoryActivity for one node of the category tree under adapter.rootIndex in
 * HomeActivity.categories.
 */
public final class SubcategoryClickListener implements View.OnClickListener {
    public final SubcategoryAdapter adapter;
    public final int childIndex;
    public final int groupIndex;

    public SubcategoryClickListener(SubcategoryAdapter adapter, int childIndex, int groupIndex) {
        this.adapter    = adapter;
        this.childIndex = childIndex;
        this.groupIndex = groupIndex;
    }

    @Override
    public final void onClick(View v) {
        SubcategoryAdapter adapter = this.adapter;
        try {
            Intent intent = new Intent(adapter.context, CategoryActivity.class);
            int child = this.childIndex;
            int group = this.groupIndex;
            // childIndex 0 means the group row itself: group 2 reads
            // categories[rootIndex].children[1], while group 2 with child 3 reads
            // children[1].children[2] of that entry.
            if (child == 0) {
                intent.putExtra("ID", HomeActivity.categories.getJSONObject(adapter.rootIndex).getJSONArray("children").getJSONObject(group - 1).getString("path"));
                intent.putExtra("CATEGORY_NAME", HomeActivity.categories.getJSONObject(adapter.rootIndex).getJSONArray("children").getJSONObject(group - 1).getString("name"));
            } else {
                intent.putExtra("ID", HomeActivity.categories.getJSONObject(adapter.rootIndex).getJSONArray("children").getJSONObject(group - 1).getJSONArray("children").getJSONObject(child - 1).getString("path"));
                intent.putExtra("CATEGORY_NAME", HomeActivity.categories.getJSONObject(adapter.rootIndex).getJSONArray("children").getJSONObject(group - 1).getJSONArray("children").getJSONObject(child - 1).getString("name"));
            }
            adapter.context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
