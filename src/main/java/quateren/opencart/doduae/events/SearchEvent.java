/*
 * Reports one search to four platforms in turn. WebEngage and EltaNex get the query and the result
 * count. The Facebook logger gets the content type, query, success flag and product id. Firebase
 * gets only the search term.
 */
package quateren.opencart.doduae.events;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.Event;

import java.util.HashMap;
import java.util.Map;

import quateren.opencart.doduae.analytics.DoduaeApplication;

public class SearchEvent extends InitEventOperator {

    public SearchEvent(Context context, DoduaeApplication mDoduaeApplication) {
        super(context, mDoduaeApplication);
    }

    public void search(String query, String productId, int totalResult, String category, boolean success) {
        Log.d("ReadSearched", productId);
        //WebEngage
        Map<String, Object> newMap = new HashMap<>();
        // WebEngage and EltaNex get the same query and count under different keys: searchString
        // and Total Result for WebEngage, name and total_products for EltaNex.
        newMap.put("searchString", query);
        newMap.put("Total Result", totalResult);
        weAnalytics.track("Search", newMap);

        //EltaNex
        Map<String, Object> newMap2 = new HashMap<>();
        newMap2.put("name", query);
        newMap2.put("total_products", totalResult);
        cpLogAnalytics.track("search", newMap2);

        //Facebook
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, category);
        parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, query);
        // success is sent as 1 or 0. Unlike the cart and checkout events, this Facebook event
        // carries no value to sum.
        parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success ? 1 : 0);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,productId);
        logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, parameters);

        //Firebase
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SEARCH_TERM, query);
        mFirebaseAnalytics.logEvent(Event.SEARCH, params);


    }
}
