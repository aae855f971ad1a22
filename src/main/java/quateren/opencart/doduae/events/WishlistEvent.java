/*
 * Reports wishlist changes. addItem sends an add-to-wishlist event to the Facebook logger,
 * weAnalytics and cpLogAnalytics. removeItem reports a removal to cpLogAnalytics alone.
 */
package quateren.opencart.doduae.events;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;

import java.util.HashMap;
import java.util.Map;

import quateren.opencart.doduae.Convertr;
import quateren.opencart.doduae.analytics.DoduaeApplication;

public class WishlistEvent extends InitEventOperator {

    public WishlistEvent(Context context, DoduaeApplication application) {
        super(context, application);
    }

    public void addItem(String productName, String pid, String pContType, String currency, String price){
        // If the price has no parseable numeric text, the first Double.parseDouble throws and no
        // event is sent.
        String onlyNumericValue = Convertr.onlyNumericValue(price);
        Bundle fbBundle = new Bundle();
        fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, pid);
        fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, pContType);
        fbBundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, Double.parseDouble(onlyNumericValue), fbBundle);

        Map<String, Object> productViewed = new HashMap<>();
        // Integer.valueOf throws NumberFormatException for a non-integer id, after the Facebook
        // event has already been logged.
        productViewed.put("Product ID", Integer.valueOf(pid));
        productViewed.put("Price", Double.parseDouble(onlyNumericValue));
        productViewed.put("Product", productName);
        weAnalytics.track("Added To Wishlist", productViewed);

        Map<String, Object> addToWishlist = new HashMap<>();
        addToWishlist.put("product_id", pid);
        addToWishlist.put("name", productName);
        addToWishlist.put("price", Double.parseDouble(onlyNumericValue));
        cpLogAnalytics.track("add_to_wishlist",addToWishlist);


    }

    /**
     * The price goes out as the stripped text, not a parsed number. Because nothing is parsed
     * here, a non-numeric price does not stop the event.
     */
    public void removeItem(String pid, String itemName,  String pPrice){
        String onlyNumericValue = Convertr.onlyNumericValue(pPrice);
        Map<String, Object> clevertapData = new HashMap<>();
        clevertapData.put("product_id", pid);
        clevertapData.put("name", itemName);
        clevertapData.put("price", onlyNumericValue);
        cpLogAnalytics.track("removed_from_wishlist",clevertapData);
    }

}
