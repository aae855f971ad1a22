/*
 * Binds filter options into rows with a checkbox and a label, plus a square thumbnail in "image"
 * mode. Selection state lives in the static CategoryActivity.filterMap, keyed by seofilterId +
 * "&%" + dynamicId. Binding reads that map to restore each row's check and bold label, and the
 * per-row ImageFilterCheckListener or CheckboxFilterCheckListener writes to it when the user
 * toggles. The thumbnail side is screenWidth / 9.8, computed once from the activity's display and
 * used by both the holder and image loading.
 */
package app.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.R;

import util.DisplayUtils;
import app.filter.FilterOption;
import app.ui.ImageLoader;
import theme.ThemeColors;

/**
 * RecyclerView adapter for rendering filter options in grid/list.
 */
public final class FilterAdapter extends RecyclerView.Adapter {

    /**
     * Compared case-insensitively. Any other value leaves a row with only the reset steps applied
     * and no listener.
     */
    public final String displayMode; // "image" or "checkbox"
    public final List<FilterOption> items;
    /**
     * Always 1. getItemViewType returns it, so onCreateViewHolder inflates the grid layout and
     * onBindViewHolder binds every row.
     */
    public final int layoutType;
    /**
     * Scratch values for image mode, filled from either the group or the option fields. They are
     * overwritten on every bind and keep the last bound row's values.
     */
    public String displayName;
    public String imageUrl;
    public final int screenWidth;

    /**
     * Constructs a FilterAdapter.
     *
     * @param context     Activity used for the screen size.
     * @param filterItems List of FilterOption.
     * @param displayMode "image", "checkbox", etc.
     */
    public FilterAdapter(FragmentActivity context, ArrayList filterItems, String displayMode) {
        this.displayMode = displayMode;
        items = filterItems;
        layoutType = 1;
        // Context is cast to AppCompatActivity here, so a FragmentActivity that is not one throws
        // ClassCastException.
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        screenWidth = DisplayUtils.getDisplaySize(display).x;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_gridview_adapter, parent, false);
        }
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        if (layoutType == 1) {
            FilterOption option = items.get(position);
            String seofilter_id = option.seofilterId;
            String dynamicId = option.dynamicId;
            String valueForProduct = option.value;
            String optionName = option.name;
            String groupId = option.groupId;
            String groupName = option.groupName;
            String filterImage = option.filterImage;
            String optionGroupImage = option.optionGroupImage;

            // The listener is removed before the reset, so setChecked on a recycled holder cannot
            // drop the previous row's key from filterMap. Check state and typeface are then
            // rebuilt from scratch.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(false);
            viewHolder.label.setTypeface(null, Typeface.NORMAL);

            if (displayMode.equalsIgnoreCase("image")) {
                // A row is restored as checked only when both ids are non-empty and filterMap
                // holds their joined key. For seofilterId "3" and dynamicId "9" that key is
                // "3&%9".
                if (!seofilter_id.equalsIgnoreCase("") && !dynamicId.equalsIgnoreCase("")) {
                    if (CategoryActivity.filterMap != null) {
                        if (CategoryActivity.filterMap.containsKey(seofilter_id + "&%" + (dynamicId))) {
                            viewHolder.checkBox.setChecked(true);
                            viewHolder.label.setTypeface(null, Typeface.BOLD);
                        }
                    }
                }
                // Any groupId other than "0" shows the group's image and name instead of the
                // option's own.
                if (!groupId.equalsIgnoreCase("0")) {
                    imageUrl = optionGroupImage;
                    displayName = groupName;
                } else {
                    imageUrl = filterImage;
                    displayName = optionName;
                }
                // An empty URL loads the placeholder. Spaces are encoded as %20 before the image is
                // requested.
                String url = imageUrl.replace(" ", "%20");
                // On a 1080-pixel-wide screen this is (int)(1080 / 9.8) = 110, the same size the
                // holder gives the ImageView.
                int size = (int) (screenWidth / 9.8);
                if (!url.equalsIgnoreCase("")) {
                    ImageLoader.loadImage(viewHolder.image, url, size, size);
                } else {
                    ImageLoader.loadPlaceholder(viewHolder.image, size, size);
                }
                viewHolder.label.setText(displayName);
                // The tag carries option.value, which the check listener stores as the filterMap
                // value.
                viewHolder.checkBox.setTag(valueForProduct);
                // The listener is attached last, so the restore steps above never write to
                // filterMap.
                viewHolder.checkBox.setOnCheckedChangeListener(new ImageFilterCheckListener(seofilter_id, dynamicId, viewHolder));
            } else if (displayMode.equalsIgnoreCase("checkbox")) {
                // Checkbox mode hides the thumbnail and stretches the label across the full row
                // width.
                viewHolder.image.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewHolder.label.setLayoutParams(params);
                if (!seofilter_id.equalsIgnoreCase("") && !dynamicId.equalsIgnoreCase("")) {
                    if (CategoryActivity.filterMap.containsKey(seofilter_id + "&%" + dynamicId)) {
                        viewHolder.checkBox.setChecked(true);
                        viewHolder.label.setTypeface(null, Typeface.BOLD);
                    } else {
                        viewHolder.checkBox.setChecked(false);
                    }
                }
                viewHolder.label.setText(optionName);
                viewHolder.checkBox.setTag(valueForProduct);
                viewHolder.checkBox.setOnCheckedChangeListener(new CheckboxFilterCheckListener(seofilter_id, dynamicId, viewHolder));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return layoutType;
    }

    /**
     * ViewHolder for filter item.
     */
    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final CheckBox checkBox;
        public final ImageView image;

        public FilterViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.filter_name);
            checkBox = itemView.findViewById(R.id.checkBox);
            // The checkbox background must be a StateListDrawable whose first two children are
            // LayerDrawables holding the checke_img and uncheck_img layers, otherwise the casts
            // throw. SRC_IN keeps each bitmap's shape and fills it with the accent color.
            int accent = Color.parseColor(ThemeColors.accentColor);
            StateListDrawable stateListDrawable = (StateListDrawable) checkBox.getBackground();
            DrawableContainer.DrawableContainerState constantState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
            Drawable[] children = constantState.getChildren();
            LayerDrawable checkedLayer = (LayerDrawable) (children[0]);
            BitmapDrawable checkedBitmap = (BitmapDrawable) checkedLayer.findDrawableByLayerId(R.id.checke_img);
            checkedBitmap.setColorFilter(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_IN));
            LayerDrawable uncheckedLayer = (LayerDrawable) (children[1]);
            BitmapDrawable uncheckedBitmap = (BitmapDrawable) uncheckedLayer.findDrawableByLayerId(R.id.uncheck_img);
            uncheckedBitmap.setColorFilter(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_IN));
            image = itemView.findViewById(R.id.filterImage);
            // Non-static holder, so it can read screenWidth. Each thumbnail side is screenWidth /
            // 9.8, matching the size requested from ImageLoader.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth / 9.8), (int) (screenWidth / 9.8));
            image.setLayoutParams(params);
        }
    }



}
