/*
 * Serves as a shared base activity. onCreate registers a connectivity receiver, loads the
 * configureView and customerData preferences into the static AppConfig theme color, the store
 * language and baseUrl, and fetches analytics objects; onDestroy unregisters that receiver. The
 * options menu is built from those preferences, with cart and notification badges and with items
 * shown or hidden by login and seller flags, and menu selections start the matching screen. The
 * static fields (instance, loadingDialog, baseUrl, networkAvailable) are shared across all
 * instances, so the static dialog, snackbar and drawable helpers work from any screen. The
 * remaining methods are helpers for themed drawables, toasts, animations, product JSON parsing and
 * handling of server reply strings.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;

import quateren.opencart.doduae.AccountinfoActivity;
import quateren.opencart.doduae.AddrBookActivity;
import quateren.opencart.doduae.Cart;
import quateren.opencart.doduae.DashboardActivity;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.MyDownloadsActivity;
import quateren.opencart.doduae.MyWishlistActivity;
import quateren.opencart.doduae.MyorderActivity;
import quateren.opencart.doduae.NewsLetterSubsActivity;
import quateren.opencart.doduae.NotificationActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.CircularTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.anim.BubbleInterpolator;
import app.timer.CountdownSeconds;
import config.AppConfig;
import util.DisplayUtils;
import app.locale.LanguageStore;
import menus.MenuItemExpandAdapter;
import menus.MenuVisibilityCallback;
import app.network.ApiRequestTask;
import app.network.ConnectivityReceiver;
import util.PriceFormatter;

public class MainActivity2 extends AppCompatActivity {
    /**
     * Notification bell item. It is set in onCreateOptionsMenu and is null before then, which is
     * why onUserInteraction checks it.
     */
    public MenuItem bellItem;
    public Intent notificationIntent;
    /**
     * Unread entries read from the notification preferences; the size of this set becomes the bell
     * badge count.
     */
    public HashSet<String> unreadNotifications;
    public SharedPreferences notificationPrefs;
    public SharedPreferences customerPrefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    public ConnectivityReceiver connectivityReceiver;
    public MenuItem cartItem;
    /**
     * Holds the last reply parsed by customerVerificationResponse.
     */
    public JSONObject response;
    public JSONObject responseJson;
    /**
     * Static result of the last updateNetworkStatus call. It is false until that method runs, and
     * it is not a live value.
     */
    public static boolean networkAvailable = false;
    /**
     * The most recently created instance of this class or a subclass, assigned at the end of
     * onCreate. showWishlistSnackbar inflates its layout and starts activities through it.
     */
    public static MainActivity2 instance;
    /**
     * Static, so one loading dialog is shared by every screen. showLoadingDialog replaces it only
     * when none is showing, and dismissLoadingDialog closes whichever one is current.
     */
    public static Dialog loadingDialog = null;
    /**
     * Per-activity dialog, created on the first showProgressDialog call and reused after that.
     * Unlike loadingDialog, the user cannot cancel it.
     */
    public Dialog progressDialog = null;
    /**
     * Its string form is sent as the second argument of the customerLogout request in
     * onOptionsItemSelected.
     */
    public final JSONObject sessionJson = new JSONObject();
    public static String pendingMessage = "";

    public SharedPreferences configPrefs;
    /**
     * Static copy of the "URL" preference, read in onCreate; it is an empty string when the
     * preference is unset.
     */
    public static String baseUrl;

    public Menu menu;
    /**
     * Looked up in onCreateOptionsMenu and null until the menu exists.
     */
    public MenuItem searchItem, shareItem, wishlistItem, homeItem, settingsItem;
    public Toolbar toolbar;
    public Tracker analyticsTracker;
    public AppEventsLogger eventLogger;
    /**
     * Both names refer to the same application object; onCreate assigns them together.
     */
    public DoduaeApplication app, doduaeApplication;
    /** The order whose self-processing code countdown runs; empty while none does. */
    public static String otpOrderId = "";


    /**
     * Shows a dialog with the no-internet message and a retry button. The context is used only to
     * build the dialog with its style; the strings come from this activity. Retry calls
     * recreate(), so this activity goes through onDestroy and then onCreate again, and its
     * receiver is registered afresh.
     */
    public final void showRetryDialog(final Context context) {

        // 1. Define the click listener
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            // Only BUTTON_POSITIVE has a case, and the dialog sets no other button.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Retry button clicked
                    recreate();
                    break;
            }
        };

        // 2. Build the alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alertDialog);

        String warningIntenet = getResources().getString(R.string.intenet_unavailable);

        builder.setMessage(warningIntenet);

        String retry_constant = getResources().getString(R.string.retry);
        builder.setPositiveButton(retry_constant, dialogClickListener);

        // 3. Show the dialog
        builder.show();
    }

    /*
   Logging Exception to GTM
    */
    public final void reportException(Exception e, Context context) {
        // StandardExceptionParser builds the description from the current thread's name and the
        // exception. The hit is marked non-fatal and sent through the tracker that onCreate sets,
        // so this method needs onCreate to have run first.
        Tracker tracker = analyticsTracker;

        HitBuilders.ExceptionBuilder exception = new HitBuilders.ExceptionBuilder();
        exception.setDescription(new StandardExceptionParser(context, null)
                .getDescription(Thread.currentThread().getName(), e));
        exception.setFatal(false);
        tracker.send(exception.build());
    }

    public final void openWhatsapp(){
        String phonenm = "";
        phonenm = configPrefs.getString("whatsapp_number","");
        PackageManager pm = getPackageManager();
        boolean isAppInstalled = false;
        try
        {
            // Used only as an existence probe; the returned package info is discarded.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            isAppInstalled = false;
        }
        if (isAppInstalled)
        {
            try {
                PackageManager packageManager = getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);
                // URLEncoder.encode declares UnsupportedEncodingException, which is one reason
                // this block sits in a try. Every failure in the block ends with the same
                // not-installed toast.
                String url = "https://api.whatsapp.com/send?phone=" + phonenm + "&text=" + URLEncoder.encode("", "UTF-8");
                i.setPackage("com.whatsapp");
                i.setData(Uri.parse(url));
                // setPackage limits resolution to that one app, so resolveActivity returns null
                // when the app is present but cannot handle the link.
                if (i.resolveActivity(packageManager) != null) {
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity2.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e) {
                Log.e("ERROR WHATSAPP",e.toString());
                Toast.makeText(MainActivity2.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            }
        } else {
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            Toast.makeText(MainActivity2.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            startActivity(goToMarket);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Create Network Change listener
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        // Listens for CONNECTIVITY_ACTION broadcasts for the life of the activity; onDestroy
        // undoes the registration.
        registerReceiver(connectivityReceiver,intentFilter);

        configPrefs = getSharedPreferences("configureView", MODE_PRIVATE);
        // This is the same preference file as configPrefs, opened through the application context.
        // The theme color falls back to AppConfig.defaultColor and is stored in a static field
        // that the dialog, snackbar and product helpers below read.
        SharedPreferences themePref = this
                .getApplicationContext()
                .getSharedPreferences("configureView", MODE_PRIVATE);
        AppConfig.themeColor = themePref.getString("theme_color",AppConfig.defaultColor);
        // Applies the stored store language, or "en" when none is saved.
        LanguageStore.setStoreLanguage(this, configPrefs.getString("storeLanguage", "en"));

        baseUrl = configPrefs.getString("URL","");
        customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);

        // Force apply theme!
        SharedPreferences pref = getSharedPreferences("theme1", MODE_PRIVATE);
        // The theme resource id comes from the "theme1" preferences and defaults to
        // R.style.AppTheme1. setTheme has to come before any views are inflated for it to take
        // effect.
        setTheme(pref.getInt("theme", R.style.AppTheme1));

        String sessionId = customerPrefs.getString("SESSION_ID", "Session-Not-Loggin");

        // The cast throws ClassCastException unless the application object is a DoduaeApplication.
        app = doduaeApplication = (DoduaeApplication) getApplication();
        eventLogger = AppEventsLogger.newLogger(this);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        analyticsTracker = app.getTracker();
        instance = this;
    }


    /**
     * Inflates R.menu.main, wires click listeners, sets both badges from preferences and hides
     * items according to login state. Every id passed to findItem here must exist in that menu;
     * otherwise the calls that follow throw NullPointerException.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        this.menu = menu;

        searchItem = menu.findItem(R.id.search);
        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                FragmentManager fm = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = androidx.activity2.ActivityHelpers.beginTransaction(fm, fm);
                // The search screen opens as a cancelable dialog fragment tagged "search".
                DialogFragment frag = new SearchFragment();

                frag.setCancelable(true);

                frag.show(ft, "search");
                return true;
            }
        });

        MenuItem proReviewMenuItem = menu.findItem(R.id.myproreview);
        // The product review item is hidden on every screen that uses this menu.
        proReviewMenuItem.setVisible(false);

        shareItem = menu.findItem(R.id.action_share);

        wishlistItem = menu.findItem(R.id.action_add_towishlist);

        // Home Button
        homeItem = menu.findItem(R.id.action_home);
        homeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent = new Intent(MainActivity2.this, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity to the front by
                // finishing the activities above it, and finish() also ends this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                return true;
            }
        });

        // Cart Item
        cartItem = menu.findItem(R.id.action_cart);

        SharedPreferences pref = getSharedPreferences("customerData", MODE_PRIVATE);
        // cartItems is stored as a string, "0" when absent, and is passed to the badge helper
        // unchanged. The cart icon must be a LayerDrawable or the cast throws.
        String cartCount = pref.getString("cartItems", "0");

        LayerDrawable cartIcon = (LayerDrawable) cartItem.getIcon();
        AppUtils.setLayerBadgeCount(this, cartIcon, cartCount);

        cartItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(MainActivity2.this, Cart.class));
                return true;
            }
        });

        bellItem = menu.findItem(R.id.action_bell);
        // MODE_MULTI_PROCESS makes getSharedPreferences reload the file, so sets written by
        // another process are picked up.
        notificationPrefs = getSharedPreferences("com.android.doduae.notification", MODE_MULTI_PROCESS);

        LayerDrawable bellIcon = (LayerDrawable) bellItem.getIcon();
        unreadNotifications = (HashSet<String>) notificationPrefs.getStringSet("unreadNotifications", new HashSet<String>());

        // The badge text is the set size as a string; for example, three unread entries give "3".
        AppUtils.setLayerBadgeCount(this, bellIcon, unreadNotifications.size()+"");


        bellItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                notificationIntent = new Intent(MainActivity2.this, NotificationActivity.class);
                startActivity(notificationIntent);
                return true;
            }
        });

        // Hide and Show menu Items
        boolean isLoggedIn = pref.getBoolean("isLoggedIn", false);
        String isSeller = pref.getString("isSeller", "");

        MenuItem loginItem = menu.findItem(R.id.login);
        MenuItem registerItem = menu.findItem(R.id.signup);

        // pref is still the customerData file opened for the cart count. Logged-in users lose the
        // login and sign-up items, and sellers ("1", case ignored) also get the two seller items.
        // Guests lose the account, address, order, newsletter, wishlist and dashboard items.
        if (isLoggedIn) {
            loginItem.setVisible(false);
            registerItem.setVisible(false);

            if (isSeller.equalsIgnoreCase("1")) {
                menu.findItem(R.id.sellerDashboard).setVisible(true);
                menu.findItem(R.id.sellerOrder).setVisible(true);

            }

        } else {
            androidx.activity2.ActivityHelpers.setMenuItemsVisible(menu, R.id.accountinfo, false, R.id.addrbook, false);
            androidx.activity2.ActivityHelpers.setMenuItemsVisible(menu, R.id.myorders, false, R.id.newslettersubs, false);

            menu.findItem(R.id.mywishlist).setVisible(false);
            menu.findItem(R.id.dashboard).setVisible(false);
        }

        // Settings
        settingsItem = menu.findItem(R.id.action_settings);

        // Hide bell, cart and settings while the search view is expanded
        MenuVisibilityCallback menuVisibilityCallback = new MenuVisibilityCallback() {
            // Both callbacks use menu fields assigned earlier in this method, so they only work
            // once the menu has been built.
            @Override
            public void showCartMenuItems() {
                bellItem.setVisible(true);
                cartItem.setVisible(true);
                settingsItem.setVisible(true);
            }

            @Override
            public void hideCartMenuItems() {
                bellItem.setVisible(false);
                cartItem.setVisible(false);
                settingsItem.setVisible(false);
            }
        };

        searchItem.setOnActionExpandListener(new MenuItemExpandAdapter(menuVisibilityCallback));


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up, marketplace and the two seller items are consumed with no action. Settings only
     * refreshes item visibility and then falls through to the superclass. Logout and the
     * navigation items start a screen, and any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // When Home Is Selected
        if (id == android.R.id.home) {
            // android.R.id.home is the toolbar's Up arrow; here it acts like the back button.
            this.onBackPressed();
            return true;
        } else if (id == R.id.marketPlace) {
            return true;
        } else if (id==R.id.sellerDashboard) {
            return true;
        } else if (id==R.id.sellerOrder) {
            return true;
        }

        // All Menu Selection Code
        SharedPreferences pref = getSharedPreferences("customerData", MODE_PRIVATE);
        Boolean isLoggedIn = pref.getBoolean("isLoggedIn", false);

        String isSeller = pref.getString("isSeller","");

        if (id == R.id.action_settings) {

            // Uses the menu field from onCreateOptionsMenu. The login checks run again here
            // because login state may have changed since the menu was built. Unlike the first
            // pass, guests also get the seller items hidden explicitly.
            MenuItem loginItem = menu.findItem(R.id.login);
            MenuItem registerItem = menu.findItem(R.id.signup);

            if (!isLoggedIn) {

                loginItem.setTitle(getResources().getString(R.string.login_title));
                registerItem.setVisible(true);
                loginItem.setVisible(true);

                menu.findItem(R.id.sellerDashboard).setVisible(false);
                menu.findItem(R.id.sellerOrder).setVisible(false);
            } else {

                loginItem.setVisible(false);
                registerItem.setVisible(false);

                if (isSeller.equalsIgnoreCase("1")) {

                    menu.findItem(R.id.sellerDashboard).setVisible(true);
                    menu.findItem(R.id.sellerOrder).setVisible(true);

                }
            }
        }

        // Logout
        if (id == R.id.logout && item.getTitle().equals(getResources().getString(R.string.logout_title))) {
            // Reached only when the item's title equals the logout string. The logout request goes
            // out with sessionJson, and HomeActivity starts at once without waiting for the reply;
            // the stored customer data is cleared in customerLogoutResponse, not here.
            showToast(getString(R.string.logout_msg));
            ApiRequestTask apiRequestTask = new ApiRequestTask(this);
            apiRequestTask.execute(new String[]{"customerLogout", sessionJson.toString()});
            Intent homeintent = new Intent(MainActivity2.this, HomeActivity.class);
            DoduaeApplication application = app;
            AppEventsLogger.newLogger(this);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity2.this);
            Tracker tracker = application.getTracker();

            SharedPreferences customerData = getSharedPreferences("customerData", MODE_PRIVATE);
            String customer_id = customerData.getString("customerId", "");
            String customerName = customerData.getString("customerName", "");


            startActivity(homeintent);
            return true;
        }

        // Login
        Intent intent = null;
        if (id == R.id.login) {

            if (!isLoggedIn) {
                intent = new Intent(this, LoginRegisterActivity.class);
            } else {
                intent = new Intent(this, DashboardActivity.class);
            }
            // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target on top
            // and hands it the intent through onNewIntent instead of recreating it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (id == R.id.signup) {

            if (!isLoggedIn) {
                intent = new Intent(this, LoginRegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // For guests, sign-up differs from login only by the registerRadioId extra "1";
                // logged-in users go to the dashboard from either item.
                intent.putExtra("registerRadioId", "1");
            } else {
                intent = new Intent(this, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        } else if (id == R.id.dashboard) {
            intent = new Intent(this, DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if(id==R.id.accountinfo){
            intent = new Intent(this,AccountinfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        else if (id == R.id.addrbook) {
            intent = new Intent(this, AddrBookActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        else if (id == R.id.myorders) {
            intent = new Intent(this, MyorderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        else if(id==R.id.mywishlist){
            intent = new Intent(this, MyWishlistActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }else if(id==R.id.newslettersubs){
            intent = new Intent(this, NewsLetterSubsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        else if(id == R.id.mydownloads){
            intent = new Intent(this, MyDownloadsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        else {
            return super.onOptionsItemSelected(item);
        }

        // intent is non-null here, because every branch that reaches this line assigned it and
        // unmatched ids returned above.
        startActivity(intent);

        return true;
    }

    /**
     * The reply to the toolbar menu's logout, for screens without their own handler: it clears the
     * stored customer as the settings and account screens do.
     */
    public void customerLogoutResponse(String response) {
        // The reply text is not read; these customer keys are removed whatever the server sent.
        getSharedPreferences("customerData", MODE_PRIVATE).edit().remove("customerName").remove("customerMobile")
                .remove("customerEmail").remove("customerId").remove("cartItems").remove("isLoggedIn")
                .remove("returnItems").apply();
        AppConfig.refreshHome = true;
        try {
            // If a shared countdown exists, it is cancelled and its static remainingSeconds is
            // reset to 0.
            if (CountdownSeconds.getInstance() != null) {
                CountdownSeconds.getInstance().cancel();
                CountdownSeconds.remainingSeconds = 0;
            }
            // Tab badges 2, 3 and 4 are reset to "0". Any exception from the countdown or badge
            // calls is only printed and does not stop the method.
            AppUtils.setTabBadge(2, "0");
            AppUtils.setTabBadge(3, "0");
            AppUtils.setTabBadge(4, "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply to a product list's wishlist button, for screens without their own handler: it
     * closes the list's progress dialog and shows the server's message.
     */
    public void addToWishlistResponse(String response) {
        // The static loading dialog is dismissed first, so it closes even when the reply is not
        // valid JSON. The toast shows "info" when that key exists and "message" otherwise, passed
        // through Html.fromHtml so markup is rendered. If neither key exists, getString throws and
        // only the stack trace is printed.
        dismissLoadingDialog();
        try {
            JSONObject json = new JSONObject(response);
            Toast.makeText(this, Html.fromHtml(json.has("info") ? json.getString("info") : json.getString("message")), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the cart badge, reports a screen view to the tracker, then logs a "screen_view"
     * event named after this activity's label. super.onResume() runs last.
     */
    @Override
    public void onResume() {

        // cartItem is null until the options menu is created; on the first resume,
        // onCreateOptionsMenu sets the badge instead.
        if (cartItem != null) {
            SharedPreferences pref = getSharedPreferences("customerData", MODE_PRIVATE);
            String cartCount = pref.getString("cartItems", "0");

            LayerDrawable icon = (LayerDrawable) cartItem.getIcon();
            AppUtils.setLayerBadgeCount(this, icon, cartCount);
        }

        // Analytics
        if (analyticsTracker != null) {
            // The title becomes the screen name; with no title, the screen view is sent without
            // one.
            if (getTitle() != null) {

                analyticsTracker.setTitle(getTitle() + "");
                analyticsTracker.setScreenName(getTitle().toString());

            }

            analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        // Log the screen view under the activity's label
        DoduaeApplication application = app;
        PackageItemInfo info = null;
        AppEventsLogger.newLogger(this);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        application.getTracker();
        try {
            // Looks up this activity's own component so that loadLabel below can supply its label
            // as the event's screen name.
            info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String label = info.loadLabel(getPackageManager()).toString();
        Log.i("AllActivityLabel", label);
        Bundle bundle = new Bundle();
        // The simple name of the runtime class is used, so each subclass logs its own class name
        // rather than MainActivity2.
        bundle.putString("screen_class", getClass().getSimpleName());
        bundle.putString("screen_name", label);
        firebaseAnalytics.logEvent("screen_view", bundle);

        super.onResume();
    }

    /**
     * Returns the width in pixels of the default display, taken from the x of the size
     * DisplayUtils.getDisplaySize returns.
     */
    public final int getDisplayWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        return DisplayUtils.getDisplaySize(display).x;
    }

    public static WebView createHtmlWebView(Context context, String html) {
        WebView webView = new WebView(context);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.setFocusable(true);
        // Wrap the HTML so it picks up the stylesheet from the assets folder
        webView.loadDataWithBaseURL("file:///android_asset/",
                "<HTML><HEAD><LINK href=\"stylesheet1.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>" + html
                        + "</body></HTML>", "text/html", "utf-8", null);
        return webView;
    }


    /**
     * Does nothing while the context's activity is finishing. The context must be an Activity or
     * the cast throws. A new dialog is built only when none is showing, so repeated calls still
     * show a single spinner.
     */
    public static void showLoadingDialog(Context context) {
        if (!((Activity) context).isFinishing()) {

            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new Dialog(context);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setCancelable(true);
                loadingDialog.setContentView(R.layout.doduae_loading_dialog);

                ProgressBar progressBar = (ProgressBar) loadingDialog.findViewById(R.id.dialog_progress_bar);
                // MULTIPLY tints the spinner toward the theme color. themeColor must be a string
                // Color.parseColor accepts, such as "#RRGGBB", or an IllegalArgumentException is
                // thrown.
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.MULTIPLY);
                // A transparent window background leaves only the layout's spinner visible.
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.show();
            }
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden. The reference stays set until
     * the next show replaces it.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only the success case shows anything; with isSuccess false, the snackbar is built and then
     * dropped. The stock text view is made invisible, and a custom layout with the message and a
     * wishlist button is inserted at index 0 of the snackbar layout.
     */
    public static void showWishlistSnackbar(Context mContext, View v, boolean isSuccess) {

        Snackbar snackbar = Snackbar.make(v, "", Snackbar.LENGTH_LONG);

        if(isSuccess) {

            String result = "";
            result = mContext.getResources().getString(R.string.product_added_to_wishlist);

            Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();

            TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            textView.setVisibility(View.INVISIBLE);

            // Inflates through the static instance rather than mContext, and the button below also
            // starts its activity from instance.
            @SuppressLint("InflateParams") View snackView = LayoutInflater.from(instance).inflate(R.layout.custom_snackbar_layout, null);

            TextView txt = (TextView) snackView.findViewById(R.id.msg);
            txt.setText(result);
            txt.setTextColor(Color.WHITE);
            Button gotoWishlist = (Button) snackView.findViewById(R.id.gotoWishlist);
            // applyButtonTheme needs the button background to be a state list with at least three
            // shape children.
            applyButtonTheme(gotoWishlist,AppConfig.themeColor);
            gotoWishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent wishlistActivity = new Intent(instance, MyWishlistActivity.class);
                    wishlistActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    instance.startActivity(wishlistActivity);

                }
            });

            // Zero padding lets the custom layout fill the snackbar from edge to edge.
            snackBarView.setPadding(0, 0, 0, 0);
            snackBarView.addView(snackView, 0);
            snackbar.show();

        }
    }

    /**
     * Shows a count on a circular badge: hidden for zero or less, the number itself for 1 to 99,
     * and "99+" with tighter padding for 100 or more (for example, "150" shows "99+"). cartCount
     * must be an integer string, or Integer.parseInt throws NumberFormatException.
     */
    public static void updateCartBadge(String cartCount, CircularTextView textView) {
        if (textView == null) {
            return;
        }

        if (Integer.parseInt(cartCount) > 0) {
            textView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(cartCount) > 0 && Integer.parseInt(cartCount) < 100) {
                cartCount = String.valueOf(Math.min(Integer.parseInt(cartCount), 99));
                textView.setText(cartCount);
            } else if (Integer.parseInt(cartCount) >= 100) {
                textView.setText("99+");
                textView.setPadding(1, 2, 1, 2);
            } else {
                textView.setText(cartCount);
            }
            // Stroke and fill share one color string, which gives a solid badge.
            textView.setStrokeWidth(1);
            textView.setStrokeColor("#dae75925");
            textView.setSolidColor("#dae75925");

        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the static networkAvailable to true only when an active network exists and reports both
     * connected and available.
     */
    public void updateNetworkStatus() {

        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        networkAvailable = activeNetwork != null &&
                activeNetwork.isConnected() &&
                activeNetwork.isAvailable();
    }

    /**
     * The view's background must be a GradientDrawable or the cast throws. It gets a 10px corner
     * radius and a 5px stroke in the given color.
     */
    public static void setCornerStroke(View view, String colorCode) {
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setCornerRadius(10.0f);

        drawable.setStroke(5, Color.parseColor(colorCode));
    }

    /**
     * Its background must be a StateListDrawable whose first child is a LayerDrawable containing a
     * GradientDrawable with id checked_bg; that shape gets a 5px stroke in the given color. Any
     * other background structure throws ClassCastException.
     */
    public static void setRadioStrokeColor(RadioButton rb, String colorCode) {
        int color = Color.parseColor(colorCode);
        @SuppressLint("ResourceType")
        LayerDrawable ld = (LayerDrawable) ((DrawableContainer.DrawableContainerState) ((StateListDrawable) rb.getBackground()).
                getConstantState()).
                getChildren()[0];
        GradientDrawable shape = (GradientDrawable)ld.findDrawableByLayerId(R.id.checked_bg);
        shape.setStroke(5, color);
    }

    /**
     * Turns each JSON product into a ProductItem. Optional keys default to "", except likes ("0"),
     * liked (false) and discount (the sale string). thumb and product_id are required: a missing
     * one throws JSONException, which is caught outside the loop. Parsing then stops and the items
     * built so far are returned; for example, three products with the second lacking product_id
     * give a list of one.
     */
    public final ArrayList parseProducts(JSONArray array) {
        ArrayList finalarray = new ArrayList();

        try {
            for (int i = 0; i < array.length(); ++i) {


                JSONObject product = array.getJSONObject(i);


                // getString throws here when thumb is absent, so the later has("thumb") check
                // always succeeds.
                String thumb = product.getString("thumb");
                String productObj = product.toString(4);
                // Getting Data

                // Get Attr by Key
                String discount_value = this.getString(R.string.sale);
                // Every item uses the current static theme color as its discount color.
                String discount_color = AppConfig.themeColor;

                if (product.has("discount")) {
                    discount_value = product.getString("discount");
                }

                String prod_model = "",
                        instock = "",
                        desc = "",
                        rating = "",
                        offerdesc = "",
                        offerdeschr = "",
                        qty_sold = "",
                        producrQty = "",
                        hasOption = "",
                        custom_tag = "";

                if (product.has("model")) {
                    prod_model = product.getString("model");
                }

                if (product.has("instock")) {
                    instock = product.getString("instock");
                }

                if (product.has("description")) {
                    desc = product.getString("description");
                }
                if (product.has("rating")) {
                    rating = product.getString("rating");
                }

                if (product.has("special")) {
                    offerdesc = product.getString("special");
                }
                if (product.has("hours")) {
                    offerdeschr = product.getString("hours");
                }

                if (product.has("sold_percentage")) {
                    qty_sold = product.getString("sold_percentage");
                }
                if (product.has("quantity")) {
                    producrQty = product.getString("quantity");
                }

                if (product.has("hasOption")) {
                    hasOption = product.optString("hasOption");
                }
                if (product.has("custom_tag")) {
                    custom_tag = product.getString("custom_tag");
                }

                String price = "";
                if (product.has("price")) {
                    price = product.getString("price");
                }
                SpannableStringBuilder sizeNameSpan = null;


                String imgUrl = "";
                if (product.has("thumb")) {
                    imgUrl = product.getString("thumb");
                }
                String name = product.optString("name", "");
                String likes = "0";
                if (product.has("likes")) {
                    likes = product.getString("likes");
                }
                boolean isLiked = false;
                if (product.has("liked")) {
                    isLiked = product.getBoolean("liked");
                }

                String vendorMarket = "";
                if (product.has("vendor_market")) {
                    // Nested vendor_market and delivery objects are passed on as JSON text.
                    // getJSONObject throws if either value is not an object, which ends the whole
                    // parse.
                    vendorMarket = product.getJSONObject("vendor_market").toString();
                }
                if (product.has("size_name")) {
                    // PriceFormatter turns size_name into a styled span; the span stays null when
                    // the key is absent.
                    sizeNameSpan = PriceFormatter.createSizeSpan(this,product.optString("size_name"));
                }

                String delivery = "";
                if (product.has("delivery")) {
                    JSONObject deliveryRes = product.getJSONObject("delivery");
                    if (deliveryRes != null) {
                        delivery = product.getJSONObject("delivery").toString();
                    }
                }

                String product_messages = "";
                if (product.has("product_messages")) {
                    // optJSONArray returns null when the value is not an array, which leaves
                    // product_messages as an empty string.
                    JSONArray jsonArray = product.optJSONArray("product_messages");
                    if (jsonArray != null) {
                        product_messages = product.optJSONArray("product_messages").toString();
                    }
                }

                String prod_name = name;
                // Every item gets the fixed label "Add to Wishlist" and two empty strings. The
                // constructor arguments are positional, so reordering them silently swaps fields.
                String prod_buy_btn = "Add to Wishlist";
                finalarray.add(
                            new ProductItem(
                                    prod_name,
                                    imgUrl,
                                    price,
                                    desc,
                                    sizeNameSpan,
                                    rating,
                                    prod_buy_btn,
                                    discount_value,
                                    custom_tag,
                                    offerdesc,

                                    prod_model,
                                    product.getString("product_id"),
                                    hasOption,
                                    instock,
                                    offerdeschr,
                                    qty_sold,
                                    producrQty,
                                    discount_color,
                                    "",
                                    "",
                                    likes,
                                    isLiked,
                                    delivery,
                                    product_messages,
                                    vendorMarket
                            )
                    );


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalarray;
    }


    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Inflates toast_layout with the screen's toast_layout_main view as root when one exists, and
     * shows it centered vertically. An empty heading, compared ignoring case, hides the heading
     * view and uses LENGTH_SHORT; a non-empty heading gives LENGTH_LONG. headingText must not be
     * null.
     */
    public final void showCustomToast(String headingText, String message) {
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup groupview = (ViewGroup) findViewById(R.id.toast_layout_main);
        View layout = inflater.inflate(R.layout.toast_layout, groupview);
        TextView heading = (TextView) layout.findViewById(R.id.heading_text);
        if (!headingText.equalsIgnoreCase(""))
            heading.setText(headingText);
        else
            heading.setVisibility(View.GONE);
        TextView tv = (TextView) layout.findViewById(R.id.second_heading);
        tv.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        if (headingText.equalsIgnoreCase(""))
            toast.setDuration(Toast.LENGTH_SHORT);
        else
            toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Works like showCustomToast but with a grey background, white text, a bold heading and always
     * LENGTH_LONG. An empty heading hides the heading view and shows the info icon instead.
     */
    public final void showColoredToast(String headingText, String message) {
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup groupview = findViewById(R.id.toast_layout_main);
        View layout = inflater.inflate(R.layout.toast_layout, groupview);
        View background = layout.findViewById(R.id.toast_layout_main);
        background.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.gray));
        TextView heading = layout.findViewById(R.id.heading_text);
        if (!headingText.equalsIgnoreCase("")) {
            heading.setTextColor(getResources().getColor(R.color.white));
            heading.setTypeface(Typeface.DEFAULT_BOLD);
            heading.setText(headingText);
        } else {
            heading.setVisibility(View.GONE);
            layout.findViewById(R.id.info_icon).setVisibility(View.VISIBLE);
        }
        TextView tv = layout.findViewById(R.id.second_heading);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public void shakeAnimation(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
    }


    /**
     * Unregisters the receiver added in onCreate, so the registration does not outlive the
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * The dialog is built on the first call only and then reused. Because setCancelable(false)
     * stops the back button from closing it, every show needs a matching dismissProgressDialog.
     */
    public final void showProgressDialog()
    {
        if(progressDialog == null)
        {

            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            final View dialogView = getLayoutInflater().inflate(R.layout.doduae_loading_dialog,null);
            progressDialog.setContentView(dialogView);
            ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.dialog_progress_bar);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.MULTIPLY);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        }

        if(progressDialog != null && !progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    public final void dismissProgressDialog()
    {
        if(progressDialog != null && progressDialog.isShowing())
        {

            progressDialog.dismiss();
        }
    }

    /*
    Timer show and hide using custom class
    */
    public final void showWithCountdown(View hideLayout, View showLayout) {
        // Shows hideLayout, hides showLayout, then starts a 100-second (100 * 1000 ms)
        // ResendCountdownTimer on both views. Each call starts a new timer and keeps no reference
        // to it.
        ResendCountdownTimer mCountDownTimer;

        hideLayout.setVisibility(View.VISIBLE);
        showLayout.setVisibility(View.GONE);

        mCountDownTimer = new ResendCountdownTimer(this, 100 * 1000, hideLayout, showLayout);
        mCountDownTimer.start();
    }

    /**
     * Sets alpha to 1 at once, then plays a 200 ms AlphaAnimation from 0.5 to 1, which appears as
     * a quick flash.
     */
    public void alphaAnim(View view) {
        final Animation anim_wave = new AlphaAnimation(0.5f, 1.0f);
        anim_wave.setDuration(200);
        view.setAlpha(1.0f);
        view.startAnimation(anim_wave);
    }

    /**
     * Loads R.anim.bubble_animation on each call and replaces its interpolator with
     * BubbleInterpolator.
     */
    public void bubbleAnimation(View view) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_animation);
        animation.setInterpolator(new BubbleInterpolator());
        view.startAnimation(animation);
    }

    public void slideupAnimation(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
    }

    /**
     * Acts only when the view is GONE. It animates to translationY 0 and alpha 1 over 1000 ms, and
     * FadeInListener first makes the view VISIBLE at alpha 0 so the fade can be seen. A VISIBLE or
     * INVISIBLE view is left alone.
     */
    public void toggelRatingLayoutVisible(View v)
    {
        if(v.getVisibility() == View.GONE)
        {
            v.animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setDuration(1000)
                    .setListener(new FadeInListener(v));

        }
    }
    /**
     * Runs whatever the current state. After the 1000 ms fade to alpha 0, FadeOutListener sets
     * GONE, which lets toggelRatingLayoutVisible accept the view again.
     */
    public void toggleRatinglayouGone(View v)
    {
        v.animate()
                .translationY(0)
                .alpha(0.0f)
                .setDuration(1000)
                .setListener(new FadeOutListener(v));

    }

    /**
     * The argument is ignored; this hides the screen's hide_layout view, which must exist or
     * findViewById returns null.
     */
    public void hideLayout(View v)
    {
        View hide = findViewById(R.id.hide_layout);
        hide.setVisibility(View.GONE);

    }
    /**
     * Closes the progress dialog, stores the parsed reply in response and toasts its "message".
     * The reply must contain an "error" key: getString throws JSONException without it, and then
     * no toast is shown.
     */
    public void customerVerificationResponse(String result) {
        JSONObject jsonObject = null;
        try {
            dismissProgressDialog();
            response = jsonObject = new JSONObject(result);
            String error = jsonObject.getString("error");

            Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolors a button's state-list background in place. The background needs at least three
     * GradientDrawable children in order. The first gets a gradient from inactiveColor to the
     * theme color, and the second only a 2px stroke. The third gets a top-to-bottom gradient from
     * a lighter shade to the color, computed with factor 1.6 by PriceFormatter.shade.
     */
    public static void applyButtonTheme(View btn, String themeColor) {
        int color = Color.parseColor(themeColor);
        int inactiveColor = Color.parseColor("#00F2F2F2");

        int[] colorsForState = new int[]{inactiveColor, color};
        int lightColor = PriceFormatter.shade(color, 1.6f);
        int[] colorsForPressedState = new int[]{lightColor, color, color};
        StateListDrawable stateListDrawable = (StateListDrawable) btn.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
        Drawable[] children = drawableContainerState.getChildren();

        @SuppressLint("UseCompatLoadingForDrawables")
        GradientDrawable inactiveState = ((GradientDrawable) children[0]);

        inactiveState.setColor(color);
        inactiveState.setColors(colorsForState);
        inactiveState.setStroke(2, color);

        @SuppressLint("UseCompatLoadingForDrawables")
        GradientDrawable activeState = ((GradientDrawable) children[1]);
        activeState.setStroke(2, color);

        @SuppressLint("UseCompatLoadingForDrawables")
        GradientDrawable pressedState = ((GradientDrawable) children[2]);
        pressedState.setColors(colorsForPressedState);
        pressedState.setStroke(2, color);
        pressedState.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        pressedState.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    /**
     * Gives the first two background states a 3px stroke in the theme color. It then sets the
     * cursor drawable by reflection on TextView's private mCursorDrawableRes. Any failure there,
     * including a missing field or a view that is not an EditText, is only logged as a warning.
     */
    public static void styleEditText(TextView textView, String themeColor) {
        int color = Color.parseColor(themeColor);

        StateListDrawable stateListDrawable = (StateListDrawable) textView.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
        Drawable[] children = drawableContainerState.getChildren();

        GradientDrawable inactiveState = ((GradientDrawable) children[0]);
        inactiveState.setStroke(3, color);

        GradientDrawable activeState = ((GradientDrawable) children[1]);
        activeState.setStroke(3, color);

        try {
            // Set the cursor drawable through TextView's private field
            @SuppressLint("DiscouragedPrivateApi")
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set((EditText) textView, R.drawable.cursor_edittext);
        } catch (final Throwable ignored) {
            Log.w("TAG", ignored);
        }
    }

    /**
     * Called by the platform on each touch, key or trackball event. It re-reads the unread set so
     * the bell badge follows changes without rebuilding the menu.
     */
    @Override
    public void onUserInteraction() {
        if (bellItem != null) {
            notificationPrefs = getSharedPreferences("com.android.doduae.notification", MODE_MULTI_PROCESS);

            LayerDrawable icon = (LayerDrawable) bellItem.getIcon();
            unreadNotifications = (HashSet<String>) notificationPrefs.getStringSet("unreadNotifications", new HashSet<String>());

            AppUtils.setLayerBadgeCount(this, icon, unreadNotifications.size() + "");
        }
    }

    public void showMessage(String headingText, String message) {
        showCustomToast(headingText, message);
    }

    /**
     * Uses the shared static loadingDialog, which the user can cancel, unlike showProgressDialog,
     * which uses this screen's own non-cancelable dialog.
     */
    public final void showProgress() {
        showLoadingDialog(this);
    }

    /**
     * This and dismissProgress both close the static loadingDialog, not progressDialog.
     */
    public static void dismissLoader() {
        dismissLoadingDialog();
    }

    public static void dismissProgress() {
        dismissLoadingDialog();
    }

    public static void setLayerBadgeCount(Context context, LayerDrawable icon, String count) {
        AppUtils.setLayerBadgeCount(context, icon, count);
    }

    /**
     * Same as applyButtonTheme, with the same requirement of three background children.
     */
    public static void setButtonColor(View btn, String themeColor) {
        applyButtonTheme(btn, themeColor);
    }

    /**
     * Same as setCornerStroke; the view's background must be a GradientDrawable.
     */
    public static void setOutlineColor(View view, String colorCode) {
        setCornerStroke(view, colorCode);
    }
}
