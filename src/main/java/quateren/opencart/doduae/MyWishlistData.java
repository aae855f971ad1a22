/*
 * Holds one wishlist entry with every value as a string, including quantity, price and
 * childViewPosition. Callers must parse these themselves before doing any arithmetic.
 */
package quateren.opencart.doduae;

class MyWishlistData {
    String productName, sku, qty,description,price,productId,thumbNail,childViewPosition;

    MyWishlistData(String productName,String sku,
                   String qty,String description,String price,String productId,String thumbNail,String childViewPosition)
    {
        this.productName = productName;
        this.sku = sku;
        this.qty = qty;
        this.description = description;
        this.price = price;
        this.productId = productId;
        this.thumbNail = thumbNail;
        this.childViewPosition = childViewPosition;
    }
}
