package app.returnorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.AppUtils;
import app.ui.MainActivity2;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.returnoder.ReturnCart;

/**
 * Base of the return screens: the return-cart menu item with its badge, the last response
 * (jsonData), the request being built (requestJson), and the parsing of the server's product
 * arrays into ReturnItem and ReturnProduct rows.
 */
public class ReturnOrdersActivity extends MainActivity2 {
    public JSONObject jsonData;
    public final JSONObject requestJson = new JSONObject();
    public MenuItem returnOrderItem;

    /** Reads the network state and the customer's preferences before the screen builds itself. */
    public final void setupBaseActivity() {
        updateNetworkStatus();
        customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
    }

    /** The base items give way to the return menu: the return cart with its count, and help. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }
        getMenuInflater().inflate(R.menu.return_menu, menu);
        returnOrderItem = menu.findItem(R.id.action_return_order);
        AppUtils.setLayerBadgeCount(this, (LayerDrawable) returnOrderItem.getIcon(),
                getSharedPreferences("customerData", MODE_PRIVATE).getString("returnItems", "0"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_return_order) {
            Intent intent = new Intent(this, ReturnCart.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Ordered products that may be returned; a missing key gives "". */
    public static ArrayList<ReturnItem> parseOrderProducts(JSONArray products) {
        ArrayList<ReturnItem> items = new ArrayList<>();
        try {
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                ReturnItem item = new ReturnItem();
                item.productId = p.optString("product_id");
                item.orderProductId = p.optString("order_product_id");
                item.name = p.optString("name");
                item.model = p.optString("model");
                item.options = p.has("option") ? p.getJSONArray("option").toString() : "";
                item.image = p.optString("image");
                item.quantity = p.optString("quantity");
                item.price = p.optString("price");
                item.total = p.optString("total");
                item.totalPriceVal = p.optString("total_value");
                item.returnMessage = p.optString("return_message");
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /** Products in the return cart or in submitted returns; product_name and reason_name win over name and return_reason_name. */
    public static ArrayList<ReturnProduct> parseReturnHistory(JSONArray products) {
        ArrayList<ReturnProduct> items = new ArrayList<>();
        try {
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                String name = p.has("product_name") ? p.getString("product_name") : p.optString("name");
                String image = p.has("product_image") ? p.getString("product_image") : p.optString("image");
                String reason = p.has("reason_name") ? p.getString("reason_name") : p.optString("return_reason_name");
                String option = p.has("option") ? p.getJSONArray("option").toString() : "";
                items.add(new ReturnProduct(p.optString("product_id"), p.optString("order_id"), name, p.optString("key"),
                        p.optString("order_product_id"), p.optString("reason_id"), p.optString("return_quantity"),
                        p.optString("total"), p.optString("total_value"), p.optString("refund"), p.optString("refund_amount"),
                        p.optString("price"), option, p.optString("model"), image, p.optString("quantity"),
                        p.optString("return_status_name"), reason, p.optString("comment"), p.optString("date_added")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /** One "name: value" line per option of a JSON option array. */
    public static void showOptionLines(Context context, String options, LinearLayout layout) {
        try {
            JSONArray array = new JSONArray(options);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < array.length(); i++) {
                JSONObject option = array.getJSONObject(i);
                TextView line = new TextView(context);
                line.setTextColor(context.getResources().getColor(R.color.color_gray));
                line.setText(Html.fromHtml(option.getString("name") + ": " + option.getString("value")));
                line.setTextSize(14);
                line.setLayoutParams(params);
                layout.addView(line);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
