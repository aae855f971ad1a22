/*
 * Reports a returned order to EltaNex with the refund total, the product count and the caller's
 * item map.
 */
package quateren.opencart.doduae.events;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import quateren.opencart.doduae.Convertr;
import quateren.opencart.doduae.analytics.DoduaeApplication;

/**
 * Analytics Logging for Return Order Event
 */
public class ReturnOrderEvent extends InitEventOperator {

    public ReturnOrderEvent(Context context, DoduaeApplication mDoduaeApplication) {
        super(context, mDoduaeApplication);

    }

    /**
     * The refund amount goes through Convertr.onlyNumericValue before parsing, but TotalProduct
     * must already be an integer string. ReturnItem is put unchanged as a nested value, so its
     * keys and contents are whatever the caller built.
     */
    public void Return(String refundAmount, String TotalProduct, Map ReturnItem) {
        refundAmount = Convertr.onlyNumericValue(refundAmount);
        //EltaNex
        Map<String, Object> newMap2 = new HashMap<>();
        newMap2.put("total_refund_amount", Double.parseDouble(refundAmount));
        newMap2.put("total_products", Integer.parseInt(TotalProduct));
        newMap2.put("return_items", ReturnItem);
        Log.d("ReturnEvent",newMap2.toString());

        cpLogAnalytics.track("return_order", newMap2);
    }
}
