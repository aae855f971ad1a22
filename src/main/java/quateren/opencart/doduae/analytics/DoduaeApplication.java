package quateren.opencart.doduae.analytics;

import android.app.Application;

import com.eltanex.android.EltaNexEngage;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.DailyDealsActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;

/**
 * The app's Application: holds the analytics tracker and names the screen class opened for each
 * kind of link. The seller screens have no class in this app, so their methods return null and
 * callers skip them.
 */
public class DoduaeApplication extends Application {

    /**
     * Set in onCreate, before any activity starts.
     */
    public static DoduaeApplication instance;

    public Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The app's events reach the EltaNex SDK through EltaNexEngage.get(), which answers only after this.
        EltaNexEngage.engage(this);
    }

    public static DoduaeApplication getInstance() {
        return instance;
    }

    /**
     * Created on first use and shared by every caller afterwards.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }

    public Tracker getTracker() {
        return getDefaultTracker();
    }

    public void trackScreenView(String screenName) {
        Tracker screenTracker = getDefaultTracker();
        screenTracker.setScreenName(screenName);
        screenTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public Class<?> viewProductSimple() {
        return ViewProductSimple.class;
    }

    // Grid and list are two layouts of the same category screen.
    public Class<?> viewCategoryGrid() {
        return CategoryActivity.class;
    }

    public Class<?> viewCategoryList() {
        return CategoryActivity.class;
    }

    public Class<?> viewDailyDealsList() {
        return DailyDealsActivity.class;
    }

    public Class<?> viewMarketPlaceHome() {
        return null;
    }

    public Class<?> viewSellerDashBoard() {
        return null;
    }

    public Class<?> viewSellerOrderHistory() {
        return null;
    }
}
