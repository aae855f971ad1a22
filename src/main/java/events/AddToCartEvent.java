package events;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.events.CartEvent;

/**
 * A product put in the cart, kept until the server accepts it; track then logs the add-to-cart
 * event through CartEvent. Prices may carry a currency ("AED 12.50"); quantity and productId
 * must be whole numbers.
 */
public final class AddToCartEvent {
    public final String productId, productName, category, quantity, price, originalPrice;
    /** The chosen options, option id to value id. */
    public final Map<?, ?> options;

    public AddToCartEvent(Builder builder) {
        productId = builder.productId;
        productName = builder.productName;
        category = builder.category;
        quantity = builder.quantity;
        price = builder.price;
        originalPrice = builder.originalPrice;
        options = builder.options;
    }

    /**
     * A product of an earlier order ({product_id, name, price, option:[{product_option_id,
     * product_option_value_id}]}) bought again once.
     */
    public static AddToCartEvent fromProduct(JSONObject product) {
        Builder builder = new Builder();
        builder.productId = product.optString("product_id");
        builder.productName = product.optString("name");
        builder.quantity = "1";
        builder.price = product.optString("price");
        builder.originalPrice = builder.price;
        LinkedHashMap<String, String> options = new LinkedHashMap<>();
        JSONArray chosen = product.optJSONArray("option");
        for (int i = 0; chosen != null && i < chosen.length(); i++) {
            JSONObject option = chosen.optJSONObject(i);
            options.put(option.optString("product_option_id"), option.optString("product_option_value_id"));
        }
        builder.setOptions(options);
        return new AddToCartEvent(builder);
    }

    /**
     * Logs the event. It counts as discounted when the price paid differs from the original one.
     */
    public void track(Context context, DoduaeApplication app) {
        boolean discounted = !TextUtils.isEmpty(originalPrice) && !originalPrice.equals(price);
        String variant = TextUtils.join(",", options.values());
        new CartEvent(context, app).addedToCart(productId, category, "AED", price, quantity, productName,
                "", variant, "", discounted, TextUtils.isEmpty(originalPrice) ? price : originalPrice, "");
    }

    public static final class Builder {
        public String productId = "", productName = "", category = "", quantity = "1", price = "", originalPrice = "";
        public Map<?, ?> options = new LinkedHashMap<>();

        public void setOptions(Map<?, ?> options) {
            this.options = options;
        }
    }
}
