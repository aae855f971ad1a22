/*
 * Builds the views a ViewSwitcher switches between, using ProductOptionsDialog's activity and
 * resources. Each is a black, centred AppCompatTextView of at least one line, sized to its
 * content.
 */
package app.cart2;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;

import quateren.opencart.doduae.R;

public final class TextViewFactory implements ViewSwitcher.ViewFactory {
    public final ProductOptionsDialog owner;

    public TextViewFactory(ProductOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final View makeView() {
        ProductOptionsDialog owner = this.owner;
        AppCompatTextView textView = new AppCompatTextView(owner.getActivity());
        textView.setMinLines(1);
        textView.setTextColor(owner.getResources().getColor(R.color.black));
        // applyDimension turns 11sp into pixels, so the text follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, owner.getResources().getDisplayMetrics()));
        // ViewSwitcher extends FrameLayout, so its children take FrameLayout params; wrap-content
        // sizes each view to its text.
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
