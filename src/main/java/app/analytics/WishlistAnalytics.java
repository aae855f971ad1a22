/*
 * Reports one product added to the wishlist, in two events. appEventsLogger receives it with the
 * price as the event value. firebaseAnalytics receives an add_to_wishlist event whose items array
 * holds a single bundle.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity2.ActivityHelpers;

import app.tracking.BaseAnalytics;

import quateren.opencart.doduae.analytics.DoduaeApplication;

import util.PriceFormatter;

public final class WishlistAnalytics extends BaseAnalytics {

    public final void trackAddToWishlist(String productName, String itemId, String price) {
        // The price string is normalized once and reused. If it still fails to parse,
        // NumberFormatException is thrown before either event is sent.
        String priceValue = PriceFormatter.toNumberString(price);
        Bundle fbParams = ActivityHelpers.bundleOf("fb_content_id", itemId, "fb_content_type", "product");
        fbParams.putString("fb_currency", "AED");
        this.appEventsLogger.logEvent("fb_mobile_add_to_wishlist", Double.parseDouble(priceValue), fbParams);
        Bundle singleParams = new Bundle();
        singleParams.putString("item_id", itemId);
        singleParams.putString("item_name", productName);
        singleParams.putString("item_category", "product");
        singleParams.putDouble("price", Double.parseDouble(priceValue));
        // The quantity is fixed at 1, so value equals the unit price; for example, "25.50" gives
        // 25.5.
        singleParams.putLong("quantity", 1L);
        Bundle addBundle = new Bundle();
        addBundle.putString("currency", "AED");
        double itemTotal = Double.parseDouble(priceValue) * 1.0;
        addBundle.putDouble("value", itemTotal);
        addBundle.putParcelableArray("items", new Parcelable[]{singleParams});
        this.firebaseAnalytics.logEvent("add_to_wishlist", addBundle);
    }

    public WishlistAnalytics(Context context, DoduaeApplication applicationRef) {
        super(context, applicationRef);
    }
}
