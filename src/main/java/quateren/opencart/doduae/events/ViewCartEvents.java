/*
 * Reports a cart view to the two trackers inherited from InitEventOperator, weAnalytics and
 * cpLogAnalytics, after turning the formatted subtotal into a number. Each tracker gets its own
 * property map with its own key spelling: "Total Amount" and "Total Quantity" for one,
 * "total_amount" and "quantity" for the other.
 */
package quateren.opencart.doduae.events;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import quateren.opencart.doduae.Convertr;
import quateren.opencart.doduae.analytics.DoduaeApplication;

public class ViewCartEvents extends InitEventOperator {

    public ViewCartEvents(Context context, DoduaeApplication application) {
        super(context, application);
    }

    public void view(String subTotal, int totalQuantity){
        String onlyNumeric = Convertr.onlyNumericValue(subTotal);
        // Double.parseDouble throws NumberFormatException on text it cannot read, such as an empty
        // string. Nothing here catches it, so in that case neither event is sent.
        Double totalAmount = Double.parseDouble(onlyNumeric);
        Log.d("GetValuesRead", String.valueOf(totalAmount));

        Map<String, Object> cartVisited = new HashMap<>();
        cartVisited.put("Total Amount", totalAmount);
        cartVisited.put("Total Quantity", totalQuantity);
        weAnalytics.track("Cart Viewed", cartVisited);

        Map<String, Object> cartViewedLog = new HashMap<>();
        cartViewedLog.put("total_amount", totalAmount);
        cartViewedLog.put("quantity", totalQuantity);
        cpLogAnalytics.track("cart_viewed", cartViewedLog);
    }
}
