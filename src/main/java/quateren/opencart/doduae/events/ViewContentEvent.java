/*
 * Reports a single product view to four trackers: the Facebook app-event logger, Firebase
 * Analytics, and the inherited weAnalytics and cpLogAnalytics. The price is reduced to its numeric
 * text once and then parsed again for each payload. Each tracker gets differently named keys and
 * slightly different fields. For example, only the last payload carries the model and image.
 */
package quateren.opencart.doduae.events;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import quateren.opencart.doduae.Convertr;
import quateren.opencart.doduae.analytics.DoduaeApplication;

public class ViewContentEvent extends InitEventOperator {

    public ViewContentEvent(Context context, DoduaeApplication application) {
        super(context, application);
    }

    public void logViewContentEvent(String productName, String thumb, String model, String category, String pid, String pContType, String price, String currency, boolean stockAvailability, int quantity) {
        // This numeric text is parsed four times below. If it is not a valid number, the first
        // parse, in the Facebook call, throws before any event is logged.
        String onlyNumericValue = Convertr.onlyNumericValue(price);
        Bundle fbBundle = new Bundle();
        fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, pid);
        fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, pContType);
        fbBundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        fbBundle.putString("content_name", productName);
        fbBundle.putString("content_category", category);
        // The parsed price is passed as the event's value to sum, separate from the bundle
        // parameters.
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, Double.parseDouble(onlyNumericValue), fbBundle);

        // FIREBASE
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, pid);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
        // fall back to AED when no currency is given
        params.putString(FirebaseAnalytics.Param.CURRENCY, (currency == null || currency.isEmpty())?"AED":currency );
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        params.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(onlyNumericValue));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        Map<String, Object> productViewed = new HashMap<>();
        // Integer.parseInt throws for an id that is not an integer. The Facebook and Firebase
        // events have already been logged by this point, so only the last two trackers miss the
        // view.
        productViewed.put("Product ID", Integer.parseInt(pid));
        productViewed.put("Product", productName);
        productViewed.put("Category", category);
        productViewed.put("Price", Double.parseDouble(onlyNumericValue));
        productViewed.put("Stock", stockAvailability);
        productViewed.put("Quantity", quantity);
        weAnalytics.track("Product Viewed", productViewed);

        Map<String, Object> itemViewedParams = new HashMap<>();
        // In this payload the id stays a string, unlike the integer sent to weAnalytics above.
        itemViewedParams.put("product_id", pid);
        itemViewedParams.put("name", productName);
        itemViewedParams.put("category", category);
        // Here the price is parsed as a Float rather than a Double, so it carries float precision.
        itemViewedParams.put("price", Float.parseFloat(onlyNumericValue));
        itemViewedParams.put("stock", stockAvailability);
        itemViewedParams.put("quantity", quantity);
        itemViewedParams.put("model", model);
        itemViewedParams.put("image", thumb);
        cpLogAnalytics.track("product_viewed", itemViewedParams);
    }
}
