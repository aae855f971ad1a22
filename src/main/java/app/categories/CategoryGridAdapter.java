/*
 * Supplies the data, view holders, tile size and click handling for a sectioned category grid
 * whose position mapping and binding live in SectionedAdapter. Each top-level MenuNode in
 * categories becomes one section: a header, then one tile per child, or a single tile for the node
 * itself when it has no children. Binding writes a "path/title/section" tag on each clickable
 * view, and itemClickListener parses that tag to open CategoryActivity. The screen width is read
 * once in the constructor, and both the holders and the binding code divide it by tileDivisor to
 * size every icon.
 */
package app.categories;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import util.DisplayUtils;

import app.model.MenuNode;
import app.ui.holder.TextViewHolder;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.analytics.DoduaeApplication;

import quateren.opencart.doduae.R;

public final class CategoryGridAdapter extends SectionedAdapter<CategoryGridAdapter.CategoryTitleHolder, CategoryGridAdapter.CategoryHolder, TextViewHolder> {
	public final List<MenuNode> categories;
    public Context context = null;
    public final DoduaeApplication application;
    public final int screenWidth;
    public final double tileDivisor = 5;

    /**
     * Needs a HomeActivity rather than any Context because the display width comes from its
     * WindowManager. The raw categories list is stored unchecked and is expected to hold MenuNode
     * objects.
     */
    public CategoryGridAdapter(HomeActivity context, List categories, DoduaeApplication application) {
        this.context = context;
        this.categories = categories;
        this.context = context;
        // Width in pixels, read once into a final field. With a 1080 px wide display and
        // tileDivisor 5, each icon is 216 px square.
        this.screenWidth = DisplayUtils.getDisplaySize(context.getWindowManager().getDefaultDisplay()).x;
        this.application = application;
    }

    /**
     * A node with null or empty children still takes one row, its own tile, so every section has
     * at least one row after its header. For example, three children give 3 rows and no children
     * give 1.
     */
    public int getSectionItemCount(int section) {
        return (categories.get(section).children != null && categories.get(section).children.size() > 0) ? categories.get(section).children.size() : 1;
    }

    /**
     * Only rebuildItems fills totalItemCount, so it stays 0 until the adapter is attached or a
     * data change notification rebuilds the arrays.
     */
    public int getItemCount() {
        return totalItemCount;
    }

    public long getItemId(int position) {
        return position;
    }

    public final class CategoryHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ImageView iconView;

        public CategoryHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(quateren.opencart.doduae.R.id.category_title);
            this.iconView = itemView.findViewById(quateren.opencart.doduae.R.id.category_icon);

            // Forces the icon to a square of screenWidth / tileDivisor, the same size ImageLoader
            // is asked for during binding.
            this.iconView.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) (screenWidth / tileDivisor),
                    (int) (screenWidth / tileDivisor)
            ));
        }
    }

    public final class CategoryTitleHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final RelativeLayout titleLayout;
        public final View splitterView;

        public CategoryTitleHolder(View itemView) {
            super(itemView);
            this.titleLayout = itemView.findViewById(quateren.opencart.doduae.R.id.title_layout);
            this.titleView = itemView.findViewById(R.id.title);
            this.splitterView = itemView.findViewById(quateren.opencart.doduae.R.id.splitter);
        }
    }

    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // tag is "path/title/section"; the title runs to the last '/'
            String tag = (String) view.getTag();
            String[] tagValue = tag.split("/");
            Intent intent;
            String path;
            String title;

            // The path is everything before the first slash, so a path containing '/' would be cut
            // short. Tag "12/Men/Boys/2" gives path "12" and title "Men/Boys"; tag "12//3" gives
            // an empty title.
            path = tagValue[0];
            title = tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('/'));

            // deals and promotion read the private SalesCategoryView preference isOfferGridView,
            // which defaults to false. Every branch in this chain builds an intent for
            // CategoryActivity.
            if (path.equals("deals")) {

                if (CategoryGridAdapter.this.context.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE).getBoolean("isOfferGridView", false)) {
                    intent = new Intent(CategoryGridAdapter.this.context, CategoryActivity.class);
                } else {
                    intent = new Intent(CategoryGridAdapter.this.context, CategoryActivity.class);
                }

            } else if (path.equals("promotion")) {
                if (CategoryGridAdapter.this.context.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE).getBoolean("isOfferGridView", false)) {
                    intent = new Intent(CategoryGridAdapter.this.context, CategoryActivity.class);
                } else {
                    intent = new Intent(CategoryGridAdapter.this.context, CategoryActivity.class);
                }

            } else {
                intent = new Intent(CategoryGridAdapter.this.context, CategoryActivity.class);
            }

            intent.putExtra("ID", path);
            intent.putExtra("CATEGORY_NAME", title);
            // CLEAR_TOP with SINGLE_TOP reuses a CategoryActivity already in the task: activities
            // above it are finished, and it receives the intent through onNewIntent instead of a
            // new instance being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            CategoryGridAdapter.this.context.startActivity(intent);
        }
    };
}
