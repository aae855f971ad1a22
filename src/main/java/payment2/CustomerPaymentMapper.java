/*
 * Builds a TabbyPayment from an order-result JSON, a customer JSON and a product list. Totals,
 * registration date and verification flags come from resultObj, and buyer contact and address come
 * from customer, with a stored email as fallback. Each product becomes an OrderItem, and together
 * they form the Order keyed by referenceId. A JSONException from a required field is rethrown
 * unchecked.
 */
package payment2;

import util.PriceFormatter;

import ai.tabby.android.data.Buyer;
import ai.tabby.android.data.BuyerHistory;
import ai.tabby.android.data.Currency;
import ai.tabby.android.data.Order;
import ai.tabby.android.data.OrderItem;
import ai.tabby.android.data.ShippingAddress;
import ai.tabby.android.data.TabbyPayment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.appcompat.widget.y_2;

import app.ui.ProductDetails;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomerPaymentMapper {

    public final Context context;

    public CustomerPaymentMapper(Context context) {
        this.context = context;
    }

    public TabbyPayment buildPayment(String referenceId, JSONObject customer, JSONObject resultObj,
                                     ArrayList<ProductDetails> productDetailsList) {
        // These preferences supply the email fallback when customer has no email.
        SharedPreferences sharedPreferences = context.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        // Below API level O timeReg is null, so register_since becomes null when resultObj lacks
        // it.
        String timeReg = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LocalDateTime.now().
                format(y_2.h()) : null;
        try {
            // Parsed only to validate the sub total; the value is not used
            Double.parseDouble(resultObj.optString("sub_total", "0.00"));
            // A missing shipping reads as "0.00", but a non-numeric value throws
            // NumberFormatException, which this catch does not handle.
            Double shipping = Double.parseDouble(resultObj.optString("shipping", "0.00"));
            String register_since = resultObj.optString("register_since", timeReg);
            String currencyCode = resultObj.optString("order_description", "");
            // Only "1", in any case, counts as verified, and an absent key reads as "0".
            boolean verified_mobile = resultObj.optString("verified_mobile", "0").equalsIgnoreCase("1");
            boolean verified_email = resultObj.optString("verified_email", "0").equalsIgnoreCase("1");
            String total = resultObj.optString("total");
            // optString gives "" for a missing key, which new BigDecimal would reject, so it
            // becomes "0.0".
            if (total.equalsIgnoreCase("")) {
                total = "0.0";
            }

            // getString throws JSONException when customer_id is absent, which stops the build
            // even though the value is discarded.
            customer.getString("customer_id");
            String first_name = customer.optString("payment_firstname", "");
            String last_name = customer.optString("payment_lastname", "");
            String address = customer.optString("payment_address_1");
            String city = customer.optString("payment_zone");
            customer.optString("payment_zone");
            customer.optString("payment_country");
            String email = customer.optString("email");
            // An empty email falls back to the stored "customerEmail", or "" if none is stored.
            if (email.equalsIgnoreCase("")) {
                email = sharedPreferences.getString("customerEmail", "");
            } else {
                email = customer.getString("email");
            }
            // The result is "0" + prefix + number, so prefix "971" with number "501234567" gives
            // "0971501234567". A missing payment_mobile throws.
            String mobile = customer.optString("payment_mobile_prefix");
            mobile = mobile + customer.getString("payment_mobile");
            mobile = "0" + mobile;

            Buyer myBuyer = new Buyer(email, mobile, first_name + " " + last_name, null);

            ArrayList<OrderItem> myOrderItems = new ArrayList<>();
            for (ProductDetails product : productDetailsList) {
                // The price is passed through PriceFormatter to a decimal string before it becomes
                // a BigDecimal.
                OrderItem myOrderItem = new OrderItem(product.productName, "", product.optionCount,
                        new BigDecimal(PriceFormatter.toDecimalString(product.productPrice)), new BigDecimal(0), product.model,
                        product.image, "", -1, -1, -1, -1, null, product.category, product.color, "", " ",
                        product.size, "DOD");
                myOrderItems.add(myOrderItem);
            }

            // BigDecimal.valueOf uses the double's shortest decimal form, so a shipping of 0.1
            // stays 0.1.
            Order myOrder = new Order(referenceId, myOrderItems, BigDecimal.valueOf(shipping), new BigDecimal(0));

            // The postal code is always "00000".
            ShippingAddress myShippingAddress = new ShippingAddress(address, city, "00000");

            BuyerHistory myBuyerHistory = new BuyerHistory(register_since, 0, 0, false,
                    verified_mobile, verified_email);

            HashMap<String, String> metadataMap = new HashMap<>();

            // A malformed total throws NumberFormatException here, and the currency is always AED.
            return new TabbyPayment(new BigDecimal(total), Currency.AED, currencyCode, myBuyer, myShippingAddress, myOrder, myBuyerHistory, new ArrayList<>(), metadataMap, null);
        } catch (JSONException e) {
            // Wrapping the exception lets callers skip declaring JSONException.
            throw new RuntimeException(e);
        }
    }
}
