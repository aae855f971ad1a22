/*
 * Turns a cancel-order JSON payload into an OrderEvent.cancel call. Each of the five fields is
 * read only if its key is present and otherwise stays an empty string. The values are passed on in
 * a fixed order: order id, reason id, reason name, total amount, product total.
 */
package quateren.opencart.doduae.events.triggers;

import android.content.Context;
import android.util.Log;

import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.events.OrderEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderEventTrigger {

    public static void cancelOrderEvent(Context mContext, DoduaeApplication application, JSONObject data) {
        try {
            // Missing keys leave these empty strings, so cancel still runs with partial data.
            String order_id = "";
            String reason_id = "";
            String reason_name = "";
            String total_amount = "";
            String total_products = "";

            if (data.has("order_id")){
                order_id  = data.getString("order_id");
            }

            if (data.has("reason_id")){
                reason_id  = data.getString("reason_id");
            }

            if (data.has("reason_name")){
                reason_name  = data.getString("reason_name");
            }

            if (data.has("total_amount")){
                total_amount  = data.getString("total_amount");
            }

            // The payload key is "product_total", while the value is passed on as the total
            // products argument.
            if (data.has("product_total")){
                total_products  = data.getString("product_total");
            }

            Log.d("CancelOrderEvent", "reasonId  = "+order_id+"    reasonId = "+reason_id+"   reasonTxt  = "+reason_name+"   totalAmount  = "+total_amount+"    total_products = "+total_products);

            // A new OrderEvent is built for each call, from the caller's context and application.
            OrderEvent orderEvent = new OrderEvent(mContext, application);
            orderEvent.cancel(order_id,reason_id,reason_name,total_amount,total_products);

        } catch (JSONException e) {
            // If a getString call throws, control lands here and the cancel event is not sent. The
            // exception is only printed.
            e.printStackTrace();
        }
    }

}
