/*
 * Reports an order cancellation to EltaNex only.
 */
package quateren.opencart.doduae.events;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import quateren.opencart.doduae.analytics.DoduaeApplication;

public class OrderEvent extends InitEventOperator {

    public OrderEvent(Context context, DoduaeApplication mDoduaeApplication) {
        super(context, mDoduaeApplication);
    }

    /**
     * Unlike the cart, checkout and return events, the amount is parsed without
     * Convertr.onlyNumericValue, so orderAmount must already be a plain number such as "150.5".
     * reasonId and totalProduct must be integer strings, or NumberFormatException is thrown and
     * nothing is tracked.
     */
    public void cancel(String orderId, String reasonId, String reasonText, String orderAmount, String totalProduct) {
        Map<String, Object> newMap = new HashMap<>();
        newMap.put("order_id", orderId);
        newMap.put("reason_id", Integer.parseInt(reasonId));
        newMap.put("reason_text", reasonText);
        newMap.put("total_amount", Double.parseDouble(orderAmount));
        newMap.put("total_products", Integer.parseInt(totalProduct));
        cpLogAnalytics.track("cancel_order", newMap);
    }
}
