/*
 * Reports to WebEngage and EltaNex that an information page was viewed, using the page title.
 */
package quateren.opencart.doduae.events;

import android.content.Context;
import android.text.Html;

import java.util.HashMap;
import java.util.Map;

import quateren.opencart.doduae.analytics.DoduaeApplication;

public class InformationEvent extends InitEventOperator {

    public InformationEvent(Context context, DoduaeApplication mDoduaeApplication) {
        super(context, mDoduaeApplication);

    }

    public void call(String title) {
        //WEbEngage

        Map<String, Object> newMap = new HashMap<>();
        // Html.fromHtml parses the title as HTML, and the + "" turns the result into plain text.
        // Tags are dropped and entities decoded, so "Terms &amp; Conditions" is sent as "Terms &
        // Conditions".
        newMap.put("Information Page", Html.fromHtml(title) + "");
        weAnalytics.track("Information Page Viewed", newMap);

        //EltaNex
        Map<String, Object> newMap2 = new HashMap<>();
        newMap2.put("name", Html.fromHtml(title) + "");
        cpLogAnalytics.track("information_page_viewed", newMap2);
    }
}
