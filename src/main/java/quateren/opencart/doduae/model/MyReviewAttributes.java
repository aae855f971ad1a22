/*
 * Holds one product's review record: product id, model, whether it was reviewed, image, name,
 * review text, admin reply, rating, review images, current status and a link. All fields are
 * public, so they can be read or changed directly as well as through the accessors. Nothing
 * validates the values.
 */
package quateren.opencart.doduae.model;

public class MyReviewAttributes {

    public String product_id;
    public String model;
    public boolean reviewed;
    public String product_image;
    public String product_name;
    public String current_review_status;
    public String pr_review_dsc;
    public String admin_reply;
    /**
     * Kept as a string, and no numeric range is enforced here.
     */
    public String rating;
    public String review_images;
    public String href;


    /**
     * current_review_status is the tenth argument, after review_images and before href, which
     * differs from the field order. It is stored through setReview_status, while every other value
     * is assigned directly.
     */
    public MyReviewAttributes(
                              String product_id,String model,boolean reviewed,String product_image,String product_name,
                              String pr_review_dsc,String admin_reply,String rating,String review_images,
                              String current_review_status,String href) {
        this.product_id = product_id;
        this.model = model;
        this.reviewed = reviewed;
        this.product_image = product_image;
        this.product_name = product_name;
        this.pr_review_dsc = pr_review_dsc;
        this.admin_reply = admin_reply;
        this.rating = rating;
        this.review_images = review_images;
        this.setReview_status(current_review_status);
        this.href = href;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    /**
     * Accessor names do not match the field names. getPr_image and getPr_name work on
     * product_image and product_name, getReply works on admin_reply, and getReview_status works on
     * current_review_status.
     */
    public String getPr_image() {
        return product_image;
    }

    public void setPr_image(String product_image) {
        this.product_image = product_image;
    }

    public String getPr_name() {
        return product_name;
    }

    public void setPr_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPr_review_dsc() {
        return pr_review_dsc;
    }

    public void setPr_review_dsc(String pr_review_dsc) {
        this.pr_review_dsc = pr_review_dsc;
    }

    public String getReply() {
        return admin_reply;
    }

    public void setReply(String admin_reply) {
        this.admin_reply = admin_reply;
    }

    public String getReview_images() {
        return review_images;
    }

    public void setReview_images(String review_images) {
        this.review_images = review_images;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getReview_status() {
        return current_review_status;
    }

    public void setReview_status(String current_review_status) {
        this.current_review_status = current_review_status;
    }
}
