/*
 * Feeds an expandable RecyclerView whose group rows are SubcategoryItem objects and whose child
 * rows are CategoryRow objects. Group headers show an arrow that follows the holder's expansion
 * state, and clicks on their text go to CategoryClickListener3. Child clicks go to
 * SubcategoryClickListener, which uses rootIndex and the row's tags to find the category to open.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.Subcategory;
import quateren.opencart.doduae.analytics.DoduaeApplication;

public final class SubcategoryAdapter extends ExpandableRecyclerAdapter<SubcategoryAdapter.GroupHolder, SubcategoryAdapter.ChildHolder> {
    public TextView titleView;
    public DoduaeApplication application = null;
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Index of the top-level entry in HomeActivity.categories whose children this adapter lists.
     */
    public final int rootIndex;

    public final class ChildHolder extends ChildViewHolder {
        public final TextView label;

        public ChildHolder(View v) {
            super(v);
            this.label = (TextView) v.findViewById(R.id.lblListItem);
        }
    }

    public final class GroupHolder extends ParentViewHolder {
        public final TextView header;

        public GroupHolder(View v) {
            super(v);
            this.header = (TextView) v.findViewById(R.id.lblListHeader);
            // The up arrow marks a collapsed group; the down arrow marks an expanded one.
            this.header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
        }

        /**
         * Sets the arrow for the new state first, then collapses or expands, so the icon shows the
         * state the group is moving to.
         */
        @Override
        public final void onClick(View v) {
            TextView textView = this.header;
            if (isExpanded()) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                collapseView();
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                expandView();
            }
        }
    }

    public SubcategoryAdapter(Subcategory activity, ArrayList groups, int rootIndex) {
        super(groups);
        this.context = activity;
        // Reads the app field straight from the Subcategory activity, so the adapter must be built
        // with that activity type.
        this.application = activity.app;
        this.inflater = LayoutInflater.from(activity);
        this.rootIndex = rootIndex;
    }

    @Override
    public final void onBindChildViewHolder(ChildHolder holder, int position, Object childListItem) {
        CategoryRow categoryRow = (CategoryRow) childListItem;
        // Titles are parsed as HTML, so entities and tags in category names render as formatted
        // text.
        holder.label.setText(Html.fromHtml(categoryRow.mTitle));
        // A new listener is made on each bind because holders are reused for other rows; mChildTag
        // becomes the child index and mParentTag the group index.
        holder.label.setOnClickListener(new SubcategoryClickListener(this, categoryRow.mChildTag, categoryRow.mParentTag));
    }

    @Override
    public final void onBindParentViewHolder(GroupHolder holder, int position, ParentListItem group) {
        SubcategoryItem item = (SubcategoryItem) group;
        holder.header.setText(Html.fromHtml(item.title));
        TextView textView = holder.header;
        boolean showArrow = true;
        // The first row and groups with exactly one child get no arrow, while a null children list
        // still gets one; a group at position 2 with three children shows the arrow for its state.
        if (position == 0 || (item.children != null && item.children.size() == 1)) {
            showArrow = false;
        }
        if (!showArrow) {
            // Clears any arrow that a reused holder may still carry.
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, holder.isExpanded() ? R.drawable.down_arrow : R.drawable.up_arrow, 0);
        }
        // CategoryClickListener3 receives the position, the item and the holder.
        textView.setOnClickListener(new CategoryClickListener3(this, position, item, holder));
    }

    @Override
    public final ChildHolder onCreateChildViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ChildHolder(this.inflater.inflate(R.layout.item_subcategory_fragment_elv_child, parent, false));
    }

    @Override
    public final GroupHolder onCreateParentViewHolder(ViewGroup parent) {
        return new GroupHolder(this.inflater.inflate(R.layout.item_subcategory_fragment_elv_group, parent, false));
    }
}
