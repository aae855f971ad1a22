/*
 * Reports the start of checkout through two independent methods. logInitiatedCheckoutEvent sends
 * the order total and item count to the Facebook logger, WebEngage and EltaNex.
 * intiateCheckoutGoogleEvent sends the per-product list to Firebase as begin_checkout and to the
 * Google Analytics tracker as checkout step 1. A caller that wants every platform covered calls
 * both.
 */
package quateren.opencart.doduae.events;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quateren.opencart.doduae.Convertr;
import quateren.opencart.doduae.ProductEventInfo;
import quateren.opencart.doduae.analytics.DoduaeApplication;

public class InitiateCheckoutEvent extends InitEventOperator {

    public InitiateCheckoutEvent(Context context, DoduaeApplication mDoduaeApplication) {
        super(context, mDoduaeApplication);

    }

    public void logInitiatedCheckoutEvent(String contentId, String contentType, int numItems, boolean paymentInfoAvailable, String currency, String value) {

        // The result is parsed three times below, as double, double and float. The first parse
        // happens inside the Facebook call, so an unparseable amount throws before anything is
        // sent.
        value = Convertr.onlyNumericValue(value);

        Bundle fbParameters = new Bundle();
        fbParameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        fbParameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        fbParameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
        // The boolean is sent as 1 or 0, the integer form the Facebook parameter takes.
        fbParameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, paymentInfoAvailable ? 1 : 0);
        fbParameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, Double.parseDouble(value), fbParameters);

        //WebEngageApplication
        Map<String, Object> newMap = new HashMap<>();
        newMap.put("Total Amount", Double.parseDouble(value));
        newMap.put("Total Quantity", numItems);
        weAnalytics.track("Checkout Initiated", newMap);

        //EltaNex
        Map<String, Object> newMap2 = new HashMap<>();
        // EltaNex gets the amount as a float and numItems as total_products, the same count
        // WebEngage gets as Total Quantity.
        newMap2.put("total_amount", Float.parseFloat(value));
        newMap2.put("total_products", numItems);
        cpLogAnalytics.track("checkout_initiated", newMap2);
        Log.d("InitiatedCheckoutEvent", contentId + "  " + contentType + "  " + numItems + "    " + currency);
    }

    /**
     * Builds one Google Analytics product and one Firebase item bundle per entry, both with the
     * same parsed price. A null list still sends begin_checkout with an empty ITEMS list and a
     * checkout hit with no products.
     */
    public void intiateCheckoutGoogleEvent(List<ProductEventInfo> mProd) {

        ArrayList<Bundle> items = new ArrayList<>();
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        if (mProd != null) {
            for (ProductEventInfo p : mProd) {
                // Each item's price is parsed here, so one unparseable price throws and no event
                // is sent for the whole list.
                String productPrice = Convertr.onlyNumericValue(p.getProductPrice());
                builder.addProduct(new Product()
                        .setId(p.getProductId())
                        .setName(p.getProductName())
                        .setCategory(p.getProductCategory())
                        .setBrand(p.getProductBrand())
                        .setVariant(p.getProductColor())
                        .setPrice(Double.parseDouble(productPrice))
                        .setQuantity(p.getProductQuantity()));
                Bundle item = new Bundle();
                item.putString(FirebaseAnalytics.Param.ITEM_ID, p.getProductId());
                item.putString(FirebaseAnalytics.Param.ITEM_NAME, p.getProductName());
                item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, p.getProductCategory());
                item.putString(FirebaseAnalytics.Param.ITEM_VARIANT, p.getProductColor());
                item.putString(FirebaseAnalytics.Param.ITEM_BRAND, p.getProductBrand());
                item.putDouble(Param.PRICE, Double.parseDouble(productPrice));
                // Currency is fixed to "AED" for every item, whatever the product.
                item.putString(Param.CURRENCY, "AED");
                item.putLong(Param.QUANTITY, p.getProductQuantity());
                Log.d("ReadAllProducts", p.getProductId() + " " + p.getProductName() + " " + p.getProductCategory() + " " + p.getProductBrand() + " " + p.getProductColor() + " " + productPrice + " " + p.getCoupenCode() + " " + p.getProductQuantity());
                items.add(item);
            }
        }
        Bundle params = new Bundle();
        params.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, items);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);
        // Step 1 with the options label marks this hit as the first stage of the checkout funnel.
        // The screen name set next stays on the shared tracker for later hits.
        ProductAction productAction = new ProductAction(ProductAction.ACTION_CHECKOUT)
                .setCheckoutStep(1)
                .setCheckoutOptions("Checkout Process");

        builder.setProductAction(productAction);
        myTracker.setScreenName("InitiateCheckout");
        myTracker.send(builder.build());
    }


}
