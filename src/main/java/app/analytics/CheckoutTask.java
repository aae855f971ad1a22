package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.List;

import app.tracking.BaseAnalytics;
import app.ui.ProductDetails;

import quateren.opencart.doduae.analytics.DoduaeApplication;

import util.PriceFormatter;

/** Logs the start of checkout from the cart and product views. */
public final class CheckoutTask extends BaseAnalytics {

    /** items holds the cart's ProductDetails; cartTotal is a display price. */
    public final void trackBeginCheckout(String productIds, int totalQuantity, boolean fromCart, String cartTotal, List items) {
        Parcelable[] itemBundles = new Parcelable[items == null ? 0 : items.size()];
        for (int i = 0; i < itemBundles.length; i++) {
            ProductDetails product = (ProductDetails) items.get(i);
            Bundle item = new Bundle();
            item.putString("item_id", product.productId);
            item.putString("item_name", product.productName);
            item.putDouble("price", Double.parseDouble(PriceFormatter.toNumberString(product.productPrice)));
            item.putLong("quantity", product.optionCount);
            itemBundles[i] = item;
        }
        Bundle params = new Bundle();
        params.putString("currency", "AED");
        params.putString("content_ids", productIds);
        params.putLong("quantity", totalQuantity);
        params.putBoolean("from_cart", fromCart);
        params.putDouble("value", Double.parseDouble(PriceFormatter.toNumberString(cartTotal)));
        params.putParcelableArray("items", itemBundles);
        this.firebaseAnalytics.logEvent("begin_checkout", params);
    }

    public final void trackViewItem(String productName, String category, String productId, String price) {
        Bundle item = new Bundle();
        item.putString("item_id", productId);
        item.putString("item_name", productName);
        item.putString("item_category", category);
        Bundle params = new Bundle();
        params.putString("currency", "AED");
        params.putDouble("value", Double.parseDouble(PriceFormatter.toNumberString(price)));
        params.putParcelableArray("items", new Parcelable[]{item});
        this.firebaseAnalytics.logEvent("view_item", params);
    }

    public CheckoutTask(Context context, DoduaeApplication applicationRef) {
        super(context, applicationRef);
    }
}
