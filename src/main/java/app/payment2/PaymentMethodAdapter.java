/*
 * Binds a list of payment methods to RecyclerView rows, each with a themed radio button, a title,
 * an icon, an optional help icon and an optional discount tag, and tracks the chosen method. The
 * selection lives in selectedPosition. The radio, title, icon and discount views carry the row
 * position as their tag, and their click listeners all route to onItemClicked. That method reads
 * the tag, updates selectedPosition, reports the chosen method and redraws every row. The initial
 * choice comes from selectedCode and is matched once, on the first bind that finds it.
 */
package app.payment2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import config.AppConfig;
import quateren.opencart.doduae.R;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to
 * PaymentMethodViewHolder, the only holder type this adapter creates.
 */
public final class PaymentMethodAdapter extends RecyclerView.Adapter  {
    public interface OnMethodSelectedListener {
        void onSelected(PaymentMethod method);
    }

    public final ArrayList<PaymentMethod> methods;
    public final Context context;
    /**
     * A value of -1 means no row is selected. It is set by the first matching bind or by
     * onItemClicked.
     */
    public int selectedPosition = -1;
    /**
     * Must be non-null. The literal selectDefaultposition preselects the first row bound, and
     * after any match the value becomes Reset.
     */
    public String selectedCode;
    public final OnMethodSelectedListener listener;
    public boolean applyDefault = true;
    /**
     * Holds the method of the most recently bound row and is overwritten on every bind, so it is
     * not necessarily the selected method.
     */
    public PaymentMethod currentMethod;

