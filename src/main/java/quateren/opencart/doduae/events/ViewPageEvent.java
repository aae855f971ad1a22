/*
 * Reports the home screen being shown. It sends an event with no properties and a
 * screen-navigation call to weAnalytics, then a "homepage_viewed" event named "Home" to
 * cpLogAnalytics.
 */
package quateren.opencart.doduae.events;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import quateren.opencart.doduae.analytics.DoduaeApplication;

public class ViewPageEvent extends InitEventOperator {

    public ViewPageEvent(Context context, DoduaeApplication application) {
        super(context, application);
    }
    public void homepageViewed(){
        // The map is empty, so the event is sent with no properties.
        HashMap <String, Object> homePageViewed = new HashMap<String, Object>();
        weAnalytics.track("Homepage Viewed",homePageViewed);
        weAnalytics.screenNavigated("Main Screen");

        Map<String, Object> clevertapData = new HashMap<>();
        clevertapData.put("name","Home");
        cpLogAnalytics.track("homepage_viewed",clevertapData);

    }

}
