/*
 * Click listener that holds a RatingReviews reference but ignores clicks; the rating listener
 * passed to its constructor is not stored.
 */
package quateren.opencart.doduae.custom.ratingbar.stars;

import android.view.View;

public final class ReviewClickListener implements View.OnClickListener {
    public final RatingReviews reviews;

    public ReviewClickListener(RatingReviews reviews, rating.RatingListener listener) {
        this.reviews = reviews;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are not handled.
    }
}
