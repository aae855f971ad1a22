/*
 * Shows a list of RadioOption values as single-choice radio buttons in a RecyclerView, either as
 * square image tiles or as plain text labels. selectedValue decides which row starts checked: the
 * first bound row that matches it, or simply the first bound row when it is the
 * "selectDefaultposition" marker, becomes selectedPosition, and firstBind makes that happen only
 * once. Each later bind checks a button only when its row equals selectedPosition. Stock text
 * decides whether a row is dimmed and disabled, and each button stores its row position in its tag
 * for the click listener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import theme.ThemeColors;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.model.RadioOption;
import image.ImageTransform;
import app.ui.ImageLoader;
import app.ui.MainActivity2;
import util.DisplayUtils;

import quateren.opencart.doduae.R;

public final class ImageRadioAdapter extends RecyclerView.Adapter {

    public final List<RadioOption> items;
    public final Context context;
    /**
     * Row of the checked button, or -1 while none is chosen.
     */
    public int selectedPosition;
    public final int itemWidth;
    /**
     * True until the initial selection has been applied; after that, selectedValue no longer moves
     * the check.
     */
    public boolean firstBind;
    public final String selectedValue;

    public ImageRadioAdapter(Context context, ArrayList<RadioOption> items, String selectedValue) {
        this.selectedPosition = -1;
        this.firstBind = true;
        this.items = items;
        this.context = context;
        this.selectedValue = selectedValue;
        // Screen width in pixels, read from the activity's display at construction.
        this.itemWidth = getScreenWidth();
    }

    /**
     * context must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    public final int getScreenWidth() {
        return DisplayUtils.getRealSize(((AppCompatActivity) context).getWindowManager().getDefaultDisplay()).x;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageRadioViewHolder imageRadioViewHolder = (ImageRadioViewHolder) holder;
        RadioOption radioOption = items.get(position);
        String value = radioOption.value;
        String imageUrl = radioOption.imageUrl;
        String label = radioOption.label;
        String stock = radioOption.stock;

        // Example with selectedValue "M" and rows S, M, L bound in order: S stays unchecked
        // because selectedPosition is still -1. M matches while firstBind is true, so it is
        // checked and selectedPosition becomes 1. L stays unchecked. selectedValue must not be
        // null.
        if (value.equalsIgnoreCase(selectedValue) || selectedValue.equalsIgnoreCase("selectDefaultposition")) {
            if (firstBind) {
                imageRadioViewHolder.radioButton.setChecked(true);
                imageRadioViewHolder.radioButton.setTag(position);
                firstBind = false;
                selectedPosition = position;
            } else {
                // Once the initial selection is made, a rebind of a matching row is checked only
                // if the selection has not moved to another row.
                imageRadioViewHolder.radioButton.setChecked(position == selectedPosition);
                imageRadioViewHolder.radioButton.setTag(position);
            }
        } else {
            imageRadioViewHolder.radioButton.setChecked(position == selectedPosition);
            imageRadioViewHolder.radioButton.setTag(position);
        }

        if (!imageUrl.equalsIgnoreCase("")) {
            // Image tiles are a fixed fraction of the screen width. On a 1080-pixel screen, 1080 /
            // 3.8 = 284.2, which truncates to a 284 by 284 tile.
            int width = (int) (getScreenWidth() / 3.8);
            int height = (int) (getScreenWidth() / 3.8);
            
            RequestCreator request = Picasso.get().load(imageUrl);
            request.noFade();
            // The same width and height go to the request and to ResizeTransformation, so the
            // two stay in step.
            request.resize(width, height);
            request.transform(new ImageLoader.ResizeTransformation(width, height));
            request.centerCrop();
            request.transform(new ImageTransform());
            request.into(imageRadioViewHolder.optionImage, null);
            imageRadioViewHolder.optionImage.setVisibility(View.VISIBLE);
            imageRadioViewHolder.transparentLayout.setVisibility(View.VISIBLE);

            // An empty stock string counts as in stock. "0" or a negative count dims the tile,
            // shows the cross line and disables the button. Text that is not a whole number makes
            // parseInt throw NumberFormatException.
            boolean isOutOfStock = !stock.equalsIgnoreCase("") && Integer.parseInt(stock) <= 0;
            if (isOutOfStock) {
                imageRadioViewHolder.transparentLayout.setBackgroundColor(context.getResources().getColor(R.color.black_more_transparent));
                imageRadioViewHolder.crossLine.setVisibility(View.VISIBLE);
                imageRadioViewHolder.radioButton.setEnabled(false);
            } else {
                imageRadioViewHolder.crossLine.setVisibility(View.GONE);
                imageRadioViewHolder.transparentLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
                imageRadioViewHolder.radioButton.setEnabled(true);
            }
        } else {
            // Text-only rows size to their label and hide the image, the overlay and the cross
            // line, which a recycled image row may have left visible.
            imageRadioViewHolder.radioButton.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageRadioViewHolder.radioButton.setPadding(20, 20, 20, 20);
            imageRadioViewHolder.radioButton.setText(label);
            imageRadioViewHolder.crossLine.setVisibility(View.GONE);
            imageRadioViewHolder.optionImage.setVisibility(View.GONE);
            imageRadioViewHolder.transparentLayout.setVisibility(View.GONE);

            // Out-of-stock text rows get the disabled background and grey text instead of a cross
            // line.
            if (!stock.equalsIgnoreCase("")) {
                if (Integer.parseInt(stock) <= 0) {
                    imageRadioViewHolder.radioButton.setTextColor(context.getResources().getColor(R.color.light_gray));
                    imageRadioViewHolder.radioButton.setBackgroundResource(R.drawable.radio_disable_state);
                    imageRadioViewHolder.radioButton.setEnabled(false);
                } else {
                    imageRadioViewHolder.radioButton.setEnabled(true);
                    imageRadioViewHolder.radioButton.setTextColor(context.getResources().getColor(R.color.text_color_black));
                    imageRadioViewHolder.radioButton.setBackgroundResource(R.drawable.radio_button_states);
                }
            } else {
                // With no stock figure, the button is enabled and its state drawables are tinted
                // with ThemeColors.primaryColor, which must be a color string that
                // Color.parseColor accepts.
                imageRadioViewHolder.radioButton.setEnabled(true);
                imageRadioViewHolder.radioButton.setBackgroundResource(R.drawable.radio_button_states);
                
                String customColorStr = ThemeColors.primaryColor;
                int customColor = Color.parseColor(customColorStr);

                // Tint the checked and unchecked layers with the theme color
                StateListDrawable stateListDrawable = (StateListDrawable) imageRadioViewHolder.radioButton.getBackground();
                // The tint relies on radio_button_states listing the checked layer list first and
                // the unchecked one second, each holding a bitmap layer under the given id; any
                // other shape makes the casts fail.
                Drawable[] stateDrawables = ((DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState()).getChildren();

                LayerDrawable layerDrawableStateChecked = (LayerDrawable) stateDrawables[0];
                Drawable checkedStateDrawable = layerDrawableStateChecked.findDrawableByLayerId(R.id.checke_img);
                ((BitmapDrawable) checkedStateDrawable).setColorFilter(new PorterDuffColorFilter(customColor, PorterDuff.Mode.SRC_IN));

                LayerDrawable layerDrawableStateUnchecked = (LayerDrawable) stateDrawables[1];
                Drawable uncheckedStateDrawable = layerDrawableStateUnchecked.findDrawableByLayerId(R.id.uncheck_img);
                ((BitmapDrawable) uncheckedStateDrawable).setColorFilter(new PorterDuffColorFilter(customColor, PorterDuff.Mode.SRC_IN));
            }
        }

        imageRadioViewHolder.radioButton.setOnClickListener(new ItemClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_custom_layout, parent, false);
        return new ImageRadioViewHolder(view);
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
     * Holds one inflated radio_custom_layout row. The platform radio circle is removed so the
     * background drawable alone shows the checked state, and the stroke uses
     * AppConfig.accentColor.
     */
    public static final class ImageRadioViewHolder extends RecyclerView.ViewHolder {
        public final RadioButton radioButton;
        public final View crossLine;
        public final ImageView optionImage;
        public final View transparentLayout;

        public ImageRadioViewHolder(View itemView) {
            super(itemView);
            this.radioButton = (RadioButton) itemView.findViewById(R.id.rb_btn);
            this.radioButton.setButtonDrawable(null);
            this.transparentLayout = itemView.findViewById(R.id.transparentLayout);
            this.radioButton.setBackgroundResource(R.drawable.radio_button_states);

            MainActivity2.setRadioStrokeColor(this.radioButton, AppConfig.accentColor);

            this.crossLine = itemView.findViewById(R.id.cross_line);
            this.optionImage = (ImageView) itemView.findViewById(R.id.opt_img);
        }
    }
}
