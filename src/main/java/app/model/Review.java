package app.model;

/**
 * One customer review of a product as the reviews list shows it. likes is the count as text.
 */
public final class Review {
    public String reviewId, productId, author, text, reply, rating, images, dateAdded, likes;
    public boolean liked;

    public Review(String reviewId, String productId, String author, String text, String reply, String rating,
                  String images, String dateAdded, String likes, boolean liked) {
        this.reviewId = reviewId;
        this.productId = productId;
        this.author = author;
        this.text = text;
        this.reply = reply;
        this.rating = rating;
        this.images = images;
        this.dateAdded = dateAdded;
        this.likes = likes;
        this.liked = liked;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }
}
