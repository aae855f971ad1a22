/*
 * Renders a list of HistoryEvent entries as a timeline in a RecyclerView, with a date, an action
 * text and a round icon on each row. The holder records the inflated layout's default icon, color
 * filter, typeface, paddings and bottom-alignment rule once, when it is created. onBindViewHolder
 * first styles the text by its action and then restores those defaults. Only after that does it
 * add the first-row and last-row styling, so a recycled row never keeps another position's looks.
 */
package app.adapters;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.model.HistoryEvent;
import quateren.opencart.doduae.R;

public final class ActivityTimelineAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself, not a copy; getItemCount and onBindViewHolder read straight
     * from it.
     */
    public final List<HistoryEvent> items;
    /**
     * Returned by getItemViewType for every row; it must equal timelineViewType (1) for
     * onCreateViewHolder to inflate item_activity.
     */
    public final int itemViewType;
    public final int timelineViewType = 1 ;

    public ActivityTimelineAdapter(ArrayList onlineStoreInfoList, int iconFontSize) {
        this.items =  onlineStoreInfoList;
        this.itemViewType = iconFontSize;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;

        if (viewType == timelineViewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity, parent, false);
        }

        return new TimelineViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates TimelineViewHolder
        // instances.
        TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;

        HistoryEvent hist = items.get(position);

        // An empty date clears the view's text.
        if (!hist.dateAdded.equalsIgnoreCase("")) {
            timelineViewHolder.dateView.setText(hist.dateAdded);
        } else {
            timelineViewHolder.dateView.setText("");
        }
        // An empty action hides the description, but the color branches below still run and fall
        // through to the grey default.
        if (!hist.action.equalsIgnoreCase("")) {
            timelineViewHolder.descriptionView.setText(hist.action);
            timelineViewHolder.descriptionView.setClickable(false);
            timelineViewHolder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            timelineViewHolder.descriptionView.setVisibility(View.GONE);
        }

        String descriptionColor = "";

        // The checks are case-sensitive and run in order, so text containing both words gets the
        // red Cancelled style. Every branch sets the circle to grey 626262, and row 0 overrides
        // that later.
        if (hist.action.contains("Cancelled")) {
            applyCircleStyle(timelineViewHolder.circleView, "626262");
            descriptionColor = "#ea0000";
            int colordescription = Color.parseColor(descriptionColor);
            timelineViewHolder.descriptionView.setTextColor(colordescription);
            timelineViewHolder.descriptionView.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (hist.action.contains("received")) {
            applyCircleStyle(timelineViewHolder.circleView, "626262");
            descriptionColor = "#4dc247";
            int colordescription = Color.parseColor(descriptionColor);
            timelineViewHolder.descriptionView.setTextColor(colordescription);
            timelineViewHolder.descriptionView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            applyCircleStyle(timelineViewHolder.circleView, "626262");
            descriptionColor = "#626262";
            int colordescription = Color.parseColor(descriptionColor);
            timelineViewHolder.descriptionView.setTextColor(colordescription);
            // Puts back the layout's own typeface, since a recycled holder may still carry the
            // bold face from a Cancelled or received row.
            timelineViewHolder.descriptionView.setTypeface(timelineViewHolder.defaultTypeface);
        }

        // Icon, filter, paddings and the bottom rule return to the values captured in the holder
        // before the position styling below. Without this, a recycled view could keep the van icon
        // or the extra 40 px top padding.
        timelineViewHolder.circleView.setImageDrawable(timelineViewHolder.defaultIcon);
        timelineViewHolder.circleView.setColorFilter(timelineViewHolder.defaultFilter);
        applyPadding(timelineViewHolder.circleView, timelineViewHolder.circlePadding);
        applyPadding(timelineViewHolder.dateView, timelineViewHolder.datePadding);
        applyPadding(timelineViewHolder.descriptionView, timelineViewHolder.descriptionPadding);
        ((RelativeLayout.LayoutParams) timelineViewHolder.circleView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, timelineViewHolder.bottomRule);

        // With three rows, row 0 gets a white van on a green circle, row 2 gets the 40 px padding
        // and bottom alignment, and row 1 keeps the defaults. A single row is styled only as the
        // first.
        if (position == 0) {
            timelineViewHolder.circleView.setImageResource(R.drawable.ic_deliver_van);
            timelineViewHolder.circleView.setPadding(5, 5, 5, 5);
            timelineViewHolder.circleView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            applyCircleStyle(timelineViewHolder.circleView, "4dc247");
        } else{
            if (position == items.size() - 1) {
                timelineViewHolder.dateView.setPadding(0, 40, 0, 0);
                timelineViewHolder.descriptionView.setPadding(0, 40, 0, 0);

                RelativeLayout.LayoutParams details_param = (RelativeLayout.LayoutParams) timelineViewHolder.circleView.getLayoutParams();
                // The one-argument addRule sets this verb to RelativeLayout.TRUE.
                details_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }


    @Override
    public final int getItemViewType(int position) {
        return itemViewType;
    }

    /**
     * Sets as the view's background an oval GradientDrawable, filled and given a 2 px stroke in
     * the same color. The color is passed without '#', so "626262" is parsed as "#626262", and an
     * unparseable string makes Color.parseColor throw IllegalArgumentException. Returns the same
     * view it was given.
     */
    public final ImageView applyCircleStyle(ImageView img, String color) {
        int colorBoder = Color.parseColor("#".concat(color));
        int colorBg = Color.parseColor("#".concat(color));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(colorBg);
        shape.setShape(GradientDrawable.OVAL);
        shape.setStroke(2, colorBoder);

        img.setBackground(shape);

        return img;
    }

    /**
     * Takes a snapshot of a view's four paddings, which applyPadding later writes back.
     */
    private static Rect paddingOf(View view) {
        return new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    private static void applyPadding(View view, Rect padding) {
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    /**
     * Holds the row's three views plus their inflated defaults: icon, color filter, typeface,
     * paddings and bottom rule. These are read at construction, before any binding changes them,
     * so every bind can reset the row to them.
     */
    public final class TimelineViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateView;
        public final ImageView circleView;
        public final TextView descriptionView;
        private final Drawable defaultIcon;
        private final ColorFilter defaultFilter;
        private final Typeface defaultTypeface;
        private final Rect circlePadding;
        private final Rect datePadding;
        private final Rect descriptionPadding;
        private final int bottomRule;

        public TimelineViewHolder(View itemView) {
            super(itemView);

            dateView = (TextView) itemView.findViewById(R.id.date);
            circleView = (ImageView) itemView.findViewById(R.id.circle_clock_img);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            defaultIcon = circleView.getDrawable();
            defaultFilter = circleView.getColorFilter();
            defaultTypeface = descriptionView.getTypeface();
            circlePadding = paddingOf(circleView);
            datePadding = paddingOf(dateView);
            descriptionPadding = paddingOf(descriptionView);
            // This is the raw entry from getRules(): 0 when the layout sets no bottom alignment,
            // otherwise the stored value, which the bind passes back to addRule unchanged.
            bottomRule = ((RelativeLayout.LayoutParams) circleView.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM];
        }
    }
}
