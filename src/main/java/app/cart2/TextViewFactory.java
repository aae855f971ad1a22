package app.cart2;

import android.util.TypedValue;
import android.view.Gravity;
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
        // applyDimension turns 11sp into pixels, so the text follows the user's font scale.
        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, owner.getResources().getDisplayMetrics()));
        appCompatTextView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        appCompatTextView.setGravity(Gravity.CENTER);
        return appCompatTextView;
    }
}
