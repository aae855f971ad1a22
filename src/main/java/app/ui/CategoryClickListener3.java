/*
 * Handles a tap on a subcategory row. Row 0 opens the root category at the adapter's rootIndex. A
 * row whose item has exactly one child opens the matching entry of the root's children array. Any
 * other row is highlighted as the adapter's selected header and handed to the holder's own click
 * handling. Category path and name come from the shared HomeActivity.categories array and travel
 * as the ID and CATEGORY_NAME extras.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;

import org.json.JSONException;

public final class CategoryClickListener3 implements View.OnClickListener {
    public final int position;
    public final SubcategoryAdapter.GroupHolder holder;
    public final SubcategoryAdapter parent;
    public final SubcategoryItem item;

    public CategoryClickListener3(SubcategoryAdapter parent, int position, SubcategoryItem item, SubcategoryAdapter.GroupHolder holder) {
        this.parent = parent;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(parent.context, CategoryActivity.class);
        if (position == 0) {
            try {
                intent.putExtra("ID", HomeActivity.categories.getJSONObject(parent.rootIndex).getString("path"));
                intent.putExtra("CATEGORY_NAME", HomeActivity.categories.getJSONObject(parent.rootIndex).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (item.children != null && item.children.size() == 1) {
            try {
                // Row positions are one ahead of the children array because row 0 stands for the
                // root, so position 2 reads children[1].
                intent.putExtra("ID", HomeActivity.categories.getJSONObject(parent.rootIndex).getJSONArray("children").getJSONObject(position - 1).getString("path"));
                intent.putExtra("CATEGORY_NAME", HomeActivity.categories.getJSONObject(parent.rootIndex).getJSONArray("children").getJSONObject(position - 1).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // titleView is the header highlighted before; it is reset to transparent before the
            // new header takes the accent color, so this listener leaves one header marked.
            if (parent.titleView != null) {
                parent.titleView.setBackgroundResource(android.R.color.transparent);
                parent.titleView.setTextColor(ContextCompat.getColor(parent.context, R.color.secondary_text_color));
            }
            holder.header.setBackgroundResource(R.color.view_switcher_color);
            holder.header.setTextColor(ContextCompat.getColor(parent.context, android.R.color.white));
            parent.titleView = holder.header;
            holder.onClick(view);
            return;
        }
        parent.context.startActivity(intent);

    }
}
