/*
 * Provides the shared base for the return-order screens: a toolbar showing a badge with the stored
 * return-item count plus a help item that opens chat, and helpers that turn server JSON into lists
 * of models. The menu badge is first drawn in onCreateOptionsMenu and then refreshed in each
 * onResume from the "returnItems" value in the "customerData" preferences. returnPrList builds
 * ReturnOrderProductModel rows from an order's products, and returnedProductList builds
 * ReturnProduct rows from items already being returned. prOptionValues turns the option text that
 * returnPrList stores back into small labels inside a LinearLayout.
 */
package quateren.opencart.doduae.returnoder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;

import java.util.ArrayList;
import java.util.List;

import quateren.opencart.doduae.BaseActivity;
import quateren.opencart.doduae.ChatActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.Utils;
import app.returnorder.ReturnProduct;
import config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnBaseActivity extends BaseActivity {
    /**
     * Both items are null until onCreateOptionsMenu has run, which is why onResume checks
     * itemReturnOrder before redrawing the badge.
     */
    public MenuItem itemReturnOrder, needHelp;
    JSONObject responseObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The badge is redrawn on each resume so a count changed on another screen shows when the
        // user comes back; before the menu exists there is nothing to draw on.
        if (itemReturnOrder != null) {
            SharedPreferences retData = getSharedPreferences("customerData", Context.MODE_PRIVATE);
            // The count is read as a string with "0" as the default, and the cast requires the
            // menu icon to be a LayerDrawable, as Utils.setBadgeCount expects.
            Utils.setBadgeCount(ReturnBaseActivity.this, (LayerDrawable) itemReturnOrder.getIcon(), retData.getString("returnItems", "0"));
        }
        super.onResume();
    }

    public void callReturnList() {
        Intent intent = new Intent(ReturnBaseActivity.this, ReturnCart.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing ReturnCart in the task is brought forward,
        // and the activities above it are finished, rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void showChat() {
        Intent chat = new Intent(this, ChatActivity.class);
        startActivity(chat);
        // The event is sent right after the chat screen is started, using the label from
        // resources.
        ZopimChat.trackEvent(getResources().getString(R.string.chat_from_androd_app));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The base class builds its own menu first; its settings, search, bell and cart items are
        // then hidden, and the return menu is inflated into the same Menu.
        super.onCreateOptionsMenu(menu);
        action_settings.setVisible(false);
        searchItem.setVisible(false);
        itemBell.setVisible(false);
        itemCart.setVisible(false);
        getMenuInflater().inflate(R.menu.return_menu, menu);

        // Storing the menu lets code in the base class reach the items added by this screen.
        this.menu = menu;

        needHelp = menu.findItem(R.id.need_help);
        // The help item is shown only when the chat flag in AppConfig is set.
        if (AppConfig.chatEnabled) {
            needHelp.setVisible(true);
        } else {
            needHelp.setVisible(false);
        }
        itemReturnOrder = menu.findItem(R.id.action_return_order);
        SharedPreferences retData = getSharedPreferences("customerData", Context.MODE_PRIVATE);
        // This draws the badge the first time; after that onResume keeps it current through
        // itemReturnOrder.
        Utils.setBadgeCount(ReturnBaseActivity.this, (LayerDrawable) itemReturnOrder.getIcon(), retData.getString("returnItems", "0"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Returning true marks the tap as handled, so only items not matched here fall through
            // to BaseActivity.
            case R.id.action_return_order:
                callReturnList();
                return true;
            case R.id.need_help:
                showChat();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps each product object to a ReturnOrderProductModel that starts unselected: selected
     * quantity "0", an empty reason, and isChecked false. A missing key leaves its field as an
     * empty string. One try block covers the whole loop, so an exception stops parsing, and the
     * rows already built are still returned; with three products where the second has a non-array
     * "option", the list holds one row.
     */
    public List<ReturnOrderProductModel> returnPrList(JSONArray product) {
        List<ReturnOrderProductModel> returnOrderProductModelList = new ArrayList<>();
        try {
            for (int r = 0; r < product.length(); r++) {
                JSONObject eachP_jsonObj = product.getJSONObject(r);
                Log.d("eachP--->", eachP_jsonObj.toString(4));
                String product_id = "", name = "", order_product_id = "", model = "", option = "", image = "",
                        qty = "", return_status_name = "", comment = "", return_quantity = "0", price = "";
                String total = "", total_value = "", value = "", cancel_return = "", returnable = "", return_message = "";

                if (eachP_jsonObj.has("product_id"))
                    product_id = eachP_jsonObj.getString("product_id");
                if (eachP_jsonObj.has("order_product_id"))
                    order_product_id = eachP_jsonObj.getString("order_product_id");
                if (eachP_jsonObj.has("name"))
                    name = eachP_jsonObj.getString("name");
                if (eachP_jsonObj.has("model"))
                    model = eachP_jsonObj.getString("model");
                if (eachP_jsonObj.has("option"))
                    option = eachP_jsonObj.getJSONArray("option").toString();
                if (eachP_jsonObj.has("image"))
                    image = eachP_jsonObj.getString("image");
                if (eachP_jsonObj.has("quantity"))
                    qty = eachP_jsonObj.getString("quantity");
                if (eachP_jsonObj.has("cancel_return"))
                    cancel_return = eachP_jsonObj.getString("cancel_return");
                if (eachP_jsonObj.has("price"))
                    price = eachP_jsonObj.getString("price");
                if (eachP_jsonObj.has("returnable"))
                    returnable = eachP_jsonObj.getString("returnable");
                if (eachP_jsonObj.has("return_message"))
                    return_message = eachP_jsonObj.getString("return_message");
                if (eachP_jsonObj.has("comment"))
                    comment = eachP_jsonObj.getString("comment");
                if (eachP_jsonObj.has("total"))
                    total = eachP_jsonObj.getString("total");
                if (eachP_jsonObj.has("total_value"))
                    total_value = eachP_jsonObj.getString("total_value");
                if (eachP_jsonObj.has("value"))
                    value = eachP_jsonObj.getString("value");


                // Arguments are positional: return_quantity fills the model's selected-quantity
                // slot, and return_status_name fills its reason slot.
                ReturnOrderProductModel returnOrderProductModel = new ReturnOrderProductModel(product_id, order_product_id,
                        name, model, option, image, qty, price, return_quantity, return_status_name,
                        comment, total, total_value, value, cancel_return, returnable, return_message, false);

                returnOrderProductModelList.add(returnOrderProductModel);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return returnOrderProductModelList;
    }

    /**
     * Builds ReturnProduct rows from items already in a return. Some fields come under two
     * possible keys, and the key read later wins. As in returnPrList, an exception ends the loop,
     * and the rows parsed before it are kept.
     */
    public List<ReturnProduct> returnedProductList(JSONArray returnProduct) {
        List<ReturnProduct> returnOrderProductModelList = new ArrayList<>();
        try {
            for (int r = 0; r < returnProduct.length(); r++) {
                JSONObject eachReturnPr_jsonObj = returnProduct.getJSONObject(r);

                Log.d("productId--->", eachReturnPr_jsonObj.getString("product_id"));
                Log.d("eachReturnPr--->", eachReturnPr_jsonObj.toString(4));
                // Every field defaults to an empty string, so a missing key never leaves a null.
                String product_id = "", order_id = "", name = "", key = "", order_product_id = "", reason_id = "", return_quantity = "", comment = "", date_added = "",
                        price = "", total = "", quantity = "", model = "", option = "", refund = "", refund_amount = "", deduct_amount = "", return_status_name = "",
                        reason_name = "", image = "", product_image = "";
                String total_value = "";

                if (eachReturnPr_jsonObj.has("product_id"))
                    product_id = eachReturnPr_jsonObj.getString("product_id");
                if (eachReturnPr_jsonObj.has("order_id"))
                    order_id = eachReturnPr_jsonObj.getString("order_id");

                if (eachReturnPr_jsonObj.has("name"))
                    name = eachReturnPr_jsonObj.getString("name");
                // When both keys are present, "product_name" replaces the value taken from "name".
                if (eachReturnPr_jsonObj.has("product_name"))
                    name = eachReturnPr_jsonObj.getString("product_name");
                if (eachReturnPr_jsonObj.has("key"))
                    key = eachReturnPr_jsonObj.getString("key");
                if (eachReturnPr_jsonObj.has("order_product_id"))
                    order_product_id = eachReturnPr_jsonObj.getString("order_product_id");
                if (eachReturnPr_jsonObj.has("reason_id"))
                    reason_id = eachReturnPr_jsonObj.getString("reason_id");
                if (eachReturnPr_jsonObj.has("return_quantity"))
                    return_quantity = eachReturnPr_jsonObj.getString("return_quantity");
                if (eachReturnPr_jsonObj.has("total"))
                    total = eachReturnPr_jsonObj.getString("total").toString();
                if (eachReturnPr_jsonObj.has("total_value"))
                    total_value = eachReturnPr_jsonObj.getString("total_value").toString();
                if (eachReturnPr_jsonObj.has("refund"))
                    refund = eachReturnPr_jsonObj.getString("refund");
                if (eachReturnPr_jsonObj.has("refund_amount"))
                    refund_amount = eachReturnPr_jsonObj.getString("refund_amount");
                if (eachReturnPr_jsonObj.has("deduct_amount"))
                    deduct_amount = eachReturnPr_jsonObj.getString("deduct_amount");
                if (eachReturnPr_jsonObj.has("price"))
                    price = eachReturnPr_jsonObj.getString("price");
                if (eachReturnPr_jsonObj.has("model"))
                    model = eachReturnPr_jsonObj.getString("model");
                if (eachReturnPr_jsonObj.has("option"))
                    option = eachReturnPr_jsonObj.getJSONArray("option").toString();
                if (eachReturnPr_jsonObj.has("quantity"))
                    quantity = eachReturnPr_jsonObj.getString("quantity");
                if (eachReturnPr_jsonObj.has("comment"))
                    comment = eachReturnPr_jsonObj.getString("comment");

                // "image" also fills product_image so there is a picture when "product_image" is
                // absent; if both are present, "product_image" wins, and only product_image is
                // passed on.
                if (eachReturnPr_jsonObj.has("image")) {
                    image = eachReturnPr_jsonObj.getString("image");
                    product_image = image;
                }
                if (eachReturnPr_jsonObj.has("product_image"))
                    product_image = eachReturnPr_jsonObj.getString("product_image");
                if (eachReturnPr_jsonObj.has("return_reason_name")) {
                    reason_name = eachReturnPr_jsonObj.getString("return_reason_name");
                }
                // "reason_name" replaces "return_reason_name" when both are present.
                if (eachReturnPr_jsonObj.has("reason_name")) {
                    reason_name = eachReturnPr_jsonObj.getString("reason_name");

                }
                if (eachReturnPr_jsonObj.has("return_status_name"))
                    return_status_name = eachReturnPr_jsonObj.getString("return_status_name");

                if (eachReturnPr_jsonObj.has("date_added"))
                    date_added = eachReturnPr_jsonObj.getString("date_added");

                ReturnProduct returCartProductModel = new ReturnProduct(product_id, order_id, name, key, order_product_id, reason_id, return_quantity,
                        total, total_value, refund, refund_amount, price, option, model, product_image, quantity, return_status_name,
                        reason_name, comment, date_added);
                returnOrderProductModelList.add(returCartProductModel);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return returnOrderProductModelList;
    }

    /**
     * Adds one gray label per option, reading "name: value", to llOtions. The option text must be
     * a JSON array of objects that each have "name" and "value". A JSONException stops the loop,
     * and labels added before it stay in the layout.
     */
    public static void prOptionValues(Context context, String option, LinearLayout llOtions) {
        try {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // One LayoutParams object is shared by all labels, giving each a 20-pixel right margin
            // so they sit apart in a horizontal row.
            layoutParams.setMargins(0, 0, 20, 0);
            JSONArray optionArray = new JSONArray(option);
            for (int o = 0; o < optionArray.length(); o++) {
                JSONObject optionObject = optionArray.getJSONObject(o);
                String optionNm = optionObject.getString("name") + ": ";
                String optionVal = optionObject.getString("value");
                Log.d("ReadAllOptions", optionNm + "    " + optionObject);
                TextView tvOption = new TextView(context);
                tvOption.setTextColor(context.getResources().getColor(R.color.color_gray));
                tvOption.setPadding(18, 7, 18, 7);
                tvOption.setBackground(context.getResources().getDrawable(R.drawable.light_gray_bg));
                // Html.fromHtml turns HTML entities or tags in the name or value into styled text
                // instead of showing them raw.
                tvOption.setText(Html.fromHtml(optionNm + optionVal));
                tvOption.setTextSize(14);
                tvOption.setLayoutParams(layoutParams);
                llOtions.addView(tvOption);
            }
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }
}