    /**
     * Keeps the list reference as given, so later changes to that list appear only after a notify
     * call.
     */
    public PaymentMethodAdapter(Context context, ArrayList<PaymentMethod> methods, String selectedCode, OnMethodSelectedListener listener) {
        this.methods = methods;
        this.context = context;
        this.selectedCode = selectedCode;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_list, parent, false);
        return new PaymentMethodViewHolder(v);
    }

    /**
     * Shared by all four click listeners. The view's tag must hold an Integer, because the cast
     * unboxes it and a missing tag throws. Redrawing the whole list clears the previously checked
     * radio and makes the new row's title bold.
     */
    public static void onItemClicked(PaymentMethodAdapter adapter, View view) {
        int position = (int) view.getTag();
        adapter.selectedPosition = position;

        if (position != -1) {
            PaymentMethod method = adapter.methods.get(position);
            adapter.listener.onSelected(method);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder, which reads methods without a null
        // check, is never reached.
        return methods != null ? methods.size() : 0;
    }

    /**
     * Finds the row's views once and tints its selector images and discount arrow with the theme
     * colour.
     */
    public static final class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView infoIcon;
        public final TextView discountView;
        public final RadioButton radioButton;
        public final ImageView iconView;

        public PaymentMethodViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.label);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio_button);
            infoIcon = (TextView) itemView.findViewById(R.id.info_icon);
            // Removing the default radio graphic leaves the background selector as the only check
            // indicator.
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.radio_selection_with_img);
            // The casts below assume radio_selection_with_img is a state list whose first two
            // states are layer lists holding the checke_img and uncheck_img bitmaps; any other
            // shape throws ClassCastException. SRC_IN keeps each bitmap's shape and paints it in
            // the theme colour.
            int color = Color.parseColor(AppConfig.themeColor);
            // Tint the checked and unchecked images of the radio selector
            Drawable[] children = ((DrawableContainer.DrawableContainerState) ((StateListDrawable) radioButton.getBackground())
                    .getConstantState()).getChildren();
            ((BitmapDrawable) ((LayerDrawable) children[0]).findDrawableByLayerId(R.id.checke_img))
                    .setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            ((BitmapDrawable) ((LayerDrawable) children[1]).findDrawableByLayerId(R.id.uncheck_img))
                    .setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            iconView = (ImageView) itemView.findViewById(R.id.payment_icon);
            discountView = (TextView) itemView.findViewById(R.id.dicount_tag);
            // The discount background must be a layer list whose tag_arrow layer is a shape
            // drawable. Only that layer takes the theme colour.
            int tagColor = Color.parseColor(AppConfig.themeColor);
            ((GradientDrawable) ((LayerDrawable) discountView.getBackground()).findDrawableByLayerId(R.id.tag_arrow))
                    .setColorFilter(new PorterDuffColorFilter(tagColor, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Every branch sets the check state, typeface and position tags, because holders are recycled
     * and would otherwise keep the previous row's values.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PaymentMethodViewHolder PaymentMethodViewHolder = (PaymentMethodViewHolder) holder;
        currentMethod = methods.get(position);
        // Matches the row whose code equals selectedCode ignoring case, or any row while
        // selectedCode is selectDefaultposition. When the codes differ, equalsIgnoreCase is called
        // on selectedCode itself, so a null value throws here.
        if (currentMethod.code.equalsIgnoreCase(selectedCode) || this.selectedCode.equalsIgnoreCase("selectDefaultposition")) {
            // The preselected (or default) method is checked only on its first bind
            if (applyDefault) {
                PaymentMethodViewHolder.radioButton.setChecked(true);
                PaymentMethodViewHolder.radioButton.setTag(position);
                PaymentMethodViewHolder.titleView.setTag(position);
                PaymentMethodViewHolder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                PaymentMethodViewHolder.iconView.setTag(position);
                PaymentMethodViewHolder.discountView.setTag(position);
                // Recording the position makes later binds and clicks agree with this row.
                // Replacing selectedCode with Reset stops further matches, so with
                // selectDefaultposition only the first row bound is checked, typically position 0,
                // rather than every row.
                selectedPosition = position;
                applyDefault = false;
                this.selectedCode = "Reset";
            } else {
                PaymentMethodViewHolder.radioButton.setChecked(position == selectedPosition);
                PaymentMethodViewHolder.radioButton.setTag(position);
                PaymentMethodViewHolder.titleView.setTag(position);
                PaymentMethodViewHolder.titleView.setTypeface(Typeface.DEFAULT);
                PaymentMethodViewHolder.discountView.setTag(position);
                PaymentMethodViewHolder.iconView.setTag(position);
            }
        } else {

            // Rows that do not match the preset code follow selectedPosition alone, so while it is
            // -1 none of these rows is checked.
            if (position == selectedPosition) {
                PaymentMethodViewHolder.radioButton.setChecked(true);
                PaymentMethodViewHolder.radioButton.setTag(position);
                PaymentMethodViewHolder.titleView.setTag(position);
                PaymentMethodViewHolder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                PaymentMethodViewHolder.iconView.setTag(position);
                PaymentMethodViewHolder.discountView.setTag(position);


            } else {
                PaymentMethodViewHolder.radioButton.setChecked(position == selectedPosition);
                PaymentMethodViewHolder.radioButton.setTag(position);
                PaymentMethodViewHolder.titleView.setTag(position);
                PaymentMethodViewHolder.titleView.setTypeface(Typeface.DEFAULT);
                PaymentMethodViewHolder.iconView.setTag(position);
                PaymentMethodViewHolder.discountView.setTag(position);
            }


        }
        PaymentMethodViewHolder.titleView.setText(currentMethod.name);

        // Codes are matched ignoring case. For example, PayTabs and telr both show the card image,
        // and any unlisted code shows the cash image.
        if (currentMethod.code.equalsIgnoreCase("pp_express")) {
            PaymentMethodViewHolder.iconView.setImageResource(R.drawable.paypal);
        } else if (currentMethod.code.equalsIgnoreCase("paytabs")) {
            PaymentMethodViewHolder.iconView.setImageResource(R.drawable.card);
        } else if (currentMethod.code.equalsIgnoreCase("free_checkout")) {
            PaymentMethodViewHolder.iconView.setImageResource(R.drawable.wallet);
        } else if (currentMethod.code.equalsIgnoreCase("telr")) {
            PaymentMethodViewHolder.iconView.setImageResource(R.drawable.card);
        } else if (currentMethod.code.equalsIgnoreCase("tabby")) {
            PaymentMethodViewHolder.iconView.setImageResource(R.drawable.tabby_logo);
        } else {
            PaymentMethodViewHolder.iconView.setImageResource(R.drawable.cash);
        }

        // helpText must be non-null. An empty string hides the info icon; any other text shows it,
        // and tapping it opens the tooltip.
        String info_text = currentMethod.helpText.toString();


        if (!currentMethod.helpText.equalsIgnoreCase("")) {
            PaymentMethodViewHolder.infoIcon.setVisibility(View.VISIBLE);
            PaymentMethodViewHolder.infoIcon.setText(info_text);
            PaymentMethodViewHolder.infoIcon.setOnClickListener(new HelpClickListener(this, info_text));
        } else {
            PaymentMethodViewHolder.infoIcon.setVisibility(View.GONE);
        }


        // New listeners are attached on every bind, and all of them call onItemClicked, so tapping
        // the radio, title or icon selects the row.
        RadioClickListener radioClick = new RadioClickListener(this);
        PaymentMethodViewHolder.radioButton.setOnClickListener(radioClick);
        TitleClickListener titleClick = new TitleClickListener(this);
        PaymentMethodViewHolder.titleView.setOnClickListener(titleClick);
        IconClickListener iconClick = new IconClickListener(this);
        PaymentMethodViewHolder.iconView.setOnClickListener(iconClick);
        // discountTag must be non-null, and an empty tag hides the view.
        if (!currentMethod.discountTag.equalsIgnoreCase("")) {
            // Show the discount tag of this method
            DiscountClickListener discountClick = new DiscountClickListener(this);
            PaymentMethodViewHolder.discountView.setVisibility(View.VISIBLE);
            String discount_text = ("" + currentMethod.discountTag).toString();
            PaymentMethodViewHolder.discountView.setText(discount_text);
            PaymentMethodViewHolder.discountView.setOnClickListener(discountClick);
        } else {
            PaymentMethodViewHolder.discountView.setVisibility(View.GONE);
        }
    }
}
