/*
 * Reports a completed order to three analytics sinks held by the base class. It first logs two
 * events and a purchase event to firebaseAnalytics, then one hit per product and a purchase screen
 * view to tracker, and last a purchase to appEventsLogger. trackPurchase walks the item list once
 * and, in that pass, builds tracker products, order-line maps and content id and quantity lists,
 * which it uses after the loop. Amounts arrive as strings and are parsed with Double.parseDouble.
 * Only JSONException is caught, so a NumberFormatException ends the method and leaves in place
 * whatever was already logged.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import app.ui.ProductDetails;

import util.PriceFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import quateren.opencart.doduae.analytics.DoduaeApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tracking.BaseAnalytics;

import com.google.android.gms.analytics.HitBuilders;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

public final class CheckoutAnalytics extends BaseAnalytics {

    /**
     * Sends, in this order: add_shipping_info, add_payment_info and purchase events, one tracker
     * hit per item, a purchase screen view, and a logger purchase. shipping and tax must be
     * parseable decimal strings. An empty couponAmount leaves the coupon key out of both bundles.
     * Item prices pass through PriceFormatter.toNumberString before they are parsed.
     */
    public final void trackPurchase(String orderId, int totalItems, double grandTotalValue, String couponAmount, String tax, String shipping, String paymentMethod, List<ProductDetails> items) {
        try {
            Bundle shippingParams = new Bundle();
            shippingParams.putString("currency", "AED");
            // The shipping event's value is the shipping charge, not the order total; for example,
            // shipping "10.00" gives value 10.0.
            shippingParams.putDouble("value", Double.parseDouble(shipping));
            if (!couponAmount.equalsIgnoreCase("")) {
                shippingParams.putString("coupon", couponAmount);
            }
            shippingParams.putString("shipping_tier", "Ground");
            // toItemBundles is called again for the purchase bundle, so each bundle holds its own
            // array.
            shippingParams.putParcelableArray("items", PriceFormatter.toItemBundles(items));
            this.firebaseAnalytics.logEvent("add_shipping_info", shippingParams);
            Bundle purchaseParams = new Bundle();
            if (!couponAmount.equalsIgnoreCase("")) {
                purchaseParams.putString("coupon", couponAmount);
            }
            purchaseParams.putString("currency", "AED");
            purchaseParams.putDouble("value", grandTotalValue);
            purchaseParams.putDouble("tax", Double.parseDouble(tax));
            purchaseParams.putDouble("shipping", Double.parseDouble(shipping));
            purchaseParams.putString("transaction_id", orderId);
            purchaseParams.putParcelableArray("items", PriceFormatter.toItemBundles(items));
            purchaseParams.putString("payment_type", paymentMethod);
            // The same bundle is logged for both add_payment_info and purchase, so both events
            // carry identical parameters, including transaction_id.
            this.firebaseAnalytics.logEvent("add_payment_info", purchaseParams);
            this.firebaseAnalytics.logEvent("purchase", purchaseParams);
            // These three accumulators are filled in the loop, each in the order of items, and
            // read only after it ends.
            ArrayList<HashMap<String, Object>> productMaps = new ArrayList<>();
            ArrayList<JSONObject> contentItems = new ArrayList<>();
            ArrayList<String> contentIds = new ArrayList<>();
            Iterator<ProductDetails> it = items.iterator();
            while (it.hasNext()) {
                ProductDetails item = it.next();
                String finalPrice = item.totalPrice;
                // optionCount is the quantity reported to all three sinks.
                int quantity = item.optionCount;
                String finalPriceValue = PriceFormatter.toNumberString(finalPrice);
                String priceValue = PriceFormatter.toNumberString(item.productPrice);
                Product product = new Product();
                product.setId(item.productId);
                product.setName(item.productName);
                // An empty category becomes "N/A" and an empty brand becomes a fixed default, so
                // the hit carries no blank fields. A null value passes through unchanged, because
                // "".equals(null) is false.
                product.setCategory("".equals(item.category) ? "N/A" : item.category);
                product.setBrand("".equals(item.brand) ? "Examplemart" : item.brand);
                // The variant joins color and size with one space; for example, "Red" and "M" give
                // "Red M".
                product.setVariant(item.color + " " + item.size);
                product.setPrice(Double.parseDouble(priceValue));
                product.setCouponCode(item.couponCode.isEmpty() ? "" : item.couponCode);
                product.setQuantity(quantity);
                HitBuilders.EventBuilder productHitBuilder = new HitBuilders.EventBuilder();
                // The hit is marked non-interaction, so it only carries product data and does not
                // count as a user action.
                productHitBuilder.setNonInteraction(true);
                productHitBuilder.addProduct(product);
                this.tracker.send(productHitBuilder.build());
                HashMap<String, Object> productMap = new HashMap<>();
                productMap.put("product_id", item.productId);
                productMap.put("name", item.productName);
                productMap.put("model", item.model);
                productMap.put("image", item.image);
                // total comes from the line total in totalPrice and is parsed as a float, while
                // the prices below are doubles.
                productMap.put("total", Float.parseFloat(finalPriceValue));
                productMap.put("quantity", quantity);
                // base_price and price both hold the same unit price.
                productMap.put("base_price", Double.parseDouble(priceValue));
                productMap.put("price", Double.parseDouble(priceValue));
                // options is a JSON array of name and value objects; for example,
                // [{"name":"Size","value":"M"}] becomes {Size=M}. A repeated name keeps its last
                // value. Malformed text throws JSONException, which skips the remaining items and
                // every later event.
                if (!item.options.equalsIgnoreCase("")) {
                    HashMap<String, String> options = new HashMap<>();
                    JSONArray jsonArray = new JSONArray(item.options);
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        options.put(jsonObject.getString("name"), jsonObject.getString("value"));
                    }
                    productMap.put("options", options);
                }
                productMaps.add(productMap);
                JSONObject contentItem = new JSONObject();
                contentItem.put("quantity", quantity);
                contentItem.put("id", item.productId);
                contentItems.add(contentItem);
                // Each id is wrapped in quotes, so contentIds.toString() yields text such as
                // ["12", "34"].
                contentIds.add("\"" + item.productId + "\"");
            }
            // The order totals go on a ProductAction sent with a screen view. The screen name is
            // set on the tracker itself, so it also stays on later hits from that tracker.
            ProductAction productAction = new ProductAction("purchase");
            productAction.setTransactionId(orderId);
            productAction.setTransactionAffiliation("Examplemart Store - Online");
            productAction.setTransactionRevenue(grandTotalValue);
            productAction.setTransactionTax(Double.parseDouble(tax));
            productAction.setTransactionShipping(Double.parseDouble(shipping));
            productAction.setTransactionCouponCode(couponAmount);
            HitBuilders.ScreenViewBuilder screenHitBuilder = new HitBuilders.ScreenViewBuilder();
            screenHitBuilder.setProductAction(productAction);
            this.tracker.setScreenName("Order Placed");
            this.tracker.send(screenHitBuilder.build());
            Bundle fbParams = new Bundle();
            fbParams.putString("fb_order_id", orderId);
            fbParams.putInt("fb_num_items", totalItems);
            fbParams.putString("fb_content_type", "product");
            fbParams.putString("fb_content_id", contentIds.toString());
            // fb_content is JSON text built from the id and quantity objects, such as
            // [{"quantity":2,"id":"12"}].
            fbParams.putString("fb_content", contentItems.toString());
            fbParams.putString("fb_currency", "AED");
            // BigDecimal.valueOf uses the double's shortest string form, so 99.9 stays 99.9 rather
            // than its long binary expansion.
            this.appEventsLogger.logPurchase(BigDecimal.valueOf(grandTotalValue), Currency.getInstance("AED"), fbParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CheckoutAnalytics(Context context, DoduaeApplication applicationRef) {
        super(context, applicationRef);
    }
}
