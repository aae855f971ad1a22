/*
 * Holds one order row as strings, with no parsing or validation. Seven fields are fixed at
 * construction. status, statusId, returnCancelable and returnable can later be replaced through
 * setters.
 */
package app.ui;

/**
 * One row of the customer's order list (MyorderActivity), held as strings. The status fields and
 * the two return flags change through setters after a cancel or a cancelled return.
 */
public final class OrderItemInfo {
    public final String orderId;
    public final String dateAdded;
    public final String telephone;
    public String status;
    public String statusId;
    public final String tracking;
    public final String total;
    public final String products;
    public final String cancelable;
    public String returnCancelable;
    public String returnable;

    /**
     * Parameter order matters: all eleven values are strings, so swapping two arguments compiles
     * but fills the wrong fields.
     */
    public OrderItemInfo(String orderId, String dateAdded, String telephone, String status, String statusId, String tracking, String total, String products, String cancelable, String returnCancelable, String returnable) {
        this.orderId = orderId;
        this.dateAdded = dateAdded;
        this.telephone = telephone;
        this.status = status;
        this.statusId = statusId;
        this.tracking = tracking;
        this.total = total;
        this.products = products;
        this.cancelable = cancelable;
        // These two fields are set through their setters rather than directly; the result is the
        // same plain assignment.
        setReturnable_status(returnable);
        setCancelable_return_status(returnCancelable);
    }

    public void setCancelable_return_status(String returnCancelable) {
        this.returnCancelable = returnCancelable;
    }

    public void setReturnable_status(String returnable) {
        this.returnable = returnable;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_id(String statusId) {
        this.statusId = statusId;
    }
}
