/*
 * Sends category, deal and promotion view events to WebEngage and EltaNex through the inherited
 * handles. Each platform gets the same values under its own event and key names.
 */
package quateren.opencart.doduae.events;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import quateren.opencart.doduae.analytics.DoduaeApplication;

public class CatalogEvent extends InitEventOperator {

    public CatalogEvent(Context context, DoduaeApplication mDoduaeApplication) {
        super(context, mDoduaeApplication);

    }

    public void CategoryViewedEvent(String Categoryid, String CategoryName, int TotalProduct) {

        //WEbEngage

        Map<String, Object> newMap = new HashMap<>();
        // WebEngage gets the category id parsed as an int, so a non-numeric id throws before
        // either event is sent. EltaNex gets the original string.
        newMap.put("Category ID", Integer.parseInt(Categoryid));
        newMap.put("Category", CategoryName);
        newMap.put("Total Product", TotalProduct);
        weAnalytics.track("Category Viewed", newMap);


        //EltaNex
        Map<String, Object> newMap2 = new HashMap<>();
        newMap2.put("category_id", Categoryid);
        newMap2.put("name", CategoryName);
        newMap2.put("total_products", TotalProduct);
        cpLogAnalytics.track("category_viewed", newMap2);
    }

    /**
     * Only the exact, case-sensitive types "deals" and "promotion" send events; any other type
     * logs nothing. For example, name "Deals" with 12 products goes out as "Deal Viewed" to
     * WebEngage and "deal_viewed" to EltaNex, both with 12 as the product count.
     */
    public void DealsViewedEvent(String typeOfAct, int TotalProduct, String Name) {
        if (typeOfAct.equals("deals")) {
            //WebEngage

            Map<String, Object> newMap = new HashMap<>();
            newMap.put("Deal", Name);
            newMap.put("Total Product", TotalProduct);
            weAnalytics.track("Deal Viewed", newMap);


            //EltaNex
            Map<String, Object> newMap2 = new HashMap<>();
            newMap2.put("name", Name);
            newMap2.put("total_products", TotalProduct);
            cpLogAnalytics.track("deal_viewed", newMap2);

        } else if (typeOfAct.equals("promotion")) {
            //WebEngage

            Map<String, Object> newMap = new HashMap<>();
            newMap.put("Promotion", Name);
            newMap.put("Total Product", TotalProduct);
            weAnalytics.track("Promotion Viewed", newMap);

            //EltaNex
            Map<String, Object> newMap2 = new HashMap<>();
            newMap2.put("name", Name);
            newMap2.put("total_products", TotalProduct);
            cpLogAnalytics.track("promotion_viewed", newMap2);
        }

    }


}
