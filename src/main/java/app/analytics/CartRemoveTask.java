package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import app.tracking.BaseAnalytics;

import quateren.opencart.doduae.analytics.DoduaeApplication;

import util.PriceFormatter;

/** Logs a product taken out of the cart. */
public final class CartRemoveTask extends BaseAnalytics {

    /** price and total are display prices ("AED 1,250.00"); they are normalised before parsing. */
    public final void trackRemoveFromCart(String productId, String productName, String price, String total,
                                          String color, String size, int quantity) {
        Bundle item = new Bundle();
        item.putString("item_id", productId);
        item.putString("item_name", productName);
        item.putString("item_variant", color + " " + size);
        item.putDouble("price", Double.parseDouble(PriceFormatter.toNumberString(price)));
        item.putLong("quantity", quantity);
        Bundle params = new Bundle();
        params.putString("currency", "AED");
        params.putDouble("value", Double.parseDouble(PriceFormatter.toNumberString(total)));
        params.putParcelableArray("items", new Parcelable[]{item});
        this.firebaseAnalytics.logEvent("remove_from_cart", params);
    }

    public CartRemoveTask(Context context, DoduaeApplication applicationRef) {
        super(context, applicationRef);
    }
}
