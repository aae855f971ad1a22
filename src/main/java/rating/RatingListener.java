package rating;

/** Passed along with a RatingReviews while its bars are laid out. */
public interface RatingListener {
}
