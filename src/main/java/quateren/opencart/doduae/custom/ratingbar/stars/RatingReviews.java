package quateren.opencart.doduae.custom.ratingbar.stars;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per rating level: its label, a bar filled to the level's percentage of all ratings, and
 * the number of ratings. The fill widths are set once the bar width is measured.
 */
public class RatingReviews extends LinearLayout {
    public final List<View> fills = new ArrayList<>();
    public int[] percentages = new int[0];

    /** Told the bar width once layout has measured it (see ReviewLayoutListener). */
    public interface WidthCallback {
    }

    public RatingReviews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void createRatingBars(String[] labels, int[] colors, int[] percentages, int[] totals) {
        removeAllViews();
        fills.clear();
        this.percentages = percentages;
        int barHeight = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout firstBar = null;
        for (int i = 0; i < percentages.length; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView label = new TextView(getContext());
            label.setText(i < labels.length ? labels[i] : "");
            label.setPadding(0, 0, barHeight, 0);
            row.addView(label);
            LinearLayout bar = new LinearLayout(getContext());
            bar.setBackgroundColor(Color.parseColor("#EEEEEE"));
            View fill = new View(getContext());
            fill.setBackgroundColor(colors[i % colors.length]);
            bar.addView(fill, new LayoutParams(0, barHeight));
            row.addView(bar, new LayoutParams(0, barHeight, 1f));
            TextView total = new TextView(getContext());
            total.setText(String.valueOf(totals[i]));
            total.setPadding(barHeight, 0, 0, 0);
            row.addView(total);
            addView(row);
            fills.add(fill);
            if (firstBar == null) {
                firstBar = bar;
            }
        }
        if (firstBar != null) {
            firstBar.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ReviewLayoutListener(firstBar, new ReviewWidthCallback(this, null)));
        }
    }

    /** Fills each bar to its percentage of the measured width. */
    public void onWidthMeasured(int width, rating.RatingListener listener) {
        for (int i = 0; i < fills.size(); i++) {
            View fill = fills.get(i);
            fill.getLayoutParams().width = width * percentages[i] / 100;
            fill.requestLayout();
        }
    }
}
