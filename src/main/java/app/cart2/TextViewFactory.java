package app.cart2;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;

import quateren.opencart.doduae.R;

/**
 * Makes the views a ViewSwitcher flips between. Each call returns a new black, centered text view.
 */
public final class TextViewFactory implements ViewSwitcher.ViewFactory {
    public final ProductOptionsDialog owner;

    public TextViewFactory(ProductOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final View makeView() {
        ProductOptionsDialog owner = this.owner;
        AppCompatTextView appCompatTextView = new AppCompatTextView(owner.getActivity());
        appCompatTextView.setMinLines(1);
        appCompatTextView.setTextColor(owner.getResources().getColor(R.color.black));
        // Unit 0 is pixels. applyDimension with unit 2 (sp) turns 11sp into pixels, so the text
        // follows the user's font scale.
        appCompatTextView.setTextSize(0, TypedValue.applyDimension(2, 11, owner.getResources().getDisplayMetrics()));
        // -2 is WRAP_CONTENT in both directions.
        appCompatTextView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        // 17 is Gravity.CENTER.
        appCompatTextView.setGravity(17);
        return appCompatTextView;
    }
}
