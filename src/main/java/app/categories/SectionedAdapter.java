/*
 * Flattens the sections of a CategoryGridAdapter into a single run of RecyclerView positions and
 * binds each position as a header or a tile. rebuildItems fills parallel arrays indexed by
 * position, and getItemViewType, onBindViewHolder and SectionSpanSizeLookup read them, rebuilding
 * first when they are still null. An observer registered in the constructor rebuilds the arrays on
 * every data change notification, so they follow the categories list only when callers notify
 * after changing it. The code casts this to CategoryGridAdapter throughout, so that is the only
 * subclass it works with.
 */
package app.categories;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.model.MenuNode;
import app.ui.ImageLoader;
import app.ui.holder.TextViewHolder;

import quateren.opencart.doduae.R;

public abstract class SectionedAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * For position p, sectionIndexes[p] is its section and itemIndexes[p] its row inside that
     * section (0 for a header). headerFlags[p] and footerFlags[p] mark its kind, and all four
     * arrays have length totalItemCount.
     */
    public int[] sectionIndexes = null;
    public int[] itemIndexes = null;
    public boolean[] headerFlags = null;
    public boolean[] footerFlags = null;
    /**
     * Headers plus rows over all sections; getItemCount returns it.
     */
    public int totalItemCount = 0;

    public abstract int getSectionItemCount(int i);

    public final void onAttachedToRecyclerView(RecyclerView mRecyclerView) {
        super.onAttachedToRecyclerView(mRecyclerView);
        // Building here means getItemCount returns the real count before the first layout pass.
        rebuildItems();
    }

    // Maps each adapter position to its section, item index and header/footer flags.
    public final void rebuildItems() {
        int k;
        int i;

        // Reset first, since each rebuild recounts from scratch.
        totalItemCount = 0;
        List<MenuNode> categories = ((CategoryGridAdapter) this).categories;
        int sections = categories.size();
        for (k = 0; k < sections; k++) {
            // Each section adds its rows plus one header. Sections with 3 children, null children
            // and 2 children give (3+1)+(1+1)+(2+1) = 9 positions.
            totalItemCount += (0 + getSectionItemCount(k)) + 1;
        }
        sectionIndexes =  new int[totalItemCount];
        itemIndexes = new int[totalItemCount];
        headerFlags = new boolean[totalItemCount];
        footerFlags = new boolean[totalItemCount];

        // This second pass writes the arrays, so getSectionItemCount must return the same values
        // as in the first pass; otherwise the writes overrun or leave trailing defaults. In the
        // example above, position 0 heads section 0, 1 to 3 are its rows 0 to 2, 4 heads section
        // 1, 5 is its single row, 6 heads section 2, and 7 and 8 are its rows.
        k = 0;
        sections = categories.size();
        for (int s = 0; s < sections; s++) {
            headerFlags[k] = true;
            footerFlags[k] = false;
            sectionIndexes[k] = s;
            itemIndexes[k] = 0;
            k++;
            int sectionRowCount = getSectionItemCount(s);
            i = 0;
            while (i < sectionRowCount) {
                headerFlags[k] = false;
                footerFlags[k] = false;
                sectionIndexes[k] = s;
                itemIndexes[k] = i;
                k++;
                i++;
            }
        }
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int sectionIndex = sectionIndexes[position];
        int itemIndex = itemIndexes[position];
        if (headerFlags == null) {
            rebuildItems();
        }

        if (headerFlags[position]) {
           CategoryGridAdapter categoryGridAdapter = (CategoryGridAdapter)this;
           CategoryGridAdapter.CategoryTitleHolder categoryTitleHolder = (CategoryGridAdapter.CategoryTitleHolder)holder;
            int sections =categoryGridAdapter.categories.size();
            if(sections > 0) {
                MenuNode parentCategory = categoryGridAdapter.categories.get(sectionIndex);
                int childNodesCount = categoryTitleHolder.getAdapterPosition();
                String path = parentCategory.path;
                // A null children list counts as no children, as in the item branch.
                childNodesCount = (parentCategory.children != null) ? parentCategory.children.size() : 0;

                // The title bar appears only for a section with more than one child and a
                // non-empty title. Otherwise it is hidden and a splitter line separates the
                // section from the one above, except for section 0, which has nothing above it.
                if (childNodesCount > 1 && !parentCategory.title.equalsIgnoreCase("")) {
                    categoryTitleHolder.splitterView.setVisibility(View.GONE);
                    categoryTitleHolder.titleLayout.setVisibility(View.VISIBLE);

                    categoryTitleHolder.titleView.setText(Html.fromHtml(parentCategory.title));

                    // A click target is set only when the node has a path. The tag follows the
                    // "path/title/section" form that itemClickListener parses.
                    if (!parentCategory.path.equalsIgnoreCase("")) {
                        categoryTitleHolder.titleLayout.setTag(parentCategory.path + "/" + parentCategory.title+"/"+sectionIndex);
                        categoryTitleHolder.titleLayout.setOnClickListener(categoryGridAdapter.itemClickListener);
                    }
                } else {
                    categoryTitleHolder.titleLayout.setVisibility(View.GONE);
                    if (sectionIndex == 0) {
                        categoryTitleHolder.splitterView.setVisibility(View.GONE);
                    } else {
                        categoryTitleHolder.splitterView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (footerFlags == null) {
                rebuildItems();
            }
            if (footerFlags[position]) {
                ((TextViewHolder) holder).setText("Footer " + (sectionIndex + 1));
            } else {
                CategoryGridAdapter categoryGridAdapter = (CategoryGridAdapter)this;
                CategoryGridAdapter.CategoryHolder categoryHolder = (CategoryGridAdapter.CategoryHolder)holder;
                int sections =categoryGridAdapter.categories.size();
                if(sections > 0) {
                    MenuNode topCategory = categoryGridAdapter.categories.get(sectionIndex);
                    MenuNode category;
                    // A section whose node has children binds child itemIndex. A childless section
                    // has one row, which shows the node itself, matching getSectionItemCount.
                    if((topCategory.children != null) && (topCategory.children.size() > 0)) {
                        category= topCategory.children.get(itemIndex);
                    }else {
                        category= categoryGridAdapter.categories.get(sectionIndex);
                    }
                    String categoryTitle = "";
                    String categoryPath = "";
                    String imageUrl = "";
                    // title, path and imageUrl must be non-null here, since equalsIgnoreCase is
                    // called on each.
                    if (!category.title.equalsIgnoreCase("")) {
                        categoryTitle = category.title;
                    } else {
                        categoryTitle = "";
                    }
                    if (!category.path.equalsIgnoreCase("")) {
                        categoryPath = category.path;
                    } else {
                        categoryPath = "";
                    }
                    if (!category.imageUrl.equalsIgnoreCase("")) {
                        imageUrl = category.imageUrl;
                    } else {
                        imageUrl = "";
                    }
                    if (!imageUrl.equalsIgnoreCase("")) {
                        // Only spaces are escaped, as %20, before loading. The requested size
                        // equals the icon's square layout size.
                        ImageLoader.loadImage(categoryHolder.iconView, imageUrl.replace(" ", "%20"), (int) (categoryGridAdapter.screenWidth / categoryGridAdapter.tileDivisor), (int) (categoryGridAdapter.screenWidth / categoryGridAdapter.tileDivisor));
                    } else {
                        // Nodes without an image still get a placeholder at the same size, so
                        // tiles stay aligned.
                        ImageLoader.loadPlaceholder(categoryHolder.iconView, (int) (categoryGridAdapter.screenWidth / categoryGridAdapter.tileDivisor), (int) (categoryGridAdapter.screenWidth / categoryGridAdapter.tileDivisor));
                    }
                    if (!categoryTitle.equalsIgnoreCase("")) {
                        // A title containing the view_all text must hold a '/' or titleValue[1]
                        // throws. Title "A/B" shows "A" as plain text and tags both views
                        // "path/B/section", so the opened category is named B.
                        if (categoryTitle.contains(categoryGridAdapter.context.getResources().getString(R.string.view_all))) {
                            String[] titleValue = categoryTitle.split("/");
                            categoryTitle = titleValue[0];
                            String categoryName = titleValue[1];
                            categoryHolder.iconView.setTag(categoryPath + "/" + categoryName+"/"+sectionIndex);
                            categoryHolder.titleView.setTag(categoryPath + "/" + categoryName+"/"+sectionIndex);
                            categoryHolder.titleView.setText(categoryTitle);
                        } else {
                            categoryHolder.iconView.setTag(categoryPath + "/" + categoryTitle+"/"+sectionIndex);
                            categoryHolder.titleView.setTag(categoryPath + "/" + categoryTitle+"/"+sectionIndex);
                            // Html.fromHtml renders entities in titles, so "&amp;" displays as
                            // "&".
                            categoryHolder.titleView.setText(Html.fromHtml(categoryTitle));
                        }
                        categoryHolder.titleView.setClickable(true);
                    } else {
                        // An empty title yields a tag such as "path//3", which itemClickListener
                        // reads as an empty title.
                        categoryHolder.iconView.setTag(categoryPath + "//" + sectionIndex);
                        categoryHolder.titleView.setTag(categoryPath + "//" + sectionIndex);
                        categoryHolder.titleView.setText("");
                    }
                    // Listeners go on both views even when the title is empty, so every tile is
                    // tappable.
                    categoryHolder.titleView.setOnClickListener(categoryGridAdapter.itemClickListener);
                    categoryHolder.iconView.setOnClickListener(categoryGridAdapter.itemClickListener);
                }
            }
        }
    }

    /**
     * viewType values come from getItemViewType. The holders are inner classes of
     * CategoryGridAdapter, hence the outer.new form, which ties each holder to this adapter's
     * screenWidth and tileDivisor.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            CategoryGridAdapter categoryGridAdapter = (CategoryGridAdapter)this;
            View view = LayoutInflater.from(categoryGridAdapter.context).inflate(R.layout.home_category_title_, parent, false);
            CategoryGridAdapter.CategoryTitleHolder categoryTitleHolder = categoryGridAdapter.new CategoryTitleHolder(view);
            return categoryTitleHolder;
        } else if (viewType == -2) {
            CategoryGridAdapter categoryGridAdapter = (CategoryGridAdapter)this;
            View view = LayoutInflater.from(categoryGridAdapter.context).inflate(R.layout.textview_layout, parent, false);
            TextViewHolder categoryFooterHolder = new TextViewHolder(view);
            return categoryFooterHolder;
        } else {
            CategoryGridAdapter categoryGridAdapter = (CategoryGridAdapter)this;
            View view = LayoutInflater.from(categoryGridAdapter.context).inflate(R.layout.categories_grid_view, parent, false);
            CategoryGridAdapter.CategoryHolder catHolder = categoryGridAdapter.new CategoryHolder(view);
            return catHolder;
        }
    }

    // -1 header, -2 footer, -3 item
    public final int getItemViewType(int position) {
        // Each array is rebuilt when null, so this can run before attachment; rebuildItems fills
        // all four arrays together.
        if (sectionIndexes == null) {
            rebuildItems();
        }
        int sectionIndex = sectionIndexes[position];
        int itemIndex = itemIndexes[position];
        if (headerFlags == null) {
            rebuildItems();
        }

        if (headerFlags[position]) {
            return -1;
        }

        if (footerFlags == null) {
            rebuildItems();
        }
        if (footerFlags[position]) {
            return -2;
        } else {
            return -3;
        }
    }

    public SectionedAdapter() {
        // Registered at construction so that any notify call, even one made before attachment,
        // rebuilds the mapping.
        registerAdapterDataObserver(new DataChangeObserver());
    }

    /**
     * Every notification, whatever its range, rebuilds the whole mapping, so notifying a partial
     * range costs the same as a full change.
     */
    public final class DataChangeObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebuildItems();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rebuildItems();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuildItems();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            rebuildItems();
        }
    }
}
