package app.returnorder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ordered product offered for return, as read by ReturnOrdersActivity.parseOrderProducts.
 * Passed to ReturnItemDialog as a Parcelable. Every value is the JSON's string, "" when absent.
 */
public final class ReturnItem implements Parcelable {
    public String productId, orderProductId, name, model, options, image, quantity, price, total, totalPriceVal, returnMessage;

    public ReturnItem() {
    }

    private ReturnItem(Parcel in) {
        productId = in.readString();
        orderProductId = in.readString();
        name = in.readString();
        model = in.readString();
        options = in.readString();
        image = in.readString();
        quantity = in.readString();
        price = in.readString();
        total = in.readString();
        totalPriceVal = in.readString();
        returnMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(orderProductId);
        dest.writeString(name);
        dest.writeString(model);
        dest.writeString(options);
        dest.writeString(image);
        dest.writeString(quantity);
        dest.writeString(price);
        dest.writeString(total);
        dest.writeString(totalPriceVal);
        dest.writeString(returnMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReturnItem> CREATOR = new Creator<ReturnItem>() {
        @Override
        public ReturnItem createFromParcel(Parcel in) {
            return new ReturnItem(in);
        }

        @Override
        public ReturnItem[] newArray(int size) {
            return new ReturnItem[size];
        }
    };
}
