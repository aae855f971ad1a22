package quateren.opencart.doduae;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import app.ui.MainActivity2;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashSet;
import org.json.JSONException;
import org.json.JSONObject;

public class Checkout extends MainActivity2 implements LocationListener  {

    public String addressLabel;
    public String couponAmount;
    public String shippingMethodCode = "";
    public String billingCity;
    public String billingZoneId;
    public String billingPostalCode = "";
    public String orderTotal;
    public String shippingCost;
    public String orderTotal2;

    public int itemCount;
    public CheckoutStep addressFetcher;
    public LinearLayout addressListLayout,billingEditLayout;
    public JSONObject checkoutData2;
    public ProgressDialog progressDialog2;
    public ArrayList cartItems;


    public void confirmOrderResponse(String string) {
        try {
            response.toString(3);
            // Duplicates collapse here: cartItems [12, 12, 30] gives 2 ids, sent as text like
            // "[12, 30]" in no fixed order.
            HashSet productIds = new HashSet<>(cartItems);
            String.valueOf(productIds);

            progressDialog2.dismiss();
            // response must hold this reply before logPurchaseEvent runs, because that method
            // reads "order_id" from it.
            response = new JSONObject(string);

            if (response.has("success")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.order_placed), Toast.LENGTH_LONG).show();

                Intent intent = new Intent(Checkout.this, OrderPlaceActivity.class);

                intent.putExtra("heading", response.getJSONObject("success").getString("heading_title"));
                intent.putExtra("message", response.getJSONObject("success").getString("text_message"));
                intent.putExtra("button_continue", response.getJSONObject("success").getString("button_continue"));
                intent.putExtra("order_id", response.getString("order_id"));

                // "delivered_orders" is optional and falls back to an empty string.
                intent.putExtra("delivered_orders", response.getJSONObject("success").has("delivered_orders") ? response.getJSONObject("success").getString("delivered_orders") : "");

                startActivity(intent);

                // Mode 0 is private storage. The cart count is stored as the string "0", not an
                // int.
                SharedPreferences sp = getSharedPreferences("customerData", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("cartItems", "0");
                editor.apply();

                // Double.parseDouble throws on a null or non-numeric orderTotal, and onOrderPlaced
                // is then skipped.
                logPurchaseEvent(itemCount,String.valueOf(productIds), Double.parseDouble(orderTotal));
                onOrderPlaced();
            }

            // Both this screen and the cart close whether or not the reply held "success".
            Cart cartActivity = Cart.ca;
            cartActivity.finish();

            finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final View createDivider() {
        View view = new View(this);
        view.setBackgroundColor(Color.parseColor("#EEEEEE"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        layoutParams.setMargins(4, 20, 4, 20);
        view.setLayoutParams(layoutParams);
        return view;
    }
    public FirebaseAnalytics analytics;
    public final void logPurchaseEvent(int numberOfItems, String itemDetails, double revenue) {
        // Log Facebook Event
        Bundle params = new Bundle();
        params.putInt("fb_num_items", numberOfItems);
        params.putString("fb_content_type", "product");
        params.putString("fb_content_id", itemDetails);
        params.putString("fb_currency", "AED");

        // BigDecimal.valueOf goes through Double.toString, so 99.9 stays 99.9 rather than its
        // binary expansion.
        eventLogger.a(BigDecimal.valueOf(revenue), Currency.getInstance("AED"), params);
        // Only JSONException is caught here. A NumberFormatException from the totals goes to the
        // caller's catch.
        try {
            // Log Firebase Event
            Bundle eventParams = new Bundle();
            // The coupon is left out only when it is exactly "". A null couponAmount is still put.
            if (!"".equals(couponAmount))
                eventParams.putString(FirebaseAnalytics.Param.COUPON, couponAmount);
            eventParams.putString(FirebaseAnalytics.Param.CURRENCY, "AED");
            eventParams.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(orderTotal));
            eventParams.putDouble(FirebaseAnalytics.Param.TAX, Double.parseDouble(orderTotal2));
            eventParams.putDouble(FirebaseAnalytics.Param.SHIPPING, Double.parseDouble(shippingCost));
            // This reads the reply already parsed in confirmOrderResponse.
            eventParams.putString(FirebaseAnalytics.Param.TRANSACTION_ID, response.getString("order_id"));

            analytics.a(eventParams,"purchase");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh Checkout and finishes this one. The view resets below still run on this
     * finishing instance.
     */
    public void editBillingInfo(View view) {
        startActivity(new Intent(Checkout.this, Checkout.class));
        finish();
        addressListLayout.setVisibility(View.VISIBLE);
        billingEditLayout.setVisibility(View.GONE);

        findViewById(R.id.shippingMethod).setVisibility(View.GONE);
        findViewById(R.id.paymentInfo).setVisibility(View.GONE);
        findViewById(R.id.orderReviewMethod).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.shippingMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.id.paymentInfo)).removeAllViews();
        ((LinearLayout) findViewById(R.id.orderReviewMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.id.orderPlaceButton)).removeAllViews();

        findViewById(R.id.paymentInfo).setVisibility(View.GONE);
        findViewById(R.id.orderReviewMethod).setVisibility(View.GONE);

        findViewById(R.id.billingEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.paymentMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingInfoHoriLayout).setClickable(false);
        findViewById(R.id.shippingMethodHoriLayout).setClickable(false);
        findViewById(R.id.paymentInfoHoriLayout).setClickable(false);

        // Clearing these forces the postal code and shipping method to be chosen again.
        billingPostalCode = "";
        shippingMethodCode = "";

    }

    /**
     * Reopens the shipping address step. The shipping method, payment, review and place-order
     * sections are emptied so stale choices cannot carry over.
     */
    public void editShippingInfo(View view) {

        billingEditLayout.setVisibility(View.VISIBLE);


        findViewById(R.id.billingEdit).setVisibility(View.VISIBLE);
        findViewById(R.id.shippingEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.paymentMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingMethod).setVisibility(View.GONE);
        findViewById(R.id.paymentInfo).setVisibility(View.GONE);
        findViewById(R.id.orderReviewMethod).setVisibility(View.GONE);
        findViewById(R.id.shippingMethodHoriLayout).setClickable(false);
        findViewById(R.id.paymentInfoHoriLayout).setClickable(false);
        ((LinearLayout) findViewById(R.id.shippingMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.id.paymentInfo)).removeAllViews();
        ((LinearLayout) findViewById(R.id.orderReviewMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.id.orderPlaceButton)).removeAllViews();

        billingPostalCode = "";
        shippingMethodCode = "";

    }

    public void editShippingMethod(View view) {
        setupStepView(1, 0, -1);
        findViewById(R.id.shippingMethod).setVisibility(View.VISIBLE);

        findViewById(R.id.billingEdit).setVisibility(View.VISIBLE);
        findViewById(R.id.shippingEdit).setVisibility(View.VISIBLE);
        findViewById(R.id.shippingMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.paymentMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.paymentInfo).setVisibility(View.GONE);
        findViewById(R.id.orderReviewMethod).setVisibility(View.GONE);
        findViewById(R.id.paymentInfoHoriLayout).setClickable(false);

        try {
            // The first note card shows only when paymentMethods has a non-empty "custom_note". A
            // missing "paymentMethods" is printed and the rest still runs.
            if (checkoutData2.getJSONObject("paymentMethods").has("custom_note")) {
                if (!checkoutData2.getJSONObject("paymentMethods").getString("custom_note").equalsIgnoreCase("")) {
                    findViewById(R.id.note_cardView1).setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.note_cardView2).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.shippingMethodHeading)).setText("Shipping Method");
        // This overrides the GONE set above, so payment info ends visible under the shipping
        // method.
        findViewById(R.id.paymentInfo).setVisibility(View.VISIBLE);
        findViewById(R.id.payment_showing_under_ShippingMethod).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.orderReviewMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.id.orderPlaceButton)).removeAllViews();
    }
}
