package app.model;

/**
 * This is the data class which is used to
 * hold coupon code details.
 *
 */
public final class Coupon {

    /**
     * This is the constructor of
     * Coupon Class.
     *
     * @param code          It is coupon code
     * @param _title        It is promotional text
     * @param _status       It is status of Coupon code.
     * @param _error_msg    It is returned if coupon not available
     * @param selectedType  It stands for the selected value.
     */
    public Coupon(String code, String _title, String _status, String _error_msg, String selectedType) {
        // Only code, title, status, errorMessage and selected are kept; the date, type, name,
        // coupon id, total, uses, discount, shipping and max-cap setters store nothing. code is
        // assigned directly, so logic added to setCode does not run on construction.
        this.code = code;
        setStatus(_status);
        setError_message(_error_msg);
        setSelected(selectedType);
        setTitle(_title);
    }

    /**
     * This is the setter of error message field
     *
     * @param _error It is returned value if no offer is available.
     */
    public void setError_message(String _error) {
        // Stored as given; null is not replaced with a default.
        this.errorMessage = _error;
    }

    /**
     * This is the setter of created date and time field
     *
     * @param _dateAdded It is date and time when coupon code is created.
     */
    public void setDate_added(String _dateAdded) {
    }

    /**
     * This is the setter of type field
     *
     * @param _type It is type of Coupon
     */
    public void setType(String _type) {
    }

    /**
     * This is the setter of end date field
     *
     * @param _dateEnd It is end date of coupon code
     */
    public void setDate_end(String _dateEnd) {
    }

    /**
     * This is the setter of name field
     *
     * @param _coupon_name It is coupon name
     */
    public void setName(String _coupon_name) {
    }

    /**
     * This is the setter of coupon code
     *
     * @param _code This is promotional offer code
     */
    public void setCode(String _code) {
        // Writes the same field the constructor sets directly.
        this.code = _code;
    }

    /**
     * This is the setter of Coupon id field
     *
     * @param _coupon_id This represents coupon id.
     */
    public void setCoupon_id(String _coupon_id) {
    }

    /**
     * This is setter Data field for amount
     *
     * @param _total_amount It is total applicable amount
     */
    public void setTotal(String _total_amount) {
    }

    /**
     * This is the setter of no of uses of coupon code data field
     *
     * @param _uses It represent no of times coupon code can be used
     */
    public void setUses_total(String _uses) {
    }

    /**
     * This is the setter of Coupon status
     *
     * @param _status This represent status
     */
    public void setStatus(String _status) {
        this.status = _status;
    }

    /**
     * This is the setter of uses customer which stands for
     * no of times an offer code can be used by single customer
     *
     * @param uses_customer It is no of uses per customer
     */
    public void setUses_customer(String uses_customer) {

    }

    /**
     * This is the setter of start date
     * of a particular coupon code
     *
     * @param _start This is start date of coupon code
     */
    public void setDate_start(String _start) {
    }

    /**
     * This is the setter of discount field
     *
     * @param _discount It represent discount.
     */
    public void setDiscount(String _discount) {
    }

    /**
     * This is the setter of shipping field
     *
     * @param _shipping This is the value for shipping
     */
    public void setShipping(String _shipping) {
    }

    /**
     * This is the setter of maximum cap.
     *
     * @param _max_cap This is the maximum cap
     */
    public void setMax_cap(String _max_cap) {
    }

    /**
     * This is the setter of Selected offer tracking.
     *
     * @param _selectedOffer This is the value for offer selection
     */
    public void setSelected(String _selectedOffer) {
        // selected holds the selectedType string unchanged; no value is checked.
        this.selected = _selectedOffer;
    }

    /**
     * This is the setter of title field
     *
     * @param _title This is the promotional text.
     */
    public void setTitle(String _title) {
        this.title = _title;
    }

    /**
     * {@code title,code,errorMessage,status,selected} are the data fields of a coupon.
     */
    public String title, code, errorMessage, status, selected;
}
