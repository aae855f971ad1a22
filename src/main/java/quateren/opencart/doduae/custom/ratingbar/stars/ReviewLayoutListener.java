/*
 * One-shot layout listener that waits until the linear layout has been measured. It reads the
 * layout's width and passes it, with the rating listener held by the callback, to the
 * RatingReviews owner's onWidthMeasured.
 */
package quateren.opencart.doduae.custom.ratingbar.stars;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public final class ReviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final RatingReviews.WidthCallback callback;

    public ReviewLayoutListener(LinearLayout linearLayout, ReviewWidthCallback reviewWidthCallback) {
        this.view = linearLayout;
        this.callback = reviewWidthCallback;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregisters first so later layout passes do not report the width again.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = this.view.getWidth();
        // The cast is sound because the constructor accepts only a ReviewWidthCallback.
        ReviewWidthCallback widthCallback = (ReviewWidthCallback) this.callback;
        widthCallback.reviews.onWidthMeasured(width, widthCallback.listener);
    }
}
