/*
 * Lists the filter options of a category screen as rows with a checkbox, a name and, for the
 * "image" filter type, a square thumbnail. Which options are checked lives outside the adapter, in
 * the static CategoryActivity.filterDataHashMap, keyed by the SEO filter id and the option key
 * joined by one space. Each bind reads that map to restore the checkbox and then attaches a
 * listener that writes changes back to it, so selections survive scrolling and view recycling. The
 * context must be an AppCompatActivity, because the screen width used for thumbnail sizes is read
 * from its window manager in the constructor.
 */
package quateren.opencart.doduae.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.FilterDetails;
import quateren.opencart.doduae.LoadImagewithPicasso;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.constants.AppThemeConstants;

public class FilterRecylerAdapter extends RecyclerView.Adapter<FilterRecylerAdapter.ViewHolder> {

    /**
     * The caller's list, kept by reference; addAll appends to it without notifying.
     */
    private List<FilterDetails> parentDataset;
    private List<FilterDetails> CheckboxDatalist;
    public static int LAYOUT_ITEM_GRID = 0;
    public static int LAYOUT_ITEM_LIST = 1;
    private int viewType;
    private Context mContext;
    private DoduaeApplication mDoduaeApplication;
    int screen_width;
    /**
     * str sets the filter type, matched ignoring case against "image" and "checkbox". With any
     * other value a row binds nothing.
     */
    public FilterRecylerAdapter(Context con, List<FilterDetails> items,String str) {
        this.mContext = con;
        filterType = str;
        this.parentDataset = items;

        this.mDoduaeApplication = mDoduaeApplication;
        this.viewType = LAYOUT_ITEM_LIST;
        // Width is read once here, so thumbnails keep their size if the screen later rotates.
        screen_width = getScreenWidth();
    }

    public int getViewType() {
        return viewType;
    }

