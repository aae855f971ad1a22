/*
 * Lists CancelReason entries as single-choice radio rows with an optional icon. selectedPosition
 * starts at -1. OptionClickListener sets it from the tapped button's tag, reports the key and
 * redraws all rows, and each bind then checks and bolds only the row at selectedPosition.
 * getSelectedKey turns the current choice into one slash-joined string for callers.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import config.AppConfig;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import app.model.CancelReason;

import quateren.opencart.doduae.R;

public final class RadioOptionsAdapter extends RecyclerView.Adapter {

    public interface OptionSelectedListener {
        void onSelected(String key);
    }

    public final ArrayList<CancelReason> items;
    public final OptionSelectedListener listener;
    public int selectedPosition = -1;
    /**
     * Overwritten on every bind, so it holds the row bound last, not the chosen one.
     */
    public CancelReason selectedItem;

    /**
     * Joins the label, id and key of the chosen row; for example, label "Late", id "4" and key
     * "cr" give "Late/4/cr". Returns an empty string when nothing is chosen.
     */
    public final String getSelectedKey() {
        if (selectedPosition != -1) {
            String itemName = items.get(selectedPosition).label;
            String itemValue = items.get(selectedPosition).id;
            String itemType = items.get(selectedPosition).key;
            return itemName+"/"+itemValue+"/"+itemType;
        }
        return "";
    }

    public RadioOptionsAdapter(Context context, ArrayList<CancelReason> items, OptionSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RadioOptionViewHolder viewHolder = (RadioOptionViewHolder) holder;
        selectedItem = items.get(position);

        // selected option sync
        if (selectedPosition != -1 && position == selectedPosition) {
            viewHolder.radioButton.setChecked(position == selectedPosition);
            viewHolder.radioButton.setTag(position);;
            viewHolder.label.setTag(position);
            viewHolder.label.setTypeface(Typeface.DEFAULT_BOLD);
            selectedPosition = position;
        } else {
            // Every other row is explicitly unchecked and set to the normal typeface, since a
            // recycled holder may still show an earlier choice.
            viewHolder.radioButton.setChecked(false);
            viewHolder.radioButton.setTag(position);
            viewHolder.label.setTag(position);
            viewHolder.label.setTypeface(Typeface.DEFAULT);
        }

        // set labels and options
        viewHolder.label.setText(selectedItem.label);
        // imageUrl must be non-null; an empty string hides the icon instead of loading one.
        if (!selectedItem.imageUrl.equalsIgnoreCase("")) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            String imageUrl = selectedItem.imageUrl;

            RequestCreator request = Picasso.get().load(imageUrl);
            // fit() makes Picasso wait until the icon has a measured size and scale to it, and
            // centerCrop fills that size without distortion.
            request.fit();
            request.centerCrop();
            request.into(viewHolder.icon, null);
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }

        OptionClickListener optionClickListener = new OptionClickListener(this);
        viewHolder.radioButton.setOnClickListener(optionClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_options, parent, false);
        return new RadioOptionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (this.items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    /**
     * Inner row holder for item_radio_options. It removes the platform radio circle so that
     * radio_selection_with_img alone shows the state.
     */
    public final class RadioOptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final RadioButton radioButton;
        public final ImageView icon;

        public RadioOptionViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.label);
            radioButton = (RadioButton) itemView.findViewById(R.id.reason_radio_btn);
            icon = (ImageView) itemView.findViewById(R.id.icon);

            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.radio_selection_with_img);

            // Apply custom theme colors
            String customColorStr = AppConfig.accentColor;
            // AppConfig.accentColor must be a color string that Color.parseColor accepts, or it
            // throws IllegalArgumentException.
            int customColor = Color.parseColor(customColorStr);

            // Replace checked and unchecked drawable colors with your custom color
            StateListDrawable stateListDrawable = (StateListDrawable) radioButton.getBackground();
            // The tint depends on radio_selection_with_img listing the checked layer list first
            // and the unchecked one second, each holding a bitmap layer with the given id;
            // otherwise the casts fail.
            Drawable[] stateDrawables = ((DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState()).getChildren();

            // Accessing layers inside LayerDrawable for checked state
            LayerDrawable layerDrawableStateChecked = (LayerDrawable) stateDrawables[0];
            Drawable checkedStateDrawable = layerDrawableStateChecked.findDrawableByLayerId(R.id.checke_img);
            ((BitmapDrawable) checkedStateDrawable).setColorFilter(new PorterDuffColorFilter(customColor, PorterDuff.Mode.SRC_IN));

            // Accessing layers inside LayerDrawable for unchecked state
            LayerDrawable layerDrawableStateUnchecked = (LayerDrawable) stateDrawables[1];
            Drawable uncheckedStateDrawable = layerDrawableStateUnchecked.findDrawableByLayerId(R.id.uncheck_img);
            ((BitmapDrawable) uncheckedStateDrawable).setColorFilter(new PorterDuffColorFilter(customColor, PorterDuff.Mode.SRC_IN));
        }
    }
}
