/*
 * Shows MenuNode child categories as a grid of square icons with titles, sized from the screen
 * width, and opens an activity when a cell is tapped. onBindViewHolder writes a "path/title" tag
 * on both the icon and the title view. The shared click listener splits that tag and calls
 * goToClass, which picks the target activity class from DoduaeApplication by path and starts it.
 * When the adapter is built with the single-item flag and the list holds exactly one node, the
 * first bind opens that node at once and clears the flag, so this happens only once. The context
 * must be an AppCompatActivity because the screen width is read from its window manager.
 */
package quateren.opencart.doduae.homeAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.ImageLoader;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import app.model.MenuNode;

public class HomeGridAdapter extends RecyclerView.Adapter<HomeGridAdapter.ViewHolder> {

    private Context mContext;
    public static int LAYOUT_ITEM_LIST = 1;
    /**
     * Never assigned here, so it holds 0 and is static and public, shared by every instance.
     */
    public static int LAYOUT_ITEM_GRID;
    private int viewType;
    private DoduaeApplication mDoduaeApplication;
    private List<MenuNode> childDataset;
    private boolean mTwoPane;
    public static Dialog progressdialog;
    int screen_width;
    private int row_index;
    /**
     * One-shot flag. It is cleared by the first bind that sees a single-item list.
     */
    private boolean isCheckedSingleItemFirstTime = false;
    private SharedPreferences configShared;
    private SharedPreferences.Editor editor;

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public TextView category_title;
        public ImageView category_icon;
        public LinearLayout category_item_layout;
        public ViewHolder(View v) {
            super(v);

                category_title=(TextView) v.findViewById(R.id.category_title);
                category_icon=(ImageView)v.findViewById(R.id.category_icon);
                // Square icon of screen_width/5.5 pixels; for example, a width of 1080 gives
                // 196.36, cast to 196. It reads the adapter's screen_width, which the constructor
                // sets before any holder exists.
                category_icon.setLayoutParams(new LinearLayout.LayoutParams((int)(screen_width/5.5), (int)(screen_width/5.5)));

        }
    }
    /*constructor with viewType
     *here viewType selects the item layout*/
    public HomeGridAdapter(Context context, List<MenuNode> myDataset, DoduaeApplication doduaeApplication, int viewType, boolean isCheckedSingleItemFirstTime) {
        childDataset = myDataset;
        mContext = context;
        // Must run after mContext is assigned, because getScreenWidth casts and reads mContext.
        screen_width = getScreenWidth();
        mDoduaeApplication = doduaeApplication;
        this.viewType = viewType;
        this.isCheckedSingleItemFirstTime = isCheckedSingleItemFirstTime;
    }

    private int getScreenWidth() {
        // Throws ClassCastException if the context is not an AppCompatActivity.
        Display display = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
    /**
     * Gets the item layout type
     **/
    public int getViewType() {
        return this.viewType;
    }

    public void setType(int type) {
        this.viewType = type;
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }


    /**
     * Create a new View
     **/
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = null;
        // Only a viewType equal to LAYOUT_ITEM_GRID (0 here) inflates the grid cell.
        if (viewType == LAYOUT_ITEM_GRID) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_grid_view, parent, false);
        }

        return new ViewHolder(v);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     * Get category at wanted position
     * Set item views based on your views and data model
     **/
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final MenuNode childCD = childDataset.get(position);
        // a single child category opens directly
        if(isCheckedSingleItemFirstTime){
            // Auto-open applies only when the whole list has exactly one node.
            if(getItemCount()==1){
                // Cleared before navigating, so later rebinds of the same cell do not start the
                // activity again.
                isCheckedSingleItemFirstTime = false;
                if(!childCD.getTitle().equalsIgnoreCase("")
                        &&childCD.getTitle().contains(mContext.getResources().getString(R.string.view_all))) {
                    String CategoryNameTitle = childCD.getTitle();
                    String[] SplitedCat = CategoryNameTitle.split("/");
                    // For a title such as "A/B" that contains the view-all text, navigation uses
                    // the second segment "B", the same value the click tag carries.
                    String Title = SplitedCat[1];
                    goToClass(childCD.getPath(), Title);
                }else{
                    goToClass(childCD.getPath(), childCD.getTitle());
                }

            }

        }

        // An empty image URL gets a placeholder of the same size. Otherwise spaces are encoded as
        // %20 before loading.
        if (!childDataset.get(position).getImageUrl().equalsIgnoreCase("")) {
            ImageLoader.loadImage(holder.category_icon, childCD.getImageUrl().replace(" ", "%20"), (int) (screen_width / 5.5), (int) (screen_width / 5.5));
        } else {
            ImageLoader.loadPlaceholder(holder.category_icon, (int) (screen_width / 5.5), (int) (screen_width / 5.5));
        }
        if (!childCD.getTitle().equalsIgnoreCase("")) {
            if(childCD.getTitle().contains(mContext.getResources().getString(R.string.view_all))) {

                String CategoryNameTitle = childCD.getTitle();
                String[] SplitedCat = CategoryNameTitle.split("/");
                // The first segment is shown and the second goes into the tag; for example, "A/B"
                // displays "A" and tags "path/B".
                String Title = SplitedCat[0];
                String LabelMore = SplitedCat[1];

                holder.category_icon.setTag(childCD.getPath() +"/"+ LabelMore);
                holder.category_title.setTag(childCD.getPath() +"/"+ LabelMore);
                     holder.category_title.setText(Title);
            } else {
                 holder.category_icon.setTag(childCD.getPath() +"/"+ childCD.getTitle());
                 holder.category_title.setTag(childCD.getPath() +"/"+ childCD.getTitle());
                 // Only titles without the view-all text are parsed as HTML.
                 holder.category_title.setText(Html.fromHtml(childCD.getTitle()));
            }
            holder.category_title.setClickable(true);
        } else {
            // Null tags make the click listener return early, so untitled cells do nothing when
            // tapped, even after view recycling.
            holder.category_icon.setTag(null);
            holder.category_title.setTag(null);
        }
        holder.category_title.setOnClickListener(categoryOnClickListener);
         holder.category_icon.setOnClickListener(categoryOnClickListener);
    }

    public View.OnClickListener categoryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String category = (String) v.getTag();
            if (category == null) {
                return;
            }
            // Only the first two "/" segments are used; for example, tag "25/Shoes" gives catID
            // "25" and catName "Shoes", and a title such as "Men/Shoes" reaches goToClass as
            // "Men".
            String[] SplitTags=category.split("/");
            String catID = SplitTags[0]; // Path.
            String catName = SplitTags[1]; // Title.
            //Selected child category goToClass
            goToClass(catID, catName);
        }
    };

    @Override
    public int getItemCount() {
        return childDataset.size();
    }

    public void goToClass(String id, String catTitle) {

        Intent subIntent = null;
        // The paths "deals" and "promotion" open the class from viewDailyDealsList. Every other
        // path opens viewCategoryList. Each target gets the ID and CATEGORY_NAME extras.
        if (id.equals("deals")) {
            SharedPreferences saleCatStyle = mContext.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE);
            boolean isGridViewCheck = saleCatStyle.getBoolean("isOfferGridView",false);
            if (isGridViewCheck) {
                subIntent = new Intent(mContext, mDoduaeApplication.viewDailyDealsList());
            } else {
                subIntent = new Intent(mContext, mDoduaeApplication.viewDailyDealsList());
            }
            subIntent.putExtra("ID", id);
            subIntent.putExtra("CATEGORY_NAME", catTitle);
        }else if (id.equals("promotion")) {
            SharedPreferences saleCatStyle = mContext.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE);
            boolean isGridViewCheck = saleCatStyle.getBoolean("isOfferGridView",false);
            if (isGridViewCheck) {
                subIntent = new Intent(mContext, mDoduaeApplication.viewDailyDealsList());
            } else {
                subIntent = new Intent(mContext, mDoduaeApplication.viewDailyDealsList());
            }
            subIntent.putExtra("ID", id);
            subIntent.putExtra("CATEGORY_NAME", catTitle);
        } else {
            subIntent = new Intent(mContext, mDoduaeApplication.viewCategoryList());
            subIntent.putExtra("ID", id);
            subIntent.putExtra("CATEGORY_NAME", catTitle);
        }

        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity in the
        // task, finishing the activities above it and delivering the intent to onNewIntent instead
        // of creating a new instance.
        subIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(subIntent);
    }

    /**
     * Appends to the list passed to the constructor without notifying the adapter, so the caller
     * must refresh the RecyclerView.
     */
    public void addAll(List<MenuNode> childCategorieslists) {
        childDataset.addAll(childCategorieslists);
    }
}
