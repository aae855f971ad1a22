package app.model;

import java.util.List;

import app.ui.ProductDetails;

/**
 * This is a pojo class used for analytics tracking of OnlineOrder
 *
 */
public final class OrderAnalytics {

    /**
     * Boxed Double, so amount stays null until set; unboxing it while unset throws
     * NullPointerException.
     */
    public Double amount;
    public String analyticsSendTax, coupenCode, shippingAmount, orderId;
    /**
     * currencyCode defaults to AED until setCurrencyCode is called; every other string starts
     * null.
     */
    public String currencyCode = "AED", subTotalWithTax, paymentMethod, quantityTotalProduct;
    /**
     * Static and shared by all callers; nothing in this class assigns it.
     */
    public static OrderAnalytics instance;
    public List<ProductDetails> products;

    /**
     * This is the setter of currencyCode data field
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * This is the setter of subTotalWithTax data field
     */
    public void setSubTotalWithTax(String subTotalWithTax) {
        this.subTotalWithTax = subTotalWithTax;
    }

    /**
     * This is the setter of payment method data field
     */
    public void setPayment_Method(String payment_method) {
        this.paymentMethod = payment_method;
    }

    /**
     * This is the setter of OrderId
     */
    public void setOrderID(String orderID) {
        this.orderId = orderID;
    }

    /**
     * This is the setter of quantity total product
     */
    public void setQuantityTotalProduct(String quantityTotalProduct) {
        this.quantityTotalProduct = quantityTotalProduct;
    }

    /**
     * This is the setter of Products.
     * which sets list of products as per its data type
     */
    public final void setProducts(List<ProductDetails> products) {
        // The list is kept by reference, not copied.
        this.products = products;
    }

    /**
     * This is the setter of amount field
     */
    public final void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * This is the setter of analytics amount with tax
     */
    public void setAnalyticsSendTax(String analyticsSendTax) {
        this.analyticsSendTax = analyticsSendTax;
    }

    /**
     * This is the setter of coupenCode field
     */
    public void setCoupenCod(String coupenCod) {
        this.coupenCode = coupenCod;
    }

    /**
     * This is the setter of shippingAmount
     */
    public void setShippingAmount(String shippingAmount) {
        this.shippingAmount = shippingAmount;
    }
}
