/*
 * Shared base for the app's screens. onCreate registers a connectivity receiver, loads the theme
 * color, locale, SOAP endpoint and customer preferences, and sets up the analytics clients. It
 * then sends a screen view named after the runtime class, and onDestroy unregisters the receiver.
 * onCreateOptionsMenu keeps references to its items so that onResume and onUserInteraction can
 * refresh the cart and notification badges, and onOptionsItemSelected routes items to account,
 * seller and login screens based on the customerData preferences. The nested GetSearchSuggestion
 * task calls a SOAP operation through getHttpTransportSE and getSoapSerializationEnvelope, fetches
 * a session id first when none is stored, and fills suggestionAdapter from the response. The
 * remaining methods are helpers for parsing product JSON, progress dialogs and popups, toasts,
 * theme-colored drawables, animations and dp-to-pixel conversion.
 */
package quateren.opencart.doduae;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.BaseColumns;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.eltanex.android.AnalyticsCaps;
import com.eltanex.android.EltaNexEngage;
import com.eltanex.android.CapsUser;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;
import com.zopim.android.sdk.api.ZopimChat;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.animation.bubble.AnimationBubble;
import app.network.ApiRequestTask;
import app.network.ConnectivityReceiver;
import app.timer.CountdownSeconds;
import app.ui.LinkItem;
import config.AppConfig;
import quateren.opencart.doduae.credentials.AppCredentials;
import quateren.opencart.doduae.custom.CircularTextView;
import quateren.opencart.doduae.events.LogoutEvent;
import quateren.opencart.doduae.helper.LocaleHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one fragment progress dialog is shared by every activity.
     * showProgressForFragments replaces it whenever it is not showing, and hideFragProgressDialog
     * dismisses it.
     */
    public static Dialog FragDialoge;
    Button loginMobileBtn;
    SharedPreferences notificationShared;
    /**
     * Static, so each onCreate overwrites the value for every instance, and the most recently
     * created activity decides it.
     */
    static String NAMESPACE;
    /**
     * Static endpoint read by getHttpTransportSE. It comes from the "URL" key of the configureView
     * preferences and is an empty string when that key was never stored.
     */
    static String URL;
    public SharedPreferences configShared;
    SharedPreferences.Editor editor;
    /**
     * Static reference to the most recently created activity, set at the end of onCreate.
     * showCustomSnackBar inflates its layout and starts activities through it, so at least one
     * activity must have been created first.
     */
    public static Context ctx;
    public static String LOG_TAG=BaseActivity.class.getSimpleName();

    public SharedPreferences shared;
    public DoduaeApplication mDoduaeApplication;
    /**
     * Empty payload sent with the customerLogout request. No shown code adds keys to it.
     */
    public JSONObject jo = new JSONObject();
    public Analytics weAnalytics;
    public User weUser;
    public AppEventsLogger logger;
    private FirebaseAnalytics mFirebaseAnalytics;
    public ProfileTracker mProfileTracker;
    public AnalyticsCaps eltanexAnalytics;
    public CapsUser user;
    public Dialog mDialoge;
    /**
     * Static tracker, assigned by the first onCreate only and then reused by every later activity.
     * Because trackException uses it, onCreate must have run before that method is called.
     */
    private static Tracker mTracker;
    /**
     * A single static popup shared by showProgressPopup and hidePopupProgress, so only one
     * progress popup exists at a time across activities.
     */
    private static PopupWindow mPopupWindow;
    public Tracker myTracker;
    public AccessTokenTracker mTokenTracker;

    CountdownSeconds counterClass;
    public Toolbar toolbar;
    /**
     * Filled in onCreateOptionsMenu and null before then, which is why onResume and
     * onUserInteraction check itemCart and itemBell for null.
     */
    public MenuItem searchItem, itemHome, addToWishlist, itemShare, itemBell, itemCart, action_settings;
    public Intent menuIntent;
    public static String selectedSelfPrOrderID = "";
    /**
     * Kept by onCreateOptionsMenu. onOptionsItemSelected looks items up in it when settings is
     * opened, so the menu must be created before that branch runs.
     */
    public Menu menu;
    public Object response;
    /**
     * Overwritten both by GetSearchSuggestion.onPostExecute and by customerVerificationResponse.
     */
    public JSONObject responseObject;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired for
     * each instance.
     */
    private ConnectivityReceiver networkChangeReceiver;
    /**
     * Static flag updated only when isOnline() is called; it is not refreshed automatically.
     */
    public static boolean isInternetAvailable;
    int sessionExpire = 0;
    EditText mobile_no;
    /**
     * Ids of unread notifications; the bell badge shows the size of this set.
     */
    public HashSet<String> unreadNotifications;
    SharedPreferences appTheme;
    /**
     * Receives the cursor built by GetSearchSuggestion.onPostExecute through swapCursor.
     */
    private SimpleCursorAdapter suggestionAdapter;
    public SearchView searchView;
    /**
     * Cleared and refilled with one LinkItem per search_data entry on each usable suggestion
     * response.
     */
    List<LinkItem> suggestions;

    /**
     * Copied from AppCredentials in onCreate.
     */
    String soapUserName, soapPassword;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CONNECTIVITY_ACTION broadcasts go to the receiver for as long as the activity lives, up
        // to onDestroy.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new ConnectivityReceiver();
        registerReceiver(networkChangeReceiver, filter);
        // configureView holds display and store configuration: theme color, store language and the
        // SOAP URL.
        configShared = getSharedPreferences("configureView", Context.MODE_PRIVATE);

        //Set theme color from the stored app theme

        appTheme = getApplicationContext().getSharedPreferences("configureView", Context.MODE_PRIVATE);
        // The stored theme color is written into a static constant that many helpers read, such as
        // items, showDialog and the progress dialogs. AppConfig.defaultColor applies until a theme
        // color is saved.
        quateren.opencart.doduae.Constants.APP_THEME_COLOR = appTheme.getString("theme_color", AppConfig.defaultColor);


        // Applies the stored store language; "en" is used when none is saved.
        LocaleHelper.setLocale(this, configShared.getString("storeLanguage", "en"));

        NAMESPACE = AppCredentials.NAMESPACE;
        URL = configShared.getString("URL", "");
        soapUserName = AppCredentials.SOAP_USER_NAME;
        soapPassword = AppCredentials.SOAP_PASSWORD;
        // customerData holds the login state, seller flag, cart count and session id used by the
        // menu code and the search task.
        shared = getSharedPreferences("customerData", Context.MODE_PRIVATE);

        //------------set theme from the stored preference----------------
        SharedPreferences sharedTheme1 = getSharedPreferences("theme1", Context.MODE_PRIVATE);
        // The stored value is a style resource id, and R.style.AppTheme1 is the fallback.
        int themeIndex = sharedTheme1.getInt("theme", R.style.AppTheme1);
        this.setTheme(themeIndex);

        // Logs true when a session id other than the "Session_Not_Loggin" marker is stored.
        Log.d("session_id", "" + !shared.getString("SESSION_ID", "Session_Not_Loggin").equalsIgnoreCase("Session_Not_Loggin"));
        mDoduaeApplication = (DoduaeApplication) getApplication();
        logger = AppEventsLogger.newLogger(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.weUser = WebEngage.get().user();
        this.weAnalytics = WebEngage.get().analytics();
        eltanexAnalytics = EltaNexEngage.get().analytics();

        // EltaNex user
        user = EltaNexEngage.get().user();

        //Initiating Google Tracker
        myTracker = mDoduaeApplication.getDefaultTracker();
        // Only the first activity assigns the static tracker; every later onCreate reuses it.
        // myTracker above is refreshed per instance.
        if (mTracker == null) {
            mTracker = mDoduaeApplication.getDefaultTracker();
        }
        String classname = getClass().getName();
        // The screen name is the fully qualified runtime class, so a HomeActivity instance reports
        // "quateren.opencart.doduae.HomeActivity" rather than BaseActivity.
        mTracker.setScreenName("" + classname);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Points the static ctx at this activity; the most recent onCreate wins.
        ctx=this;

    }



    /**
     * Sends a non-fatal exception hit through the shared static tracker, with a description built
     * from the current thread's name and the exception. A null exception sends nothing.
     */
    public void trackException(Exception e, Context context) {
        if (e != null) {
            mTracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(
                            new StandardExceptionParser(context, null)
                                    .getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build()
            );
        }
    }



    /**
     * Logs the top and base activity class of each of up to two running tasks, together with the
     * task's activity count, for debugging the back stack.
     */
    public void getActivityInStack() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int taskCount = activityManager.getRunningTasks(2).size();
        for (int i = 0; i <taskCount; i++){
            ComponentName topActivity = activityManager.getRunningTasks(2).get(i).topActivity;
            ComponentName baseActivity = activityManager.getRunningTasks(2).get(i).baseActivity;
            Log.d("stack "+activityManager.getRunningTasks(2).get(i).numActivities,topActivity.getClassName()+"-----"+baseActivity.getClassName());
        }

    }



    @Override
    protected void onResume() {
        // itemCart exists only after onCreateOptionsMenu, so the first resume before the menu is
        // built skips the badge. Later resumes refresh it from the stored "cartItems" string,
        // which defaults to "0".
        if (itemCart != null) {
            SharedPreferences sharedPreferences = getSharedPreferences("customerData", Context.MODE_PRIVATE);
            Utils.setBadgeCount(this, (LayerDrawable) itemCart.getIcon(), sharedPreferences.getString("cartItems", "0"));
        }
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.marketPlace) {
            // viewMarketPlaceHome returns a target class or null. With null nothing opens, but the
            // event is still consumed by returning true.
            if (mDoduaeApplication.viewMarketPlaceHome() != null) {
                Intent marketPlacedashBoard = new Intent(this, mDoduaeApplication.viewMarketPlaceHome());
                // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target and removes
                // any activities above it instead of stacking a new copy.
                marketPlacedashBoard.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(marketPlacedashBoard);
            }
            return true;
        }
        if (id == R.id.sellerDashboard) {
            if (mDoduaeApplication.viewSellerDashBoard() != null) {
                Intent sellerDashBoard = new Intent(this, mDoduaeApplication.viewSellerDashBoard());
                sellerDashBoard.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(sellerDashBoard);
            }
            return true;
        }
        if (id == R.id.sellerOrder) {
            if (mDoduaeApplication.viewSellerOrderHistory() != null) {
                Intent sellerOrderList = new Intent(this, mDoduaeApplication.viewSellerOrderHistory());
                sellerOrderList.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(sellerOrderList);
            }
            return true;
        }
        // The login state and seller flag are read fresh from preferences on each selection, so
        // changes made elsewhere apply at once.
        final SharedPreferences sharedPreferences = getSharedPreferences("customerData", Context.MODE_PRIVATE);
        Boolean loggedIn = sharedPreferences.getBoolean("isLoggedIn", false);
        String is_seller = sharedPreferences.getString("isSeller", "");
        // Opening the settings overflow adjusts which login, signup and seller entries are visible
        // before its submenu shows. There is no return here, so the event continues to the later
        // checks and finally to super.
        if (id == R.id.action_settings) {
            MenuItem login = menu.findItem(R.id.login);
            MenuItem signup = menu.findItem(R.id.signup);

            if (loggedIn) {
                login.setVisible(false);
                signup.setVisible(false);
                // A user counts as a seller only when isSeller equals "1", ignoring case; any
                // other value leaves the seller entries as they are.
                if (is_seller.equalsIgnoreCase("1")) {
                    menu.findItem(R.id.sellerDashboard).setVisible(true);
                    menu.findItem(R.id.sellerOrder).setVisible(true);
                }
            } else {
                login.setTitle(getResources().getString(R.string.login_title));
                signup.setVisible(true);
                login.setVisible(true);
                menu.findItem(R.id.sellerDashboard).setVisible(false);
                menu.findItem(R.id.sellerOrder).setVisible(false);
            }
        }
        // Both the id and the current title must match the logout string, so a logout item whose
        // title was changed is not handled here.
        if (id == R.id.logout && item.getTitle().equals(getResources().getString(R.string.logout_title))) {
            // get Editor object and clear and apply them..
            sharedPreferences.edit().clear().apply();
            showToast(getString(R.string.logout_msg));
            // The logout request runs asynchronously and is started after the local data is
            // already cleared.
            new ApiRequestTask(this).execute("customerLogout", jo.toString());
            Intent back = new Intent(this, HomeActivity.class);
            new LogoutEvent(this,mDoduaeApplication).logoutUser();
            startActivity(back);
            return true;
        }
        // Login and signup lead to the dashboard when the user is already logged in.
        if (id == R.id.login) {
            if (!loggedIn) {
                Intent intent = new Intent(this, LoginRegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            return true;
        }
        if (id == R.id.signup) {
            if (!loggedIn) {
                Intent intent = new Intent(this, LoginRegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The "registerRadioId" extra set to "1" is what separates signup from login when
                // LoginRegisterActivity opens.
                intent.putExtra("registerRadioId", "1");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            return true;
        }
        if (id == R.id.dashboard) {
            Intent back = new Intent(this, DashboardActivity.class);
            back.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(back);
            return true;
        }
        if (id == R.id.accountinfo) {
            Intent back = new Intent(this, AccountinfoActivity.class);
            back.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(back);
            return true;
        }
        if (id == R.id.addrbook) {
            Intent back = new Intent(this, AddrBookActivity.class);
            back.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(back);
            return true;
        }
        if (id == R.id.myorders) {
            Intent back = new Intent(this, MyorderActivity.class);
            back.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(back);
            return true;
        }
        if (id == R.id.mywishlist) {
            Intent back = new Intent(this, MyWishlistActivity.class);
            back.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(back);
            return true;
        }
        if (id == R.id.newslettersubs) {
            Intent back = new Intent(this, NewsLetterSubsActivity.class);
            back.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(back);
            return true;
        }
        if (id == R.id.mydownloads) {
            Intent back = new Intent(this, MyDownloadsActivity.class);
            back.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(back);
            return true;
        }
        // Ids not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;

        searchItem = menu.findItem(R.id.search);
        // Tapping search opens a cancelable SearchFragment dialog tagged "search"; returning true
        // consumes the click.
        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                final app.ui.SearchFragment searchFragmentNew=new app.ui.SearchFragment();
                searchFragmentNew.setCancelable(true);
                searchFragmentNew.show(ft,"search");
                return true;
            }
        });
        // The product review entry is hidden on every screen.
        menu.findItem(R.id.myproreview).setVisible(false);

        // The marketplace entry is only made visible when the application supplies a marketplace
        // home class.
        if (mDoduaeApplication.viewMarketPlaceHome() != null)
        menu.findItem(R.id.marketPlace).setVisible(true);
        itemShare = menu.findItem(R.id.action_share);
        addToWishlist = menu.findItem(R.id.action_add_towishlist);

        //Home
        itemHome = menu.findItem(R.id.action_home);
        itemHome.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                final Intent intent = new Intent(BaseActivity.this, HomeActivity.class);
                // CLEAR_TOP returns to an existing HomeActivity, and finish() also closes this
                // screen even when HomeActivity was not in the stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            }
        });
        //cart
        itemCart = menu.findItem(R.id.action_cart);
        SharedPreferences sharedPreferences = getSharedPreferences("customerData", Context.MODE_PRIVATE);
        // Initial cart badge from the stored count; onResume refreshes it later.
        Utils.setBadgeCount(this,  (LayerDrawable) itemCart.getIcon(), sharedPreferences.getString("cartItems", "0"));
        itemCart.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(BaseActivity.this, Cart.class);
                startActivity(intent);
                return true;
            }
        });
        //Notification
        itemBell = menu.findItem(R.id.action_bell);
        // MODE_MULTI_PROCESS makes the preferences reload, so unread ids written by another
        // process are seen.
        notificationShared = getSharedPreferences("com.android.doduae.notification", MODE_MULTI_PROCESS);
        LayerDrawable notificationIcon = (LayerDrawable) itemBell.getIcon();
        unreadNotifications = (HashSet<String>) notificationShared.getStringSet("unreadNotifications", new HashSet<String>());
        // The badge text is the set's size as a string; three unread ids give "3".
        Utils.setBadgeCount(this, notificationIcon, "" + unreadNotifications.size());
        itemBell.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                menuIntent = new Intent(BaseActivity.this, NotificationActivity.class);
                startActivity(menuIntent);
                return true;
            }
        });

        Boolean loggedIn = sharedPreferences.getBoolean("isLoggedIn", false);
        String is_seller = sharedPreferences.getString("isSeller", "");
        MenuItem login = menu.findItem(R.id.login);
        MenuItem signup = menu.findItem(R.id.signup);
        // Logged-in users lose login and signup, and sellers also get the seller entries.
        // Logged-out users lose every account entry.
        if (loggedIn) {
            login.setVisible(false);
            signup.setVisible(false);
            if (is_seller.equalsIgnoreCase("1")) {
                menu.findItem(R.id.sellerDashboard).setVisible(true);
                menu.findItem(R.id.sellerOrder).setVisible(true);
            }
        } else {
            menu.findItem(R.id.accountinfo).setVisible(false);
            menu.findItem(R.id.addrbook).setVisible(false);
            menu.findItem(R.id.myorders).setVisible(false);
            menu.findItem(R.id.newslettersubs).setVisible(false);
            menu.findItem(R.id.mywishlist).setVisible(false);
            menu.findItem(R.id.dashboard).setVisible(false);
        }
        action_settings = menu.findItem(R.id.action_settings);
        // Expanding the search action view hides the bell, cart and settings items, and collapsing
        // it shows them again. Returning true lets the expand or collapse go ahead.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                itemBell.setVisible(true);
                itemCart.setVisible(true);
                action_settings.setVisible(true);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                itemBell.setVisible(false);
                itemCart.setVisible(false);
                action_settings.setVisible(false);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Looks up the platform "status_bar_height" dimension by name and returns 0 when it is not
     * found.
     */
    public int getStatusBarHeight() {

        int result = 0;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }




    /**
     * Optional keys fall back to defaults, but "name" and "product_id" are
     * read unguarded. One missing key ends the loop in the catch, and the products parsed before
     * it are returned.
     */
    public List<ProductAttributes> items(JSONArray results) {
        // Products are appended in array order; a null array throws inside the try and yields an
        // empty list.
        final List<ProductAttributes> algorithmList = new ArrayList<>();

        try {
            for (int i = 0; i < results.length(); i++) {
                JSONObject eachProduct = results.getJSONObject(i);
                Log.d("image--->", eachProduct.optString("thumb"));
                Log.d("eachProduct--->", eachProduct.toString(4));
                // The tag text defaults to the localized sale string and is replaced by "discount"
                // when present.
                String tag_name=getString(R.string.sale);
                // The text color is always the stored theme color here; CustomGridProducts lets
                // callers override it.
                String txt_col = quateren.opencart.doduae.Constants.APP_THEME_COLOR;
                if (eachProduct.has("discount")) { tag_name = eachProduct.getString("discount"); }
                String model_v ="";
                if (eachProduct.has("model")) {model_v=eachProduct.getString("model"); }
                String instock_v ="";
                if (eachProduct.has("instock")) {instock_v=eachProduct.getString("instock"); }
                String description_v="";
                if (eachProduct.has("description")) {description_v=eachProduct.getString("description"); }
                String Date = null;
                // The "rating" value is kept in the variable named Date and passed in the fifth
                // constructor position, while rating_v stays "0".
                if (eachProduct.has("rating")) {Date=eachProduct.getString("rating"); }
                String price_old_v="";
                if (eachProduct.has("special")) {price_old_v=eachProduct.getString("special"); }
                String rating_v = "0";
                String hours_v= "";
                if (eachProduct.has("hours")) {hours_v=eachProduct.getString("hours"); }
                String soldpercentage_v ="";
                if (eachProduct.has("sold_percentage")) {soldpercentage_v=eachProduct.getString("sold_percentage"); }
                String quantity_v ="";
                if (eachProduct.has("quantity")) {quantity_v=eachProduct.getString("quantity"); }
                String hasOption = "";
                if (eachProduct.has("hasOption")) {hasOption=eachProduct.getString("hasOption"); }

                // custom_tag defaults to the theme color when absent.
                String custom_tag_v = quateren.opencart.doduae.Constants.APP_THEME_COLOR;
                if (eachProduct.has("custom_tag")) {custom_tag_v=eachProduct.getString("custom_tag"); }

                String price_special_v="";
                if (eachProduct.has("price")) {price_special_v=eachProduct.getString("price"); }

                String thumb ="";
                if (eachProduct.has("thumb")) {thumb=eachProduct.getString("thumb"); }

                String likes = "0";
                if (eachProduct.has("likes")) {
                    likes = eachProduct.getString("likes");
                }
                boolean liked = false;
                if (eachProduct.has("liked")) {
                    // getBoolean accepts JSON booleans or the strings "true" and "false"; any
                    // other value throws and ends parsing as described above.
                    liked = eachProduct.getBoolean("liked");
                }

                // The arguments are positional, so their order must match the ProductAttributes
                // constructor. Fixed values include the literal button labels and "0", "0", "3",
                // plus empty strings for the column count and wishlist icon.
                ProductAttributes attributes = new ProductAttributes(eachProduct.getString("name"),
                        thumb,

                        price_special_v, description_v, Date,
                        "ADD TO CART", "Add to Wishlist", tag_name, custom_tag_v, "0",
                        "0", "3", price_old_v, rating_v, model_v, eachProduct.getString("product_id"),
                        hasOption, instock_v, hours_v,soldpercentage_v, quantity_v, txt_col,"",
                        "", likes, liked);
                algorithmList.add(attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return algorithmList;
    }

    /**
     * Parses products like items(), and also lets the caller override colors and pass a column
     * value and wishlist icon through. An empty argument keeps the default. A null btn_col,
     * tag_col, tag2_col or wishlist_icon throws at the first product, which the catch absorbs,
     * giving an empty list.
     */
    public List<ProductAttributes> CustomGridProducts(JSONArray results, String btn_col, String tag_col,int prod_column_count,String tag2_col,String wishlist_icon) {
        final List<ProductAttributes> algorithmList = new ArrayList<>();

        try {
            for (int i = 0; i < results.length(); i++) {
                JSONObject eachProduct = results.getJSONObject(i);
                Log.d("image--->", eachProduct.optString("thumb"));
                Log.d("eachProduct--->", eachProduct.toString(4));
                String tag_name=getString(R.string.sale);
                // st is the button color and txt_col the tag text color; both start as the theme
                // color.
                String st = quateren.opencart.doduae.Constants.APP_THEME_COLOR;
                String txt_col = quateren.opencart.doduae.Constants.APP_THEME_COLOR;
                String likes = "0";
                String product_name = "";
                // Unlike items(), a missing "name" becomes empty here, but "product_id" is
                // still required.
                if (eachProduct.has("name")) {product_name=eachProduct.getString("name"); }

                if (eachProduct.has("discount")) { tag_name = eachProduct.getString("discount"); }
                String model_v ="";
                if (eachProduct.has("model")) {model_v=eachProduct.getString("model"); }
                String instock_v ="";
                if (eachProduct.has("instock")) {instock_v=eachProduct.getString("instock"); }
                String description_v="";
                if (eachProduct.has("description")) {description_v=eachProduct.getString("description"); }
                String Date = null;
                if (eachProduct.has("rating")) {Date=eachProduct.getString("rating"); }
                String price_old_v="";
                if (eachProduct.has("special")) {price_old_v=eachProduct.getString("special"); }
                String rating_v = "0";
                String hours_v= "";
                if (eachProduct.has("hours")) {hours_v=eachProduct.getString("hours"); }
                String soldpercentage_v ="";
                if (eachProduct.has("sold_percentage")) {soldpercentage_v=eachProduct.getString("sold_percentage"); }
                String quantity_v ="";
                if (eachProduct.has("quantity")) {quantity_v=eachProduct.getString("quantity"); }
                String hasOption = "";
                if (eachProduct.has("hasOption")) {hasOption=eachProduct.getString("hasOption"); }

                String price_special_v="";
                if (eachProduct.has("price")) {price_special_v=eachProduct.getString("price"); }

                String thumb ="";
                if (eachProduct.has("thumb")) {thumb=eachProduct.getString("thumb"); }

                if (eachProduct.has("likes")) {
                    likes = eachProduct.getString("likes");
                }
                boolean liked = false;
                if (eachProduct.has("liked")) {
                    liked = eachProduct.getBoolean("liked");
                }
                // For example btn_col "" leaves st as the theme color, while "#ff0000" replaces
                // it. These checks run once for each product even though their inputs never
                // change.
                if (!btn_col.equalsIgnoreCase("")){
                    st = btn_col;
                }
                if (!tag_col.equalsIgnoreCase("")){
                    txt_col = tag_col;
                }
                String prodColumnCount = "";
                // tag2_col, not prod_column_count, is what fills the column count field of each
                // product.
                if (!tag2_col.equalsIgnoreCase("")){
                    prodColumnCount = tag2_col;
                }
                String wishlistIcon = "";
                if (!wishlist_icon.equalsIgnoreCase("")){
                    wishlistIcon = wishlist_icon;
                }


                ProductAttributes attributes = new ProductAttributes(product_name,
                        thumb,
                        price_special_v, description_v, Date,
                        "ADD TO CART", getResources().getString(R.string.add_to_wishlist), tag_name, st, "0",
                        "0", "3", price_old_v, rating_v, model_v, eachProduct.getString("product_id"),
                        hasOption, instock_v, hours_v,soldpercentage_v, quantity_v, txt_col, prodColumnCount, wishlistIcon, likes,liked);
                algorithmList.add(attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return algorithmList;
    }


    /**
     * Width of the default display in pixels, from getSize.
     */
    protected int getScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        return screenWidth;
    }

    /**
     * Shows the transparent-background dialog used after adding to the cart. Its cancel button
     * only dismisses when c is exactly a CategoryActivity (subclasses excluded); on any other
     * screen it goes back first and then dismisses. The view cart button opens the cart, reusing
     * an existing instance.
     */
    public void showDialog(AppCompatActivity activity, String message, final Context c) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.shopping_alert_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView text = (TextView) dialog.findViewById(R.id.txt_file_path);
        text.setText(message);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_cancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c.getClass().equals(CategoryActivity.class)) {
                    dialog.dismiss();
                } else {
                    onBackPressed();
                    dialog.dismiss();
                }
            }
        });

        Button viewCart = (Button) dialog.findViewById(R.id.view_cart_btn);
        // defaultBtnBgColorChange requires the button background to be a StateListDrawable with
        // three GradientDrawable children, or it throws ClassCastException here.
        defaultBtnBgColorChange(viewCart,quateren.opencart.doduae.Constants.APP_THEME_COLOR);
        viewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseActivity.this, Cart.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Updates the static flag instead of returning a value. The flag is true only when an active
     * network exists and is both connected and available; with no active network it is false.
     */
    public void isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        isInternetAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    @Override
    protected void onDestroy() {
        Log.v(LOG_TAG, "onDestory");
        super.onDestroy();
        // The receiver is unregistered after super.onDestroy.
        unregisterReceiver(networkChangeReceiver);
    }

    // Offers a retry that reloads the activity when no connection is available
    public void showDialog(Context context) {
        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the retry button reloads. API 11 and above recreate in place; older
                // versions finish and restart with the same intent.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        recreate();
                    } else {
                        finish();
                        startActivity(getIntent());
                    }
                }
            }
        };
        new AlertDialog.Builder(context, R.style.alertDialog)
                .setMessage(getResources().getString(R.string.intenet_unavailable))
                .setPositiveButton(getResources().getString(R.string.retry), retryListener).show();
    }


    /**
     * Sends one SOAP search call off the UI thread and turns a successful response into SearchView
     * suggestion rows. It reads and writes the session id in customerData and, after a fault,
     * starts at most one retry task.
     */
    public class GetSearchSuggestion extends AsyncTask<String, String, Object> {

        Context mContext;
        JSONObject mainObject;
        public Object customerLoginResponse;
        /**
         * Shadows the outer configShared and points at customerData rather than configureView.
         */
        SharedPreferences configShared;
        public SharedPreferences.Editor editor;
        /**
         * False by default and set only on the retry instance, which limits repeats after a fault
         * to one.
         */
        boolean retried;

        public GetSearchSuggestion(final Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Loaded on the UI thread before doInBackground reads it.
            configShared = mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE);

        }

        @Override
        protected Object doInBackground(String... params) {
            // Both params must be present: the operation name and a JSON object string of
            // attributes. They are read before the try, so a shorter array throws out of
            // doInBackground.
            String operationName = params[0];
            String attributeString = params[1];
            try {
                HttpTransportSE androidHttpTransport = getHttpTransportSE();
                // Session Id Response
                if (configShared.getString("SESSION_ID", "Session_Not_Loggin").equalsIgnoreCase("Session_Not_Loggin")) {
                    editor = configShared.edit();
                    // SplashScreen.sessionService must already exist when no session is stored.
                    String sessionId = SplashScreen.sessionService.getSessionId(androidHttpTransport);
                    editor.putString("SESSION_ID", sessionId);
                    editor.apply();
                    Log.d("session", "login");
                }

                SoapObject Request = new SoapObject(AppCredentials.NAMESPACE, operationName);
                SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(Request);

                JSONObject attributesJson = new JSONObject(attributeString);
                // The current session id is added as "session_id", replacing any value the caller
                // put in.
                attributesJson.put("session_id", configShared.getString("SESSION_ID", "Session_Not_Loggin"));
                attributeString = attributesJson.toString();
                PropertyInfo pi = new PropertyInfo();
                pi.setName("attributes");
                pi.setValue(attributeString);
                pi.setType(attributeString.getClass());
                Log.d("Name", "" + operationName);
                Log.d("JSONData---->", "" + params[1]);
                Request.addProperty(pi);
                String responseString;
                try {
                    // An IOException cancels the task and returns "no", so onPostExecute does not
                    // run for it.
                    androidHttpTransport.call(AppCredentials.NAMESPACE, envelope);
                } catch (IOException e) {
                    Log.d(mContext.getClass().getName(), "Io exception bufferedIOStream closed" + e);
                    cancel(true);
                    e.printStackTrace();
                    return "no";
                }
                // The response must be the text of a JSON object. Anything else throws, and the
                // outer catch returns "no".
                customerLoginResponse = envelope.getResponse();
                responseString = customerLoginResponse.toString();
                mainObject = new JSONObject(responseString);
                Log.d("Response in Connection", operationName + "-->" + mainObject.toString(4));
                if (mainObject.has("fault")) {
                    Log.d("fault", "fault");
                    editor = configShared.edit();
                    editor.putString("SESSION_ID", "Session_Not_Loggin");
                    editor.apply();
                    // Cancelling here keeps onPostExecute from handling the faulted response; only
                    // the retry task can fill suggestions.
                    cancel(true);
                    // On a fault the stored session is reset to the sentinel and a fresh task
                    // repeats the call once. That task fetches a new session first, and put() replaces
                    // the old session_id already merged into attributeString.
                    if (!retried) {
                        GetSearchSuggestion retry = new GetSearchSuggestion(mContext);
                        retry.retried = true;
                        retry.execute(operationName, attributeString.toString());
                    }
                    return "no";
                }
                // The parsed object is returned re-serialized as a string for onPostExecute.
                return mainObject.toString();
            } catch (Exception e) {
                Log.d("Exception", e.toString());
                e.printStackTrace();
                return "no";
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                Log.d("backresult", "" + result);
                // A "no" result fails to parse here, and the JSONException is only printed, so the
                // suggestions stay unchanged.
                responseObject = new JSONObject(result.toString());

                // A "message" key marks a reply without suggestions; only other replies replace
                // the list.
                if (!responseObject.has("message") && !responseObject.equals("[]")) {

                    suggestions.clear();
                    for (int i = 0; i < responseObject.getJSONArray("search_data").length(); i++) {
                        // Each search_data entry gives an href and a text, both HTML-decoded
                        // through Html.fromHtml, so "&amp;" becomes "&" in what is shown.
                        suggestions.add(new LinkItem(String.valueOf(Html.fromHtml(responseObject.getJSONArray("search_data").getJSONObject(i).getString("href"))), String.valueOf(Html.fromHtml(responseObject.getJSONArray("search_data").getJSONObject(i).getString("text"))), ""));
                    }
                    // These three columns are the ones the SearchView suggestion adapter reads:
                    // row id, display text and intent data.
                    String[] columnNames = {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
                            SearchManager.SUGGEST_COLUMN_INTENT_DATA};

                    MatrixCursor cursor = new MatrixCursor(columnNames);
                    for (int index = 0; index < suggestions.size(); index++) {
                        // The row index becomes the _ID, so the first suggestion gets "0".
                        String[] tmp = {Integer.toString(index), suggestions.get(index).text, suggestions.get(index).href};
                        cursor.addRow(tmp);
                    }
                    suggestionAdapter.swapCursor(cursor);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    boolean sucessSearch = true;

    /**
     * Rounds dp × density to the nearest pixel, for example 10 dp at density 2.625 gives 26.25 +
     * 0.5 = 26.75, truncated to 26.
     */
    protected int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }


    @Override
    public void onUserInteraction(){
        // Runs on every touch or key event once the menu exists and re-reads the unread set, so
        // notifications stored while this screen is open update the bell badge.
        if (itemBell != null) {
            notificationShared = getSharedPreferences("com.android.doduae.notification", MODE_MULTI_PROCESS);
            HashSet<String> unreadIds = (HashSet<String>) notificationShared.getStringSet("unreadNotifications", new HashSet<String>());
            LayerDrawable notificationIcon = (LayerDrawable) itemBell.getIcon();
            Utils.setBadgeCount(this, notificationIcon, ""+unreadIds.size());
        }
    }

    /**
     * Builds a full-width divider one pixel high with 5-pixel top and bottom margins. These are
     * raw pixels, not dp, and the layout params assume a LinearLayout parent.
     */
    public View line(int colour) {
        View v = new View(this);
        v.setBackgroundColor(colour);
        LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        vl.setMargins(0, 5, 0, 5);
        v.setLayoutParams(vl);
        return v;
    }

    public WebView notes(String description, Context context) {
        String cssData;
        WebView webView = new WebView(context);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        webView.setFocusable(true);
        cssData = "<HTML><HEAD><LINK href=\"stylesheet1.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>";
        cssData = cssData + description + "</body></HTML>";
        webView.loadDataWithBaseURL("file:///android_asset/", cssData, "text/html", "utf-8", null);
        return webView;
    }

    /**
     * Loads the description as HTML with no base URL and no stylesheet, unlike notes().
     */
    public WebView webView(String description, Context context) {
        WebView webView = new WebView(context);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        webView.setFocusable(true);
        webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
        return webView;
    }

    /**
     * Builds a Bundle from a Facebook Graph user object. "id" is required and its absence throws
     * to the caller, while "name" and "email" are copied only when present. The picture URL asks
     * for a 200×150 image for that id, and a malformed URL returns null instead of a Bundle.
     */
    Bundle getFacebookData(JSONObject object) throws JSONException {
        Bundle bundle = new Bundle();
        String id = object.getString("id");
        try {
            URL profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?width=200&height=150");
            Log.i("profile_pic", "" + profile_pic);
            bundle.putString("profile_pic", profile_pic.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        bundle.putString("idFacebook", id);
        if (object.has("name")) {
            bundle.putString("name", object.getString("name"));
        }
        if (object.has("email")) {
            bundle.putString("email", object.getString("email"));
        }
        return bundle;
    }

    /**
     * The tracker only logs the new access token; it does not change any app state.
     */
    public void setupTokenTracker() {
        mTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                Log.d("DODuaeCurrentPr", "" + currentAccessToken);
            }
        };
    }

    /**
     * The tracker only logs the new profile; it does not change any app state.
     */
    public void setupProfileTracker() {
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                Log.d("DODuaeCurrentPr", "" + currentProfile);
            }
        };
    }

    /**
     * Builds the non-cancelable progress dialog once per activity and reuses it. Each call shows
     * it only if it is not already visible, so repeated calls do not stack dialogs. The dialog is
     * attached to this activity, not to the ctx argument.
     */
    public void showCustomeProgressDialog(Context ctx) {
        if (mDialoge == null) {
            mDialoge = new Dialog(this);
            mDialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialoge.setCancelable(false);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.fb_dialog, null);
            TextView dialog_txt = (TextView) dialogView.findViewById(R.id.title);
            mDialoge.setContentView(dialogView);
            ProgressBar p = (ProgressBar) dialogView.findViewById(R.id.dialog_progress_bar);
            // MULTIPLY tints the spinner with the stored theme color; a malformed color string
            // makes parseColor throw.
            p.getIndeterminateDrawable().setColorFilter(Color.parseColor(quateren.opencart.doduae.Constants.APP_THEME_COLOR), android.graphics.PorterDuff.Mode.MULTIPLY);
            mDialoge.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        if (mDialoge != null && !mDialoge.isShowing()) {
            mDialoge.show();
        }

    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    public void hideCustomeProgressDialog() {
        if (mDialoge != null && mDialoge.isShowing()) {
            mDialoge.dismiss();
        }
    }

    //For Fragment
    public static void showProgressForFragments(Context context) {
        // The context must be an Activity, or the cast throws. No dialog is shown for a finishing
        // activity.
        if (!((Activity) context).isFinishing()) {
            // A new dialog is built each time none is showing; it is cancelable, unlike the
            // per-activity dialog.
            if (FragDialoge == null || !FragDialoge.isShowing()) {
                FragDialoge = new Dialog(context);
                FragDialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
                FragDialoge.setCancelable(true);
                FragDialoge.setContentView(R.layout.fb_dialog);
                ProgressBar p = (ProgressBar) FragDialoge.findViewById(R.id.dialog_progress_bar);
                p.getIndeterminateDrawable().setColorFilter(Color.parseColor(quateren.opencart.doduae.Constants.APP_THEME_COLOR), android.graphics.PorterDuff.Mode.MULTIPLY);
                FragDialoge.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                FragDialoge.show();
            }
        }
    }

    public static void hideFragProgressDialog() {
        if (FragDialoge != null && FragDialoge.isShowing()) {
            FragDialoge.dismiss();
        }
    }

    /**
     * Shows a full-screen focusable loading popup centered over parent_view unless the activity is
     * finishing or a popup is already showing. One flag sets both whether the popup takes touches
     * and whether outside touches reach it. The spinner uses AppConfig.themeColor rather than the
     * stored theme color.
     */
    public static void showProgressPopup(Activity activity, View parent_view, boolean touch_outside_of_popup) {
        if (!activity.isFinishing()) {
            if (mPopupWindow == null || !mPopupWindow.isShowing()) {
                LayoutInflater inflater = activity.getLayoutInflater();
                View customProgress = inflater.inflate(R.layout.loading_popup, null);
                ProgressBar p = (ProgressBar) customProgress.findViewById(R.id.dialog_progress_bar);
                p.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.themeColor), android.graphics.PorterDuff.Mode.MULTIPLY);
                mPopupWindow = new PopupWindow(customProgress, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                mPopupWindow.setTouchable(touch_outside_of_popup);
                mPopupWindow.setOutsideTouchable(touch_outside_of_popup);
                // A background drawable built from a null bitmap, so nothing is drawn behind the
                // content.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
                mPopupWindow.showAtLocation(parent_view, Gravity.CENTER, 0, 0);
            }
        }
    }

    public static void hidePopupProgress() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Builds a SOAP 1.1 envelope that is not in .NET style, with the XML Schema and SOAP encoding
     * namespaces set explicitly, and the request as its output body.
     */
    public final SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject Request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.xsd = "http://www.w3.org/2001/XMLSchema";
        envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
        envelope.setOutputSoapObject(Request);
        return envelope;
    }

    /**
     * Uses the static URL loaded in onCreate with a 60000 ms (60 second) timeout. debug keeps the
     * raw request and response, and the XML declaration is replaced by the given tag.
     */
    public final HttpTransportSE getHttpTransportSE() {
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 60000);
        androidHttpTransport.debug = true;
        androidHttpTransport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
        return androidHttpTransport;
    }


    /**
     * The count must be an integer string, or parseInt throws NumberFormatException. For example
     * "7" shows "7", "150" shows "99+" with tighter padding, and "0" or a negative value hides the
     * icon. Nothing happens when icon is null.
     */
    public static void setBadgeCount(String count, CircularTextView icon) {
        if (icon != null) {
            if (Integer.parseInt(count) > 0) {
                if (Integer.parseInt(count) > 0 && Integer.parseInt(count)<100){
                    icon.setText(String.valueOf(Math.min(Integer.parseInt(count), 99)));
                }else if(Integer.parseInt(count)>=100) {
                    icon.setText("99+");
                    icon.setPadding(1,2,1,2);
                }else {
                    icon.setText(count);
                }
                // Stroke and fill are set to the same color for every positive count.
                icon.setStrokeWidth(1);
                icon.setStrokeColor("#dae75925");
                icon.setSolidColor("#dae75925");
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
    }


    //WhatsApp
    public void whatsApp() {
        final String phoneNumber = "971500000000";
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(phoneNumber) + "@s.whatsapp.net");
            startActivity(sendIntent);
        } else {
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            startActivity(goToMarket);
        }
    }


    /**
     * The parameter is a package name. getPackageInfo succeeds only when the package is installed,
     * and NameNotFoundException maps to false.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * tot is in milliseconds, and the text updates once per second. The countdown view must be a
     * TextView, or the cast in onTick throws. Integer division truncates, so 29,999 ms remaining
     * shows 29. When the timer finishes, the resend view replaces the countdown. The timer is not
     * kept, so it cannot be cancelled.
     */
    public void startTimer(final int tot, final View countdowntimer, final View resend) {
        countdowntimer.setVisibility(View.VISIBLE);
        resend.setVisibility(View.GONE);
        new CountDownTimer(tot, 1000) {
            public void onTick(long millisUntilFinished) {
                int timer = (int) (millisUntilFinished / 1000);
                ((TextView) countdowntimer).setText(getResources().getString(R.string.resend_after) + " " + String.valueOf(timer) + " " + getResources().getString(R.string.seconds));
            }

            public void onFinish() {
                countdowntimer.setVisibility(View.GONE);
                resend.setVisibility(View.VISIBLE);
            }
        }.start();
    }


    public void shakeAnimation(View view) {
        // The animation is loaded through the application context and starts at once.
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        view.startAnimation(shake);
    }

    public void bubbleAnimation(View view) {
        Animation bubble = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_animation);
        // The custom interpolator replaces the one defined in the animation resource.
        AnimationBubble interpolator = new AnimationBubble(0.2, 20);
        bubble.setInterpolator(interpolator);
        view.startAnimation(bubble);

    }

    public void alphaAnim(View view) {

        // Fades from half to full opacity over 200 ms. setAlpha(1f) makes the view's own alpha
        // opaque, so it stays fully visible after the animation ends.
        AlphaAnimation fade = new AlphaAnimation(0.5f, 1.0f);
        fade.setDuration(200);
        view.setAlpha(1f);
        view.startAnimation(fade);
    }

    public void slideupAnimation(View view) {
        Animation swipeup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        view.startAnimation(swipeup);
    }

    public void hideLayout(View parent) {
        // Looks up hide_layout in this activity's content view rather than in the parent argument,
        // and throws if that id is absent.
        View child = findViewById(R.id.hide_layout);
        child.setVisibility(View.GONE);
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Math.round rounds to the nearest pixel; 10 dp at density 2.625 is 26.25, which gives 26.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
        return px;
    }


    public void showCustToast(String heading, String message) {
        LayoutInflater inflater = getLayoutInflater();
        // The toast layout is inflated with the activity's toast_layout_main view, if one exists,
        // as its root.
        View customToastroot = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_main));
        TextView head = (TextView) customToastroot.findViewById(R.id.heading_text);
        // An empty heading hides the heading view, leaving only the message.
        if (!heading.equalsIgnoreCase("")) {
            head.setText(heading);
        } else {
            head.setVisibility(View.GONE);
        }
        TextView secondHead = (TextView) customToastroot.findViewById(R.id.second_heading);
        secondHead.setText(message);
        // Shown with the application context, centered vertically, for the long duration.
        Toast customtoast = new Toast(getApplicationContext());
        customtoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.setView(customToastroot);
        customtoast.show();
    }

    /**
     * Same toast as showCustToast, but on a gray background with white text and a bold heading.
     * When the heading is empty, the info icon is shown instead.
     */
    public void showCustToastBlack(String heading, String message) {
        LayoutInflater inflater = getLayoutInflater();
        View customToastroot = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_main));
        customToastroot.findViewById(R.id.toast_layout_main).setBackgroundColor(getApplicationContext().getResources().getColor(R.color.gray));
        TextView head = (TextView) customToastroot.findViewById(R.id.heading_text);
        if (!heading.equalsIgnoreCase("")) {
            head.setTextColor(getResources().getColor(R.color.white));
            head.setTypeface(Typeface.DEFAULT_BOLD);
            head.setText(heading);


        } else {
            head.setVisibility(View.GONE);
            customToastroot.findViewById(R.id.info_icon).setVisibility(View.VISIBLE);
        }
        TextView secondHead = (TextView) customToastroot.findViewById(R.id.second_heading);
        secondHead.setTextColor(getResources().getColor(R.color.white));
        secondHead.setText(message);
        Toast customtoast = new Toast(getApplicationContext());
        customtoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.setView(customToastroot);
        customtoast.show();
    }

    /**
     * Plain long system toast on this activity.
     */
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }


    /*Custom Default color change programmatically*/
    public static void defaultBtnBgColorChange(View view, String themeColor) {
        int color = Color.parseColor(themeColor);
        // The "#00F2F2F2" start color has zero alpha, so the pressed gradient fades in from
        // transparent.
        int[] normalGradient = {Color.parseColor("#00F2F2F2"), color};
        StateListDrawable bgStateList = (StateListDrawable) view.getBackground();
        DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) bgStateList.getConstantState();
        Drawable[] children = dcs.getChildren();
        GradientDrawable presssedGradient = (GradientDrawable) children[0];
        presssedGradient.setColor(color);
        // setColors after setColor turns the pressed state from a solid fill into the gradient.
        presssedGradient.setColors(normalGradient);

        presssedGradient.setStroke(2, color);
        GradientDrawable focusedGradient = (GradientDrawable) children[1];
        focusedGradient.setStroke(2, color);
        GradientDrawable normalDrawable = (GradientDrawable) children[2];
        normalDrawable.setColor(color);
        normalDrawable.setStroke(2, color);
    }

    /**
     * Sets 3-pixel strokes on the first two children of the StateListDrawable background, then
     * swaps the text cursor drawable. It does this by writing TextView's private
     * mCursorDrawableRes field through reflection.
     */
    public static void defaultEditTextBgColorChange(View view, String colorName) {
        int col = Color.parseColor(colorName);
        StateListDrawable bgStateList = (StateListDrawable) view.getBackground();
        DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) bgStateList.getConstantState();
        Drawable[] children = dcs.getChildren();
        GradientDrawable unselected = (GradientDrawable) children[0];
        GradientDrawable focused = (GradientDrawable) children[1];
        unselected.setStroke(3, col);
        focused.setStroke(3, col);
        int textCursorDrawable = R.drawable.cursor_edittext;
        try {
            // This will get the mCursorDrawableRes field from the TextView
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set((EditText) view, textCursorDrawable); //---This sets the textCursorDrawable on the EditText---
        } catch (Throwable ignored) {
            Log.w("TAG",ignored);
        }
    }

    /**
     * The layout's background must be a GradientDrawable; its stroke becomes 3 pixels in the given
     * color, and the EditText's cursor is swapped as in defaultEditTextBgColorChange.
     */
    public static void defaultBgFrPhoneLayout(View phonInputLayout, EditText edittext, String colorName) {
        int color = Color.parseColor(colorName);
        GradientDrawable phonInputLayoutBg = (GradientDrawable) phonInputLayout.getBackground();
        phonInputLayoutBg.setStroke(3, color);
        int textCursorDrawable = R.drawable.cursor_edittext;
        /**this code for custom drawable cursor*/
        try {
            // This will get the mCursorDrawableRes field from the TextView
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(edittext, textCursorDrawable); //---This sets the textCursorDrawable on the EditText---
        } catch (Throwable ignored) {
            Log.w("TAG",ignored);
        }
    }

    /**
     * Changes the view's GradientDrawable background in place, with a 10-pixel corner radius and a
     * 3-pixel stroke, and returns that same drawable.
     */
    public static GradientDrawable customStrockColor(View layout, String colorName) {
        GradientDrawable w = (GradientDrawable) layout.getBackground();
        w.setCornerRadius(10);
        w.setStroke(3, Color.parseColor(colorName));
        return w;
    }

    /**
     * The first state child must be a LayerDrawable holding a GradientDrawable with id checked_bg,
     * which gets a 5-pixel stroke in colorName. An optional checked_img layer is tinted with the
     * stored theme color instead; SRC_IN keeps its shape and replaces its colors.
     */
    public static void CustomRadioBtnBg(View view, String colorName) {
        int color = Color.parseColor(colorName);
        StateListDrawable bgStateList = (StateListDrawable) view.getBackground();
        DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) bgStateList.getConstantState();
        Drawable children = dcs.getChildren()[0];

        LayerDrawable rd = (LayerDrawable) children;
        GradientDrawable checked = (GradientDrawable) rd.findDrawableByLayerId(R.id.checked_bg);
        checked.setStroke(5, color);

        Drawable img = rd.findDrawableByLayerId(R.id.checked_img);
        if (img != null) {
            img.setColorFilter(new PorterDuffColorFilter(Color.parseColor(quateren.opencart.doduae.Constants.APP_THEME_COLOR), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Hides the activity progress dialog, then shows the response's "message" as a long toast. A
     * missing "message" key or invalid JSON is only printed, and then no toast appears.
     */
    public void customerVerificationResponse(String response) {
        try {
            hideCustomeProgressDialog();
            responseObject = new JSONObject(response);
            responseObject.getString("error").equalsIgnoreCase("1");
            Toast.makeText(getApplicationContext(), responseObject.getString("message"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only a true type shows anything; with false the snackbar is built but never shown. The
     * default text is hidden, and a custom view with the wishlist message and a themed button is
     * inserted at index 0 with the padding removed. The custom view is inflated and the wishlist
     * screen is started through the static ctx rather than the context argument.
     */
    public static void showCustomSnackBar(Context context, View view, boolean type) {
        Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        if (type) {
            String newString = context.getResources().getString(R.string.product_added_to_wishlist);

            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
            TextView tv = (TextView) layout.findViewById(R.id.snackbar_text);
            tv.setVisibility(View.INVISIBLE);

            View snackbarView = LayoutInflater.from(ctx).inflate(R.layout.custom_snackbar_layout, null);

            TextView snackBarMsg = (TextView) snackbarView.findViewById(R.id.msg);
            snackBarMsg.setText(newString);
            snackBarMsg.setTextColor(Color.WHITE);

            Button snackBarBtn = (Button) snackbarView.findViewById(R.id.gotoWishlist);
            defaultBtnBgColorChange(snackBarBtn, quateren.opencart.doduae.Constants.APP_THEME_COLOR);
            snackBarBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, MyWishlistActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ctx.startActivity(intent);
                }
            });

            layout.setPadding(0, 0, 0, 0);

            layout.addView(snackbarView, 0);
            snackbar.show();
        }
    }



    /**
     * Opens ChatActivity from the application context and records a chat event with the Zopim SDK.
     */
    public void chatHead(){
        Intent chatIntent = new Intent(getApplicationContext(), ChatActivity.class);
        startActivity(chatIntent);
        ZopimChat.trackEvent("Chat from Androd app");
    }


    public void toggelRatingLayoutVisible(final View layoutview){
        // Acts only when the view is GONE. When the animation starts, the view becomes visible at
        // alpha 0 and then fades in over 1000 ms, with any vertical offset reset to 0.
        if( layoutview.getVisibility() == View.GONE ){
            layoutview.animate()
                    .translationY(0 )
                    .alpha(1)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            layoutview.setVisibility(View.VISIBLE);
                            layoutview.setAlpha(0);
                        }
                    });
        }
    }

    public void toggleRatinglayouGone(final View layoutview){
        // Fades the view out over 1000 ms and sets it to GONE when the animation ends, whatever
        // its visibility was before.
        layoutview.animate()
                .translationY(0 )
                .alpha(0)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        layoutview.setVisibility(View.GONE);
                    }
                });
    }

}
