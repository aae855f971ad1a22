/*
 * Carries one customer order's summary as strings, stored exactly as passed. Only status,
 * status_id, returnable_status and cancelable_return_status have setters; other fields change only
 * through direct writes from same-package code.
 */
package quateren.opencart.doduae;

class MyOrderInfo {
    /**
     * canReorder is not a constructor parameter, so it stays null until same-package code assigns
     * it.
     */
    String order_id,date,customer,mobile,status,status_id,tracking,order_total,no_of_products,canReorder;

    private String returnable_status;
    private String cancelable_return_status;
    String cancelable_status;
    /**
     * The last three parameters come in a different order from the fields: cancelable_status
     * first, then cancelable_return_status, then returnable_status, so callers must pass them in
     * that order.
     */
    MyOrderInfo(String order_id,String date,String customer,String mobile,
                String status,String status_id,String tracking,String order_total
            ,String no_of_products,String cancelable_status,String cancelable_return_status,String returnable_status)
    {
        this.order_id = order_id;
        this.date = date;
        this.customer = customer;
        this.mobile = mobile;
        this.status = status;
        this.status_id = status_id;
        this.order_total = order_total;
        this.no_of_products = no_of_products;
        this.tracking = tracking;
        this.cancelable_status = cancelable_status;
        setReturnable_status(returnable_status);
        setCancelable_return_status(cancelable_return_status);
    }

    public String getCancelable_return_status() {
        return cancelable_return_status;
    }

    public void setCancelable_return_status(String cancelable_return_status) {
        this.cancelable_return_status = cancelable_return_status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getReturnable_status() {
        return returnable_status;
    }

    public void setReturnable_status(String returnable_status) {
        this.returnable_status = returnable_status;
    }
}
