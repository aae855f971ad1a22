package quateren.opencart.doduae;

/**
 * One cart line as the checkout analytics event reports it (see CartFragment, which builds one per
 * product in the cart, and InitiateCheckoutEvent, which reads them).
 */
public class ProductEventInfo {
    private final String productKey, productId, productName, productCategory, productSku, contentType,
            productBrand, productColor, productSize, productOption, productPrice, coupenCode, productDiscount;
    private final int productQuantity;

    public ProductEventInfo(String productKey, String productId, String productName, String productCategory,
                            String productSku, String contentType, String productBrand, String productColor,
                            String productSize, String productOption, String productPrice, String coupenCode,
                            String productDiscount, int productQuantity) {
        this.productKey = productKey;
        this.productId = productId;
        this.productName = productName;
        this.productCategory = productCategory;
        this.productSku = productSku;
        this.contentType = contentType;
        this.productBrand = productBrand;
        this.productColor = productColor;
        this.productSize = productSize;
        this.productOption = productOption;
        this.productPrice = productPrice;
        this.coupenCode = coupenCode;
        this.productDiscount = productDiscount;
        this.productQuantity = productQuantity;
    }

    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public String getProductCategory() { return productCategory; }
    public String getProductBrand() { return productBrand; }
    public String getProductColor() { return productColor; }
    public String getProductPrice() { return productPrice; }
    public String getCoupenCode() { return coupenCode; }
    public int getProductQuantity() { return productQuantity; }
}
