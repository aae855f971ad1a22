/*
 * Holds one order line as strings for the return flow: product details read from the server, plus
 * the user's choices (selected quantity, reason, comment and a checked flag), which setters can
 * change after construction. Instances implement Parcelable, so they can travel between Android
 * components. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package quateren.opencart.doduae.returnoder;

import android.os.Parcel;
import android.os.Parcelable;

public class ReturnOrderProductModel implements Parcelable {
    private String product_id, order_product_id, name,model, options, image, quantity, price;
    /**
     * selectedQty, reason and comment hold what the user has chosen for the return; returnPrList
     * starts them as "0", "" and the JSON comment.
     */
    private String selectedQty, reason, comment,total,totalPriceVal,cancel_return, value;
    private String returnable, return_message;
    /**
     * A Boolean rather than boolean, so null is a possible third state and the Parcel code encodes
     * it separately.
     */
    private Boolean isChecked;

    /**
     * Setters and direct assignments have the same effect here, because each setter only stores
     * its argument.
     */
    ReturnOrderProductModel(String product_id, String order_product_id, String name,
                            String model, String options, String image, String quantity, String price,
                            String selectedQty, String reason, String comment,String total ,
                            String totalPriceVal,String value,String cancel_return, String returnable,
                            String return_message,
                            Boolean isChecked){
        setProduct_id(product_id);
        setOrder_product_id(order_product_id);
        setName(name);
        setModel(model);
        setOptions(options);
        setImage(image);
        setQuantity(quantity);
        setPrice(price);
        this.selectedQty = selectedQty;
        this.reason = reason;
        this.comment = comment;
        this.total = total;
        setCancel_return(cancel_return);
        this.totalPriceVal = totalPriceVal;
        this.returnable = returnable;
        this.return_message = return_message;
        setChecked(isChecked);
        setValue(value);
    }
    /**
     * The read order must match writeToParcel field for field; it differs from the constructor's
     * parameter order, since total, totalPriceVal, cancel_return and value come after the flag
     * byte. A new field has to be added at the same position in both methods.
     */
    protected ReturnOrderProductModel(Parcel in) {
        product_id = in.readString();
        order_product_id = in.readString();
        name = in.readString();
        model = in.readString();
        options = in.readString();
        image = in.readString();
        quantity = in.readString();
        price = in.readString();
        selectedQty = in.readString();
        reason = in.readString();
        comment = in.readString();
        returnable = in.readString();
        return_message = in.readString();
        byte tmpIsChecked = in.readByte();
        // The flag byte is decoded as 0 to null, 1 to true, and any other value (2 is the one
        // written) to false.
        isChecked = tmpIsChecked == 0 ? null : tmpIsChecked == 1;
        total = in.readString();
        totalPriceVal = in.readString();
        cancel_return = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(order_product_id);
        dest.writeString(name);
        dest.writeString(model);
        dest.writeString(options);
        dest.writeString(image);
        dest.writeString(quantity);
        dest.writeString(price);
        dest.writeString(selectedQty);
        dest.writeString(reason);
        dest.writeString(comment);
        dest.writeString(returnable);
        dest.writeString(return_message);
        // Encoding is null to 0, true to 1, and false to 2, so a null flag survives the round trip
        // instead of turning into false.
        dest.writeByte((byte) (isChecked == null ? 0 : isChecked ? 1 : 2));
        dest.writeString(total);
        dest.writeString(totalPriceVal);
        dest.writeString(cancel_return);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel contains no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, for example from an Intent extra;
     * newArray supplies typed arrays for parcelled lists.
     */
    public static final Creator<ReturnOrderProductModel> CREATOR = new Creator<ReturnOrderProductModel>() {
        @Override
        public ReturnOrderProductModel createFromParcel(Parcel in) {
            return new ReturnOrderProductModel(in);
        }

        @Override
        public ReturnOrderProductModel[] newArray(int size) {
            return new ReturnOrderProductModel[size];
        }
    };

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getOrder_product_id() {
        return order_product_id;
    }

    public void setOrder_product_id(String order_product_id) {
        this.order_product_id = order_product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSelectedQty() {
        return selectedQty;
    }

    public void setSelectedQty(String selectedQty) {
        this.selectedQty = selectedQty;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public String getReturnable() {
        return returnable;
    }

    public void setReturnable(String returnable) {
        this.returnable = returnable;
    }

    public String getReturn_message() {
        return return_message;
    }

    public void setReturn_message(String return_message) {
        this.return_message = return_message;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalPriceVal() {
        return totalPriceVal;
    }

    public void setTotalPriceVal(String totalPriceVal) {
        this.totalPriceVal = totalPriceVal;
    }

    public String getCancel_return() {
        return cancel_return;
    }

    public void setCancel_return(String cancel_return) {
        this.cancel_return = cancel_return;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
