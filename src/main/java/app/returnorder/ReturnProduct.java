/*
 * Mutable holder for one returned product's details, all kept as strings. It is filled either by
 * the twenty-argument constructor or by the snake_case setters, which write to the camelCase
 * fields. ReturnListAdapter reads it in its tracking layout (viewType 1) and its return-cart
 * layout (viewType 2).
 */
package app.returnorder;

public final class ReturnProduct {
    public String model;
    /**
     * Shown in the tracking layout only when non-empty.
     */
    public String dateAdded;
    public String status;
    public String reason;
    public String quantity;
    public String image;
    public String comment;
    public String options;
    public String productName;
    public String price;
    /**
     * Shown as the total in the return-cart layout, while total is only tested for emptiness
     * there.
     */
    public String refundAmount;
    /**
     * The count shown in the return-cart layout; quantity is the count shown in the tracking
     * layout.
     */
    public String returnQuantity;
    public String total;
    /**
     * Server key for the entry; it goes into the remove button's tag and then into the
     * removeFromReturnList request.
     */
    public String key;
    public String productId;
    public String orderId;
    public String reasonId;
    public String orderProductId;
    public String totalValue;
    public String refund;

    public void setProduct_id(String product_id) {
        this.productId = product_id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setOptions(String cProductOption) {
        this.options = cProductOption;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPr_name(String pr_name) {
        this.productName = pr_name;
    }

    public void setOrder_id(String order_id) {
        this.orderId = order_id;
    }

    public void setOrder_product_id(String order_product_id) {
        this.orderProductId = order_product_id;
    }

    public void setReason(String reason) {

        this.reason = reason;
    }

    public void setDate_added(String date) {
        this.dateAdded = date;
    }

    public void setReason_id(String reason_id) {
        this.reasonId = reason_id;
    }

    public void setReturn_quantity(String return_quantity) {
        this.returnQuantity = return_quantity;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTotal_value(String totalValue) {
        this.totalValue = totalValue;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public void setRefund_amount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setDeduct_amount(String deductAmount) {
    }

    /**
     * Arguments map to fields by name, not in field order: refundAmount is separate from refund,
     * totalValue from total, and added becomes dateAdded. Nothing is checked, so nulls are stored
     * as given. ReturnListAdapter calls equalsIgnoreCase on image, options, dateAdded,
     * productName, price, total and reason, so those must be non-null strings for binding.
     */
    public ReturnProduct(String product_id, String order_id, String pr_name, String key, String order_product_id, String reason_id, String return_quantity, String total, String totalValue, String refund, String refundAmount, String price, String cProductOption, String model, String image, String quantity, String status, String reason, String comment, String added) {

        this.orderProductId = order_product_id;
        this.orderId = order_id;
        this.reasonId = reason_id;
        this.returnQuantity = return_quantity;
        this.total = total;
        this.refund = refund;
        this.refundAmount = refundAmount;
        this.price = price;
        // Some fields are set through setters and others directly; the result is the same because
        // these setters only assign.
        this.setProduct_id(product_id);
        this.setPr_name(pr_name);
        this.setOptions(cProductOption);
        this.setModel(model);
        this.setImage(image);
        this.setQuantity(quantity);
        this.setStatus(status);
        this.setReason(reason);
        this.setComment(comment);
        this.key = key;
        this.totalValue = totalValue;
        this.dateAdded = added;
    }
}
