/*
 * Shows menu nodes as selectable rows, using each node's order both as the view type and as the
 * choice between two row styles, and publishes the sections under the selected row's path to a
 * CategoriesViewModel shared with the hosting activity. Selection runs through two fields: while
 * pendingSelection is set, every bind copies it into selectedPosition and loads the bound row's
 * path, and the bind that draws the selected row clears it. loadSection looks the path up in
 * MenuBuilder.itemsByPath and reshapes the result before setting it on the view model's
 * categories.
 */
package app.wishlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import app.model.MenuBuilder;
import app.model.MenuNode;
import app.ui.MainActivity2;
import app.viewmodel.CategoriesViewModel;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;

public final class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.HomeItemViewHolder> {
    public final Context context;
    public final List<MenuNode> items;
    public final DoduaeApplication app;
    public final HomeItemListener listener;
    public final CategoriesViewModel viewModel;
    /**
     * Index of the highlighted row, or -1 for none; every bind compares its position against it.
     */
    public int selectedPosition = -1;
    /**
     * Row index still waiting to be applied, or -1 once the selected row has been drawn; the
     * constructor sets it to 0, so row 0 starts selected.
     */
    public int pendingSelection = -1;

    public HomeItemAdapter(HomeActivity mContext,
                           List<MenuNode> items,
                           DoduaeApplication app,
                           HomeItemListener listener) {
        this.items = items;
        this.context = mContext;
        this.app = app;
        this.listener = listener;
        this.pendingSelection = 0;
        // Scoped to the HomeActivity, so observers elsewhere in that activity see the same
        // categories.
        viewModel = new ViewModelProvider(mContext).get(CategoriesViewModel.class);
    }

    @Override
    public final int getItemViewType(int position) {
        // The node's order doubles as the view type, so it picks the layout in onCreateViewHolder
        // and the style branch in onBindViewHolder.
        return items.get(position).order;
    }

    @Override
    public HomeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitems_list_content, parent, false);
        } else if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.offers_list_content, parent, false);
        }
        return new HomeItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeItemViewHolder holder, int position) {
        MenuNode menuNode = this.items.get(position);
        // The section loaded is the path of the row being bound at that moment. The last bind
        // before the pending value is cleared decides what categories holds.
        if (pendingSelection != -1) {
            // Example: on first layout pendingSelection is 0, so binding row 0 sets
            // selectedPosition to 0 and loads row 0's path; row 0 then matches below,
            // pendingSelection is cleared, and later binds load nothing.
            selectedPosition = pendingSelection;
            String title = menuNode.title;
            String path = menuNode.path;
            MenuNode currentNode = items.get(position);
            loadSection(path);
        }
            if (1 == menuNode.order) {
                // Unselected order-1 rows reset card, typeface, color, border and mark, because a
                // recycled holder may still carry the highlighted style.
                if (selectedPosition == -1 || selectedPosition != position) {
                    holder.card.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
                    holder.label.setTypeface(Typeface.DEFAULT);
                    holder.label.setTextColor(context.getResources().getColor(R.color.light_gray));
                    holder.titleLayout.setBackground(context.getResources().getDrawable(R.color.transparent_color));
                    holder.selectionMark.setVisibility(View.GONE);
                } else {
                    holder.card.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.label.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.label.setTextColor(Color.parseColor(AppConfig.themeColor));
                    holder.titleLayout.setBackground(context.getResources().getDrawable(R.drawable.border_top_bottom));
                    holder.selectionMark.setVisibility(View.VISIBLE);
                    pendingSelection = -1;
                }
            } else if (menuNode.order == 0) {
                // Order-0 rows always get the theme button style on the label; selection only
                // changes the card and border, and the mark stays hidden either way.
                MainActivity2.applyButtonTheme(holder.label, AppConfig.themeColor);
                if (selectedPosition == -1 || selectedPosition != position) {
                    holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.transparent_color));
                    holder.titleLayout.setBackground(context.getResources().getDrawable(R.color.transparent_color));
                    holder.selectionMark.setVisibility(View.GONE);
                } else {
                    holder.titleLayout.setBackground(context.getResources().getDrawable(R.drawable.border_top_bottom));
                    holder.card.setCardBackgroundColor(Color.parseColor("#ffffff"));
                    holder.selectionMark.setVisibility(View.GONE);
                    pendingSelection = -1;
                }
            }
            // Holders are recycled, so a row with an empty title clears the text, tag and click
            // listener of the row it last showed.
            if (!menuNode.title.equalsIgnoreCase("")) {
                holder.label.setClickable(true);
                // The tag holds the adapter position as of this bind.
                holder.label.setTag(position);
                // Titles go through Html.fromHtml, so markup in them is rendered and entities are
                // decoded.
                holder.label.setText(Html.fromHtml(menuNode.title));
                holder.label.setOnClickListener(new CategoryItemClickListener(HomeItemAdapter.this));
            } else {
                holder.label.setText("");
                holder.label.setTag(null);
                holder.label.setOnClickListener(null);
                holder.label.setClickable(false);
            }
        }

    /**
     * Both layouts must provide the content, category_item, selection_mark and title_layout views
     * looked up here.
     */
    public final class HomeItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;
        public final CardView card;
        public final View selectionMark;
        public final RelativeLayout titleLayout;

        public HomeItemViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.content);
            card = view.findViewById(R.id.category_item);
            selectionMark = view.findViewById(R.id.selection_mark);
            // The mark's color is fixed here once, so binding only toggles its visibility.
            selectionMark.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
            titleLayout = view.findViewById(R.id.title_layout);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Publishes the nodes registered under path to categories. A path with no entry leaves the
     * current value in place.
     */
    public final void loadSection(String path) {
        // An unknown path gives null and is handled below; the cast is unchecked, so the map value
        // must be a MenuNode list.
        List<MenuNode> items = (List<MenuNode>) MenuBuilder.itemsByPath.get(path);
        if (items != null) {
            // Example: for [A, B] with no children the result is two new nodes carrying A's and
            // B's order, image URL and path with empty titles; for [A] whose first child has
            // children, the result is a copy of A's children.
            List<MenuNode> separateList = new ArrayList<>();
            for (MenuNode item : items) {
                // For a node with children, the first child that has children of its own makes
                // a copy of this node's children the result and ends the scan. A child without
                // children makes the result a copy of the whole list. Each child's children list
                // must be non-null.
                if (item.children != null && !item.children.isEmpty()) {
                    for (MenuNode needed : item.children) {
                        if (needed.children.isEmpty()) {
                            separateList = new ArrayList<>(items);
                            continue;
                        }
                        separateList = new ArrayList<>(item.children);
                        break;
                    }
                    continue;
                }
                // The new node gets an empty title and the whole looked-up list as its last
                // argument.
                separateList.add(new MenuNode(item.order, "", item.imageUrl, item.path, items));
            }
            viewModel.categories.setValue(separateList);
        }
    }

    public interface HomeItemListener {
        void onItemSelected(String title, String path);
    }
}
