/*
 * Reports a cart addition or removal to the analytics handles inherited from InitEventOperator.
 * addedToCart passes the price strings through Convertr.onlyNumericValue. It then sends the same
 * product in turn to the Facebook app-events logger, Firebase Analytics, the Google Analytics
 * tracker, WebEngage and the EltaNex client. removeFromCart sends only to the EltaNex client.
 * Numeric strings are parsed at each step, so a value that does not parse throws, which stops
 * every send after it while the earlier ones have already gone out.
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

import java.util.HashMap;
import java.util.Map;

import quateren.opencart.doduae.Convertr;
import quateren.opencart.doduae.analytics.DoduaeApplication;

public class CartEvent extends InitEventOperator {

    public CartEvent(Context context, DoduaeApplication mDoduaeApplication) {
        super(context, mDoduaeApplication);

    }

    public void addedToCart(String prodId, String prodCategoryName, String valueCurrency, String productPrice, String qtyOfproduct,
                            String PrName, String model, String ProductColor, String ProductSize, boolean discounted, String base_price, String image_url) {

        // Both results are later parsed as double and float, so they must be parseable numbers; an
        // unparseable result throws NumberFormatException.
        String productPriceDigits = Convertr.onlyNumericValue(productPrice);
        String basepriceDigits = Convertr.onlyNumericValue(base_price);

        Log.d("CheckValues", prodId + "    basepriceDigits =" + basepriceDigits + "  ProductColor = " + ProductColor + " ProductSize = " + ProductSize + " image_url = " + image_url + " qtyOfproduct = " + qtyOfproduct + " base_price = " + base_price + " model = " + model + " PrName = " + PrName);
        //Facebook

        Bundle parametersFb = new Bundle();
        parametersFb.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, prodId);
        parametersFb.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, prodCategoryName);
        parametersFb.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, valueCurrency);
        // The price is passed as the event's value to sum. The currency is put exactly as given,
        // even when it is null or empty.
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, Double.parseDouble(productPriceDigits), parametersFb);

        //Firebase Analytics
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, prodId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, PrName);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, prodCategoryName);
        // Color and size are joined with two spaces, so "Red" and "XL" give "Red  XL".
        params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, ProductColor + "  " + ProductSize);
        params.putString(FirebaseAnalytics.Param.ITEM_BRAND, "DODuae");
        params.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(productPriceDigits));
        // Only this Firebase copy falls back to "AED" when the currency is null or empty.
        params.putString(FirebaseAnalytics.Param.CURRENCY, valueCurrency == null || valueCurrency.isEmpty() ? "AED" : valueCurrency);
        // Quantity must be a plain integer string: "2" works, while "2.0" throws
        // NumberFormatException.
        params.putLong(FirebaseAnalytics.Param.QUANTITY, Long.parseLong(qtyOfproduct));
        Bundle itemsParams = new Bundle();
        // The item bundle is wrapped in a one-element ITEMS array, the form Firebase's e-commerce
        // add_to_cart event uses.
        itemsParams.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{params});
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, itemsParams);
        Log.d("All_FireBase_Value", prodId + " " + PrName + " " + prodCategoryName + " " + productPrice + " " + valueCurrency + " " + qtyOfproduct + " " + ProductColor + " " + ProductSize + " " + discounted + " " + basepriceDigits + " " + image_url);

        //Google Analytics
        Product eventAddToCart = new Product()
                .setId(prodId)
                .setName(PrName)
                .setCategory(prodCategoryName)
                .setBrand("Doduae")
                .setVariant(ProductColor);

        ProductAction prodctActioncat = new ProductAction(ProductAction.ACTION_ADD);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(eventAddToCart)
                .setProductAction(prodctActioncat);
        // The screen name is set on the tracker itself, so it also applies to later hits through
        // this shared tracker until it is changed.
        myTracker.setScreenName("Add to Cart");
        myTracker.send(builder.build());

        //WebEngage
        Map<String, Object> newMap = new HashMap<>();
        // WebEngage receives the product id as an int, so a non-numeric id throws here, after the
        // Facebook, Firebase and Google hits are already sent. The EltaNex map keeps the id as a
        // string.
        newMap.put("Product ID", Integer.parseInt(prodId));
        newMap.put("Price", Double.parseDouble(productPriceDigits));
        newMap.put("Quantity", Integer.parseInt(qtyOfproduct));
        newMap.put("Product", PrName);
        newMap.put("Discounted", discounted);
        newMap.put("Base Price", Double.parseDouble(basepriceDigits));
        newMap.put("Color", ProductColor);
        newMap.put("Size", ProductSize);
        newMap.put("Image", image_url);
        weAnalytics.track("Added To Cart", newMap);

        //EltaNex

        Map<String, Object> newMap2 = new HashMap<>();
        newMap2.put("product_id", prodId);
        newMap2.put("name", PrName);
        newMap2.put("model", model);
        // EltaNex receives the prices as float, where WebEngage gets double.
        newMap2.put("price", Float.parseFloat(productPriceDigits));
        newMap2.put("quantity", Integer.parseInt(qtyOfproduct));
        newMap2.put("discounted", discounted);
        newMap2.put("base_price", Float.parseFloat(basepriceDigits));
        newMap2.put("color", ProductColor);
        newMap2.put("size", ProductSize);
        newMap2.put("image", image_url);
        cpLogAnalytics.track("add_to_cart", newMap2);
    }

    /**
     * Logs a removal to EltaNex only. price and total are passed through Convertr.onlyNumericValue
     * and then parsed as doubles. The quantity is put as the given Integer object, so a null is
     * stored as null.
     */
    public void removeFromCart(String productId, String productname, String model, String price, String total, String image, String color, String size, Integer quality, boolean discounted) {

        price = Convertr.onlyNumericValue(price);
        total = Convertr.onlyNumericValue(total);
        Log.d("DeleteItemsvalues", productId + " " + productname + " " + price + " " + quality + " " + color + " " + size + " " + discounted + " " + total + " " + image);

        //EltaNex
        Map<String, Object> newMap = new HashMap<>();
        newMap.put("product_id", productId);
        newMap.put("name", productname);
        newMap.put("model", model);
        newMap.put("price", Double.parseDouble(price));
        newMap.put("total", Double.parseDouble(total));
        newMap.put("quantity", quality);
        newMap.put("discounted", discounted);
        newMap.put("color", color);
        newMap.put("size", size);
        newMap.put("image", image);
        cpLogAnalytics.track("remove_from_cart", newMap);
    }

}
