package app.ui;

/**
 * One order line held as strings; ids, name, model and amounts are fixed, while both status fields
 * and the two return flags change through setters.
 */
public final class OrderItemInfo {
    public final String orderProductId;
    public final String productId;
    public final String name;
    public String status;
    public String statusId;
    public final String model;
    public final String quantity;
    public final String price;
    public final String total;
    public String returnableStatus;
    public String cancelableReturnStatus;

    public OrderItemInfo(String orderProductId, String productId, String name, String status, String statusId, String model, String quantity, String price, String total, String cancelableReturnStatus, String returnableStatus) {
        this.orderProductId = orderProductId;
        this.productId = productId;
        this.name = name;
        this.status = status;
        this.statusId = statusId;
        this.model = model;
        this.quantity = quantity;
        this.price = price;
        this.total = total;
        // Callers pass the cancelable status before the returnable one, the reverse of this call
        // order.
        setReturnable_status(returnableStatus);
        setCancelable_return_status(cancelableReturnStatus);
    }

    public void setCancelable_return_status(String str) {
        this.cancelableReturnStatus = str;
    }

    public void setReturnable_status(String str) {
        this.returnableStatus = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setStatus_id(String str) {
        this.statusId = str;
    }
}
