/*
 * Creates the text views that a ViewSwitcher swaps between in a product row. Each view is a black,
 * single-line-minimum text view sized from 11 sp and built with the adapter's context.
 */
package app.ui;

import android.util.TypedValue;
import android.view.Gravity;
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

    @Override
    public final View makeView() {
        ProductAdapter.ProductViewHolder productViewHolder = this.holder;
        ProductAdapter productAdapter = productViewHolder.adapter;
        // The holder reaches the adapter, and through it the context, so each view follows that
        // context's theme and resources.
        AppCompatTextView appCompatTextView = new AppCompatTextView(productAdapter.context);
        appCompatTextView.setMinLines(1);
        // getColor(int) on Resources resolves the colour without a theme.
        appCompatTextView.setTextColor(productAdapter.context.getResources().getColor(R.color.black));
        // 11 sp is converted to pixels here; at a scaled density of 2.0 that is 22 px.
        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, productAdapter.context.getResources().getDisplayMetrics()));
        // Wrap content both ways, with the text centred vertically.
        appCompatTextView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        appCompatTextView.setGravity(Gravity.CENTER_VERTICAL);
        return appCompatTextView;
    }
}
