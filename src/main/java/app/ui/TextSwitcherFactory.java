package app.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;

import quateren.opencart.doduae.R;

public final class TextSwitcherFactory implements ViewSwitcher.ViewFactory {
    public final ProductAdapter.ProductViewHolder holder;

    public TextSwitcherFactory(ProductAdapter.ProductViewHolder productViewHolder) {
        this.holder = productViewHolder;
    }

    /**
     * Builds each child the switcher swaps between; every call returns a new view with the same
     * style, so both children look alike.
     */
    @Override
    public final View makeView() {
        ProductAdapter.ProductViewHolder productViewHolder = this.holder;
        ProductAdapter productAdapter = productViewHolder.adapter;
        AppCompatTextView appCompatTextView = new AppCompatTextView(productAdapter.context);
        appCompatTextView.setMinLines(1);
        appCompatTextView.setTextColor(productAdapter.context.getResources().getColor(R.color.black));
        // Unit 0 is pixels and unit 2 is sp, so 11 sp is converted here; at a scaled density of
        // 2.0 that is 22 px.
        appCompatTextView.setTextSize(0, TypedValue.applyDimension(2, 11, productAdapter.context.getResources().getDisplayMetrics()));
        // -2 is wrap content both ways, and gravity 16 centres the text vertically.
        appCompatTextView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        appCompatTextView.setGravity(16);
        return appCompatTextView;
    }
}
