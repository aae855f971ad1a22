package tooltip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A short text in a popup beside an anchor view, closed by a touch. */
public final class Tooltip {
    public final Builder builder;
    public final PopupWindow popup;

    public Tooltip(Builder builder) {
        this.builder = builder;
        TextView textView = new TextView(builder.context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        int padding = Math.round(builder.margin * 4);
        textView.setPadding(padding, padding, padding, padding);
        if (builder.backgroundDrawable != null) {
            builder.backgroundDrawable.setTint(builder.backgroundColor);
            textView.setBackground(builder.backgroundDrawable);
        } else {
            textView.setBackgroundColor(builder.backgroundColor);
        }
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (builder.dismissOnInsideTouch) {
            textView.setOnClickListener(v -> popup.dismiss());
        }
        if (builder.animated) {
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
    }

    /** Shows the text above the anchor for Gravity.TOP, else below it. */
    public void show() {
        View anchor = builder.anchorView;
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int yOffset = builder.gravity == Gravity.TOP
                ? -(anchor.getHeight() + content.getMeasuredHeight() + Math.round(builder.margin))
                : Math.round(builder.margin);
        popup.showAsDropDown(anchor, 0, yOffset);
    }

    public static final class Builder {
        public final Context context;
        public View anchorView;
        public CharSequence text;
        public int textColor;
        public int gravity;
        public int backgroundColor;
        public Drawable backgroundDrawable;
        public boolean dismissOnInsideTouch;
        public boolean dismissOnOutsideTouch;
        public boolean showArrow;
        public long animationDuration;
        public float margin;
        public boolean animated;

        public Builder(Context context) {
            this.context = context;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
