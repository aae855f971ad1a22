/*
 * Holds one product review as public fields, set by the constructor and changeable later through
 * the setters; only approved is fixed once the object is built.
 */
package app.model;

/**
 * This is a data class for a product review.
 *
 */
public final class ProductReview {

    /**
     * Final, so the approval flag cannot change after construction, and it has no setter.
     */
    public final boolean approved;
    public String points, productId, reviewImages, reply, rating, prReviewDsc, reviewStatus, prName, prImage;


    /**
     * The review_images and review_status parameters end up in reviewImages and reviewStatus.
     * Points and status go through their setters; every other value is assigned directly.
     */
    public ProductReview(String productId, boolean approved, String prImage, String prName , String points, String prReviewDsc, String reply, String rating, String review_images, String review_status) {
        this.productId = productId;
        this.approved = approved;
        this.prImage = prImage;
        this.prName = prName;
        setPoints(points);
        this.prReviewDsc = prReviewDsc;
        this.reply = reply;
        this.rating = rating;
        this.reviewImages = review_images;
        setReview_status(review_status);
    }

    /**
     * Both setHref and setModel accept a value and store nothing.
     */
    public void setHref(String href) {

    }

    public void setModel(String model) {

    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setProduct_id(String productId) {
        this.productId = productId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReview_images(String review_images) {
        this.reviewImages = review_images;
    }

    public void setReview_status(String review_status) {
        this.reviewStatus = review_status;
    }

    public void setPr_name(String prName) {
        this.prName = prName;
    }

    public void setPr_image(String prImage) {
        this.prImage = prImage;
    }

    public void setPr_review_dsc(String prReviewDsc) {
        this.prReviewDsc = prReviewDsc;
    }
}
