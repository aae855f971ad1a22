/*
 * Declares setter methods for product detail values: title, price type, option image, description,
 * and the option price, special price and discount. The six-argument constructor passes each
 * argument to its matching setter and sends opt_obj to setOpt_image. The int constructor's body is
 * empty.
 */
package app.ui;

public final class ProductDetails2 {

    public void setTitle(String title) {
    }

    public void setPriceType(String priceType) {
    }

    public void setOpt_image(String opt_obj) {
    }

    public void setDescription(String description) {
    }

    public void setOpt_price(String opt_price) {
    }

    public void setOpt_special_price(String opt_special_price) {
    }

    public void setOpt_discount(String opt_discount) {
    }

    public ProductDetails2(int a) {
    }

    public ProductDetails2(String title, String opt_obj, String description, String opt_price, String opt_special_price, String opt_discount) {
        setTitle(title);
        setTitle(title);
        setOpt_image(opt_obj);
        setDescription(description);
        setOpt_price(opt_price);
        setOpt_special_price(opt_special_price);
        setOpt_discount(opt_discount);
    }
}
