/*
 * Lists top-level MenuNode categories as tappable rows and highlights one selected row. A tap
 * reports the title, path and position to the Callbacks owner, then marks that row as selected and
 * redraws the list. A row index given to the constructor pre-selects a row. addAllListCategories
 * replaces the contents of the list passed in, which the caller shares, and refreshes the view.
 */
package quateren.opencart.doduae.homeAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.Constants;
import app.model.MenuNode;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ViewHolder> {

    private Context mContext;
    public static int LAYOUT_ITEM_LIST = 1;
    /**
     * Never assigned here, so it is 0 and public static, shared across instances.
     */
    public static int LAYOUT_ITEM_GRID;
    private int viewType;
    private DoduaeApplication mDoduaeApplication;
    private List<MenuNode> parentDataset;
    private boolean mTwoPane;
    public static Dialog progressdialog;
    int screen_width;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition=-1;
    Callbacks callbacks;
    private SharedPreferences configShared;
    private SharedPreferences.Editor editor;
    /**
     * Row to pre-select, or -1 for none. Bind and click reset it to -1.
     */
    private int row_index=-1;
    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public interface Callbacks {
        void onItemSelected(String categoryName, String path, int position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public CardView category_item_layout;
        View selection_mark;
        public ViewHolder(View v) {
            super(v);
            // Views are looked up only in list mode, so in grid mode the holder's fields stay
            // null.
            if (viewType == LAYOUT_ITEM_LIST) {
                this.categoryName = (TextView) v.findViewById(R.id.content);
                this.category_item_layout = (CardView) v.findViewById(R.id.category_item);
                this.selection_mark=v.findViewById(R.id.selection_mark);
                // Color.parseColor throws IllegalArgumentException if the theme constant is not a
                // valid color string.
                selection_mark.setBackgroundColor(Color.parseColor(Constants.APP_THEME_COLOR));
            }
        }
    }
    /*constructor with viewType
     *here viewType selects the item layout*/
    public HomeListAdapter(Context context, List<MenuNode> myDataset, DoduaeApplication doduaeApplication, int viewType , Callbacks callbacks, int row_index) {
        parentDataset = myDataset;
        // The width comes from HomeActivity's static field, so it must be set before this adapter
        // is built.
        screen_width= HomeActivity.screen_width;
        mContext = context;
        mDoduaeApplication = doduaeApplication;
        this.viewType = viewType;
        this.callbacks = callbacks;
        this.row_index=row_index;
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
    private int getScreenWidth() {
        Display display = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Create a new View
     **/
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = null;
        if (viewType == LAYOUT_ITEM_GRID) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_grid_view, parent, false);
        }
        if (viewType == LAYOUT_ITEM_LIST) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitems_list_content, parent, false);
        }

        return new ViewHolder(v);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     * Get category at wanted position
     * Set item views based on your views and data model
     **/
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // In grid mode, binding leaves the cell as inflated.
        if (viewType == LAYOUT_ITEM_LIST) {
            final MenuNode category = parentDataset.get(position);
            // The constructor's row index overrides the selection on each bind until the
            // highlighted row has been drawn once or a row is tapped.
            if(row_index!=-1){
                selectedPosition=row_index;
            }

            if (!category.getTitle().equalsIgnoreCase("")) {
                holder.categoryName.setClickable(true);
                holder.categoryName.setTag(category.getTitle());
                 holder.categoryName.setText(Html.fromHtml(category.getTitle()));
                holder.categoryName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the bound position and reads the item at that
                        // index when the tap happens, which relies on the list not shifting
                        // between bind and click.
                        String categoryName = parentDataset.get(position).getTitle();
                        String path=parentDataset.get(position).getPath();
                        callbacks.onItemSelected(categoryName, path, position);
                        // Clearing row_index stops the constructor's pre-selection from overriding
                        // the tapped row on later binds.
                        row_index=-1;
                        selectedPosition=position;
                        setSelectedPosition(selectedPosition);
                    }
                });
            } else {
                // Recycled holders may carry a previous row's listener and text, so an untitled
                // row is reset to an inert, empty state.
                holder.categoryName.setOnClickListener(null);
                holder.categoryName.setClickable(false);
                holder.categoryName.setTag(null);
                holder.categoryName.setText("");
            }
            // With no selection (-1), every row takes the unselected style.
            if(selectedPosition!=-1 && selectedPosition==position){
                holder.category_item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.categoryName.setTypeface(Typeface.DEFAULT_BOLD);
                holder.categoryName.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.categoryName.setBackground(mContext.getResources().getDrawable(R.drawable.border_top_bottom));
                holder.selection_mark.setVisibility(View.VISIBLE);
                // Once the pre-selected row has been drawn, row_index is cleared so later taps
                // decide the selection.
                row_index=-1;

            } else {
                // Undoes every style the selected branch sets, because a recycled holder may have
                // shown the selected row before.
                holder.category_item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_color));
                holder.categoryName.setTypeface(Typeface.DEFAULT);
                holder.categoryName.setTextColor(mContext.getResources().getColor(R.color.light_gray));
                holder.categoryName.setBackground(mContext.getResources().getDrawable(R.color.transparent_color));
                holder.selection_mark.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return parentDataset.size();
    }

    public String getItemTitleAndPath(int position){
      // Title and path are joined with no separator; for example, "Shoes" and "25" give "Shoes25".
      return parentDataset.get(position).getTitle()+parentDataset.get(position).getPath();
    }

    /**
     * Stores the selection and then refreshes all rows.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition=selectedPosition;
        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }).run();
    }
    /**
     * Returns null when nothing is selected or the selection is past the end of the list.
     */
    public MenuNode getSelectedItem(){
         if(selectedPosition!=-1 && selectedPosition<parentDataset.size())
        return parentDataset.get(selectedPosition);
         else
        return null;
    }

    /**
     * Logs the title and refreshes all rows. The position and path arguments are not read.
     */
    protected void onCLickCategory(int position,String title,String path) {
        Log.d("getTagTitle",title);
        notifyDataSetChanged();
    }

    public void addAllListCategories(List<MenuNode> categoriesLists){
        // Clears the list instance given to the constructor, so a caller holding that list sees it
        // replaced too.
        parentDataset.clear();
        parentDataset.addAll(categoriesLists);
        notifyDataSetChanged();
    }
}