    public void setType(int viewType) {

        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {

        return viewType;
    }
    private int getScreenWidth() {
        final Display display = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Pixel width; for example, 1080 makes thumbnails 1080 / 9.8 ≈ 110.2, truncated to 110
        // pixels square.
        return size.x;
    }

    @Override
    public FilterRecylerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = null;
    if (viewType == LAYOUT_ITEM_LIST) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_gridview_adapter, viewGroup, false);

        }
        FilterRecylerAdapter.ViewHolder viewHolder = new FilterRecylerAdapter.ViewHolder(view);
        return viewHolder;
    }
    /**
     * Scratch fields overwritten on each image-type bind; they carry nothing from one row to the
     * next.
     */
    private String filterOrGroupName;
    private String filterType;
    String imgUrl;
    String temp = "";
    String temp_group_id = "";

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (viewType == LAYOUT_ITEM_LIST) {
            final FilterDetails filt = (FilterDetails)parentDataset.get(position);
            Log.d("TitleName", filt.getName());

            final String Innerkey = filt.getKey();
            final String SeofilterId = filt.getSeofilterId();
            final String value = filt.getValue();
            String filterImage = filt.getFilterImage();
            String name = filt.getName();
            String group_id = filt.getGroup_id();
            String group_name = filt.getGroup_name();
            String option_grp_img = filt.getOption_grp_img();
            // The listener is removed before the reset below. Otherwise, unchecking a recycled
            // holder would fire the previous row's listener and delete that row's key from the
            // shared map.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(false);
            holder.filterName.setTypeface(null, Typeface.NORMAL);

            if (filterType.equalsIgnoreCase("image")) {
                // The saved check state is looked up only when both ids are non-empty; ids "12"
                // and "5" give the key "12 5".
                if (!SeofilterId.equalsIgnoreCase("") && !Innerkey.equalsIgnoreCase("")) {
                    if (CategoryActivity.filterDataHashMap.containsKey(SeofilterId + " " + Innerkey)) {
                        holder.checkBox.setChecked(true);
                        holder.filterName.setTypeface(null, Typeface.BOLD);
                    }
                }
                // A group_id other than "0" means the row shows its option group's image and name
                // instead of its own.
                if (!group_id.equalsIgnoreCase("0")) {
                    imgUrl = option_grp_img;
                    filterOrGroupName = group_name;
                } else {
                    imgUrl = filterImage;
                    filterOrGroupName = name;
                }
                if (!imgUrl.equalsIgnoreCase("")) {
                    // Spaces in the URL are encoded, so "red shoe.png" becomes "red%20shoe.png".
                    // An empty URL is passed on as is and ends up as a placeholder.
                    filterImagethumbnail(holder.imageView, imgUrl.replace(" ", "%20"), (int) (screen_width / 9.8), (int) (screen_width / 9.8));
                } else {
                    filterImagethumbnail(holder.imageView, imgUrl, (int) (screen_width / 9.8), (int) (screen_width / 9.8));
                }
                holder.filterName.setText(filterOrGroupName);
                // The option value rides on the checkbox tag and becomes the map value when the
                // box is checked.
                holder.checkBox.setTag(value);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                        String f_id = (String) compoundButton.getTag();
                        Log.d("filter_id", f_id);
                        if (ischecked) {
                            // Checking stores the value under the row's key, and unchecking
                            // removes the key. The ids come from this bind, so a recycled holder
                            // writes under its current row's key.
                            CategoryActivity.filterDataHashMap.put(SeofilterId + " " + Innerkey, "" + f_id);
                            Log.d("filter_data", SeofilterId + "     " + Innerkey + "      " + f_id);
                            holder.filterName.setTypeface(null, Typeface.BOLD);
                        } else {
                            CategoryActivity.filterDataHashMap.remove(SeofilterId + " " + Innerkey);
                            holder.filterName.setTypeface(null, Typeface.NORMAL);
                        }
                        Log.d("filter data","" + CategoryActivity.filterDataHashMap);
                    }
                });
            } else if (filterType.equalsIgnoreCase("checkbox")) {
                // Checkbox-type rows hide the thumbnail and let the name take the full width.
                holder.imageView.setVisibility(View.GONE);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.filterName.setLayoutParams(param);
                if (!SeofilterId.equalsIgnoreCase("") && !Innerkey.equalsIgnoreCase("")) {
                    if (CategoryActivity.filterDataHashMap.containsKey(SeofilterId + " " + Innerkey)) {
                        holder.checkBox.setChecked(true);
                        holder.filterName.setTypeface(null, Typeface.BOLD);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                }
                holder.filterName.setText(name);
                holder.checkBox.setTag(value);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        String f_id = (String) compoundButton.getTag();
                        if (isChecked) {
                            CategoryActivity.filterDataHashMap.put(SeofilterId + " " + Innerkey, "" + f_id);
                            holder.filterName.setTypeface(null, Typeface.BOLD);
                        } else {
                            CategoryActivity.filterDataHashMap.remove(SeofilterId + " " + Innerkey);
                            holder.filterName.setTypeface(null, Typeface.NORMAL);
                        }
                        Log.d("filter_data", "" + CategoryActivity.filterDataHashMap);
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        return parentDataset.size();
    }

    /**
     * Inner, not static, so the constructor can read the adapter's screen_width for the square
     * image size.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView filterName;
        CheckBox checkBox;
        ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            filterName = (TextView) v.findViewById(R.id.filter_name);
            checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            // Tints both checkbox state images with the theme filter color when the holder is
            // created, not on each bind.
            CustomRadioBtnBg(checkBox, AppThemeConstants.Filter_Color);

            imageView = (ImageView) v.findViewById(R.id.filterImage);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) (screen_width / 9.8), (int) (screen_width / 9.8));
            imageView.setLayoutParams(param);

        }

    }


    public void addAll(List<FilterDetails> result) {
        parentDataset.addAll(result);
    }

    /**
     * The width and height parameters are the target thumbnail size in pixels and hide the field
     * of the same name. An empty URL loads a placeholder at that size instead.
     */
    public void filterImagethumbnail(ImageView filterImage, String imageUrl, int screen_width, int screen_height) {
        LoadImagewithPicasso picasso = LoadImagewithPicasso.getContext(mContext);
        if (!imageUrl.equalsIgnoreCase("")) {
            picasso.loadthumbnailImage(filterImage, imageUrl, screen_width, screen_height);
        } else {
            picasso.loadPlaceHolder(filterImage, screen_width, screen_height);
        }
    }

    /**
     * The view's background must be a StateListDrawable whose first two states are LayerDrawables
     * holding BitmapDrawable layers checke_img and uncheck_img. Any other shape throws a
     * ClassCastException or a NullPointerException.
     */
    public static void CustomRadioBtnBg(View view, String mColor) {

        // parseColor throws IllegalArgumentException on an invalid color string before any
        // drawable is touched.
        int bgcolor = Color.parseColor(mColor);
        StateListDrawable states = (StateListDrawable) view.getBackground();
        Drawable.ConstantState constant = states.getConstantState();
        DrawableContainer.DrawableContainerState listState;
        listState = (DrawableContainer.DrawableContainerState) constant;
        Drawable[] children = listState.getChildren();

        // Variable with the layers of the first state

        LayerDrawable layer1 = (LayerDrawable) children[0];
        BitmapDrawable firstLayer1 = (BitmapDrawable) layer1.findDrawableByLayerId(R.id.checke_img);
        // Variable with the layers of the second state
        LayerDrawable layer = (LayerDrawable) children[1];
        BitmapDrawable firstLayer = (BitmapDrawable) layer.findDrawableByLayerId(R.id.uncheck_img);

        // Set the new colors for the layers
        firstLayer1.setColorFilter(new PorterDuffColorFilter(Color.parseColor(mColor), PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps each bitmap's alpha shape and replaces its pixels with the given color, so
        // both the checked and unchecked images take the theme color.
        firstLayer.setColorFilter(new PorterDuffColorFilter(Color.parseColor(mColor), PorterDuff.Mode.SRC_IN));

    }
}
