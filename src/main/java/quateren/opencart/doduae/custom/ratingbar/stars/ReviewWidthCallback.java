/*
 * Value holder that pairs a RatingReviews instance with the rating listener to forward once the
 * view's width is known.
 */
package quateren.opencart.doduae.custom.ratingbar.stars;

public final class ReviewWidthCallback implements RatingReviews.WidthCallback {
    public final RatingReviews reviews;
    public final rating.RatingListener listener;

    public ReviewWidthCallback(RatingReviews reviews, rating.RatingListener listener) {
        this.reviews = reviews;
        this.listener = listener;
    }
}
