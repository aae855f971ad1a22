/*
 * Mutable product record built in one of two shapes. The eleven-argument constructor fills
 * cart-line data: model, image, options, size, prices and option count. It also presets category,
 * brand and an empty coupon code. The seven-argument constructor takes a list index with category,
 * brand, color and price, and leaves the cart fields null. Setters then overwrite single fields,
 * while optionCount is final and fixed at construction.
 */
package app.ui;

public final class ProductDetails {
    /**
     * Only the seven-argument constructor sets this; the other leaves it 0.
     */
    public int index;

    public String brand;
    public String category;
    public String color;
    public String couponCode;
    public String image;
    public String model;
    public String options;
    public String productName;
    public String productId;
    public final int optionCount;
    public String productPrice;
    public String size;
    public String totalPrice;

    public ProductDetails(String productId, String productName, String model, String image,
                          String color, String size, String options, String basePrice,
                          String productPrice,
                          String totalPrice, int optionCount) {
        this.productId = productId;
        this.productName = productName;
        // Category, brand and coupon code are fixed here rather than taken from arguments; the
        // setters change them afterwards.
        this.category = "product";
        this.brand = "ExampleShop";
        this.color = color;
        this.productPrice = productPrice;
        this.couponCode = "";

        this.optionCount = optionCount;
        this.model = model;
        this.image = image;
        this.totalPrice = totalPrice;

        setBasePrice(basePrice);
        setOptions(options);
        setSize(size);
    }

    public ProductDetails(int index, String id, String name, String category,
                          String brand, String color, String productPrice) {
        this.productId = id;
        this.productName = name;
        this.category = category;
        this.brand = brand;
        this.color = color;
        this.productPrice = productPrice;
        // couponCode stays null here, while the other constructor sets it to an empty string, so
        // readers must handle both.
        this.optionCount = 0;

        this.index = index;
    }

    public void setBasePrice(String price) {
    }

    public void setCoupenCode(String code) {
        this.couponCode = code;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOptions(String optionsData) {
        this.options = optionsData;
    }

    public void setPr_key(String key) {
    }

    public void setProductBrand(String brand) {
        this.brand = brand;
    }

    public void setProductCategory(String category) {
        this.category = category;
    }

    public void setProductColor(String color) {
        this.color = color;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotal_price(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
