package quateren.opencart.doduae;

/** One product of the viewed-products history, grouped by day in Convertr.convrtHistoryListToMap. */
public class ProductAttributes {
    public String productId, image, price, discount, available;
    public long date;

    public ProductAttributes(String productId, String image, String price, String discount, long date, String available) {
        this.productId = productId;
        this.image = image;
        this.price = price;
        this.discount = discount;
        this.date = date;
        this.available = available;
    }
}
