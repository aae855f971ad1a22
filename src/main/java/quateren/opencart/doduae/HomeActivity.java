package quateren.opencart.doduae;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import app.cart2.CartFragment;
import app.cart2.CategoriesFragment;
import app.cart2.CustomerDashboardFragment;
import app.cart2.HomeFragment;
import app.locale.LanguageStore;
import app.network.ApiRequestTask;
import app.ui.DismissClickListener2;
import app.ui.ExitClickListener;
import app.ui.MainActivity2;
import app.ui.SearchFragment;

/**
 * Main screen: a bottom navigation over the home, categories, account and cart tabs. Each tab
 * fragment is created on its first selection and then hidden and shown. The tabs send their
 * requests with this activity as the context, so the responses arrive here by name and are passed
 * on by a local broadcast on the action the tab listens to.
 */
public class HomeActivity extends MainActivity2 {

    /** Category menu and offers (set from the home page), read by the categories tab and screens. */
    public static JSONArray categories, offers, categoriesJSONObject, offerCategoryArray;
    /** The information pages ServicesActivity lists (set from the home page). */
    public static JSONArray services, productNotifications;
    /** Read by the account, contact and services screens; nothing sets them, so those leave them out. */
    public static String officeTime, officeTimings, Office_timing, offlineMessage, CustomerOfferMsgFromHome, newMemberText;
    public static String currentVersionName, latestVersion;
    public static boolean updateAvailable;
    /** All name the step checkout, which is off: checkout goes through OnePageCheckout. */
    public static boolean checkoutEnabled, checkoutStepsEnabled, isStepCheckout, isCheckoutWithSteps;
    /** reloadViewHistory starts set, so the account tab loads the view history once for a customer signed in at start. */
    public static boolean selfProcessingSuccess, switchDialoge, selfProcessingDialogOpen, reloadViewHistory = true,
            isDashboardClicked, mainFlag;
    public static int screenWidth, screen_width;
    public static View searchContainer;
    public static BottomNavigationView bottom_navigation_menu;
    public static Context ctx;

    public static final List<String> TABS = Arrays.asList("home", "categories", "account", "cart");

    public SharedPreferences customerPreferences;
    public final JSONObject configData = sessionJson;

    public final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new SearchFragment().show(getSupportFragmentManager(), "search");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ctx = this;
        // The tabs read MainActivity2.networkAvailable before loading.
        updateNetworkStatus();
        customerPreferences = customerPrefs;
        screenWidth = screen_width = getDisplayWidth();
        try {
            currentVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        searchContainer = findViewById(R.id.search_container);
        bottom_navigation_menu = findViewById(R.id.bottom_navigation);
        bottom_navigation_menu.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                showTab(id == R.id.nav_categories ? "categories" : id == R.id.nav_account ? "account"
                        : id == R.id.nav_cart ? "cart" : "home");
                return true;
            }
        });
        // After a re-creation the fragment manager brings the tabs back as they were.
        if (savedInstanceState == null) {
            showTab("home");
            JSONObject params = new JSONObject();
            try {
                params.put("width", screenWidth);
                params.put("limit", 5);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ApiRequestTask(this).execute("getHomepage", params.toString());
        }
    }

    public final void showTab(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (TABS.contains(fragment.getTag()) && !tag.equals(fragment.getTag())) {
                transaction.hide(fragment);
            }
        }
        Fragment tab = fm.findFragmentByTag(tag);
        if (tab != null) {
            transaction.show(tab);
        } else {
            tab = tag.equals("home") ? new HomeFragment() : tag.equals("categories") ? new CategoriesFragment()
                    : tag.equals("account") ? new CustomerDashboardFragment() : new CartFragment();
            transaction.add(R.id.home_container, tab, tag);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custome_exit_dialoge);
        ((TextView) dialog.findViewById(R.id.dialoge_message)).setText(R.string.home_exit_message);
        dialog.findViewById(R.id.btnYes).setOnClickListener(new ExitClickListener(this));
        dialog.findViewById(R.id.btnNo).setOnClickListener(new DismissClickListener2(dialog));
        dialog.show();
    }

    public static void updateResources(Context context, String language) {
        LanguageStore.setStoreLanguage(context, language);
    }

    public final void relay(String action, String key, String response) {
        Intent intent = new Intent(action);
        intent.putExtra(key, response);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void getHomepageResponse(String response) {
        try {
            // The category menu and the offers come with the home page; a page without them
            // keeps the ones already read.
            JSONObject home = new JSONObject(response);
            if (home.has("categories")) {
                categories = home.getJSONArray("categories");
            }
            if (home.has("offers")) {
                offers = home.getJSONArray("offers");
            }
            if (home.has("services")) {
                services = home.getJSONArray("services");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        relay("DynHomeRefreshReceiver", "dynHomeData", response);
    }

    public void getHomepageResponseLazyLoad(String response) {
        relay("DynHomeRefreshReceiver", "getHomeLazyload", response);
    }

    public void getPurchasedProductResponse(String response) {
        relay("DynHomeRefreshReceiver", "getPurchasedProduct", response);
        relay("CustmoerDashboardResponseReceiver", "getPurchasedProduct", response);
    }

    public void writeProductReviewResponse(String response) {
        relay("DynHomeRefreshReceiver", "writeReviewResponse", response);
        relay("CustmoerDashboardResponseReceiver", "writeReviewResponse", response);
    }

    public void getViewHistoryResponse(String response) {
        relay("CustmoerDashboardResponseReceiver", "ViewHistoryData", response);
    }

    public void getViewHistoryResponseLazyLoad(String response) {
        relay("CustmoerDashboardResponseReceiver", "ViewHistoryLazyLoad", response);
    }

    public void customerLogoutResponse(String response) {
        relay("CustmoerDashboardResponseReceiver", "logoutData", response);
    }

    public void cancelOrderResponse(String response) {
        relay("CustmoerDashboardResponseReceiver", "cancelOrderData", response);
    }

    public void setNewsletterResponse(String response) {
        relay("CustmoerDashboardResponseReceiver", "newsLetterData", response);
    }

    /** The account tab's rating of the recent order: the store's thanks. */
    public void addOrderRatingResponse(String response) {
        try {
            JSONObject rating = new JSONObject(response);
            if (rating.getString("error").equals("0")) {
                showToast(rating.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getInformationResponse(String response) {
        relay("aboutUsReceiver", "aboutUsData", response);
    }

    public void viewCartResponse(String response) {
        relay("cartReceiver", "cartItemslist", response);
    }

    public void updateCartResponse(String response) {
        relay("cartReceiver", "updateCart", response);
    }

    /** The drawer the drawer-menu listeners close; this screen has none, so it stays null. */
    public androidx.drawerlayout.widget.DrawerLayout drawerLayout;
}
