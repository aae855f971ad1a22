package app.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;

/** Makes the text views the product page's promotion switcher flips between. */
public final class SimilarTextViewFactory implements ViewSwitcher.ViewFactory {
    public final ViewProductSimple activity;

    public SimilarTextViewFactory(ViewProductSimple activity) {
        this.activity = activity;
    }

    @Override
    public final View makeView() {
        AppCompatTextView appCompatTextView = new AppCompatTextView(activity);
        appCompatTextView.setMinLines(1);
        appCompatTextView.setTextColor(activity.getResources().getColor(R.color.black));
        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, activity.getResources().getDisplayMetrics()));
        appCompatTextView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        appCompatTextView.setGravity(Gravity.CENTER_VERTICAL);
        return appCompatTextView;
    }
}
