package quateren.opencart.doduae;

/** A product: one of the viewed-products history (grouped by day in Convertr.convrtHistoryListToMap), or one of a listing. */
public class ProductAttributes {
    public String productId, image, price, discount, available;
    public long date;
    public String productName, img_url, shortDescription, rating, formatedSpecialPrice, model, hasOptions, inStock,
            hours, sold_percentage, quantity, likes;
    /** The listing's tag and its text colour (heading_color); the tag and theme colours stay empty: no listing sends them. */
    public String custom_tag = "", heading_color = "", tag_color = "", theme_color = "";
    /** The seller line of the older grid adapters; no listing sends one. */
    public String sellerString = "";
    public boolean isLiked;

    public ProductAttributes(String productId, String image, String price, String discount, long date, String available) {
        this.productId = productId;
        this.image = image;
        this.price = price;
        this.discount = discount;
        this.date = date;
        this.available = available;
    }

    /**
     * One product of a listing, as the older screens build it from a "products" entry. The button
     * labels, fixed "0"/"0"/"3", second rating, column and icon arguments are passed but not kept:
     * no reader uses them.
     */
    public ProductAttributes(String productName, String img_url, String price, String shortDescription, String rating,
                             String cartLabel, String wishlistLabel, String discount, String customTag, String fixed1,
                             String fixed2, String fixed3, String formatedSpecialPrice, String rating2, String model,
                             String productId, String hasOptions, String inStock, String hours, String sold_percentage,
                             String quantity, String textColor, String columns, String wishlistIcon, String likes,
                             boolean isLiked) {
        this.productName = productName;
        this.img_url = img_url;
        this.custom_tag = customTag;
        this.heading_color = textColor;
        this.price = price;
        this.shortDescription = shortDescription;
        this.rating = rating;
        this.discount = discount;
        this.formatedSpecialPrice = formatedSpecialPrice;
        this.model = model;
        this.productId = productId;
        this.hasOptions = hasOptions;
        this.inStock = inStock;
        this.hours = hours;
        this.sold_percentage = sold_percentage;
        this.quantity = quantity;
        this.likes = likes;
        this.isLiked = isLiked;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getProductId() {
        return productId;
    }

    public String getSellerString() {
        return sellerString;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }
}
