/*
 * Builds a server-driven home screen from JSON. A "content" array of rows, each row an array of
 * modules, becomes horizontal row layouts whose columns hold sliders, banners, product grids or
 * lists, banner tab strips, tabbed product modules, HTML and a self-processing prompt. Home data
 * comes from the fragment arguments, from callHomeAPI, or from the non-exported broadcast receiver
 * registered in onResume and removed in onPause, and each of these paths leads to loadMainUI.
 * loadMainUI calls resetData first, then inserts each row at its row index. Best-seller modules
 * use that index as their key in bestSellerDatalist, so a later best-seller reply replaces exactly
 * that row. Tabbed modules share one set of view fields and the TabModuleID field, which tie each
 * getModuleTabs reply and its offline cache entry to the module requested last.
 */
package quateren.opencart.doduae.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.internal.zzahn;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.webengage.sdk.android.Analytics;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import quateren.opencart.doduae.BaseActivity;
import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.DashboardActivity;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.LoadImagewithPicasso;
import quateren.opencart.doduae.LoadWithGlide;
import quateren.opencart.doduae.MainGridViewAdapter;
import quateren.opencart.doduae.NavDrawerRecyclerViewExpandableAdapter;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.SplashScreen;
import quateren.opencart.doduae.Utils;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.connection.DoduaeMakeConnection;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.counter.CounterClass;
import quateren.opencart.doduae.custom.RecyclerViewCustomSpacing;
import quateren.opencart.doduae.deaplinks.ActivityCaller;
import quateren.opencart.doduae.events.WishlistEvent;
import quateren.opencart.doduae.homeAdapter.HorizontalSliderAdapter;
import quateren.opencart.doduae.model.BannerAttrs;
import quateren.opencart.doduae.model.BannerData;
import quateren.opencart.doduae.model.BestSellerModelData;
import quateren.opencart.doduae.offline.database.DataBaseHandler;
import quateren.opencart.doduae.view.GridRecyclerviewOffsetDecoration;
import quateren.opencart.doduae.view.HeightWrappingViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate must run before onCreateView, because onCreateView reads homeActivity for the search
 * listener, and every width calculation below divides the static screen_width that onCreate
 * stores.
 */
public class HomeFragment extends BaseFragment {
    public static final int DRAWER_CATEGORY_IDENTIFIER_START = 1000;
    public static final int DRAWER_STORE_IDENTIFIER = 1110;
    public static final int DRAWER_CURRENCY_IDENTIFIER = 1200;
    private static final String TAG = "HomeFragment";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final int INTENT_LOGIN = 1;
    /**
     * Holds the most recently created slider timer. RemindTask reads this static field when it
     * decides to cancel, so it always refers to the latest pageSwitcher call and not to the timer
     * that runs the task.
     */
    public static Timer timer;
    public static String appVersionNameForServices;
    public static String appVersionFromAPI = "1.2.01";
    public static boolean newVersionAvailabel;
    public static JSONArray ServicesJSONObject;
    String update_type;
    public static Dialog progress;
    /**
     * Set from the display size in onCreate and used as the base for all column widths, banner
     * heights and image sizes. Because the field is static, every instance shares the value last
     * written.
     */
    static int screen_width;
    static int screen_height;
    private static boolean isBottom = true;
    public static JSONArray categoriesJSONObject;
   public static JSONArray childrenCategoryArray;
    public static JSONArray offerCategoryArray;
    public static Utils sessionObj;
    public MainGridViewAdapter myAdapter;
    CounterClass counterClass=null;
    private CircleImageView mNavHeaderProfileImage;
    public SharedPreferences configShared;
    public SharedPreferences shared;
    public ActivityCaller activityCall;
    private ImageView mNavHeaderMenuSwitcher;
    public TextView custome_tag_txtview;
    public Menu navigationMenu;
    public TextView discountPercentage;
    public TextView newPrice;
    public TextView price;
    public TextView productName;
    public ImageView productImage;
    public RatingBar ratingBar;
    private RecyclerView mNavDrawerRecyclerView;
    public NavigationView navigationView;
    String bestSellerHeadingSize ="";
    String currentVersionCode = "1.2.02";
    int page = 0;
    Object response = null;
    Object mainResponse = null;
    boolean hasbannerActive = true;
    boolean isScroll = true;
    /**
     * theme and statusBarColor are parallel arrays: the same index pairs a style with the matching
     * dark status bar color, so both must keep the same length and order.
     */
    int[] theme = new int[]{R.style.AppTheme1, R.style.GrayTheme, R.style.CyanAppTheme, R.style.BrownTheme, R.style.BlueTheme, R.style.PinkTheme, R.style.PurpleTheme};
    int[] statusBarColor = new int[]{R.color.dark_primary_color, R.color.colorPrimaryDark_gray, R.color.colorPrimaryDark_cyan, R.color.colorPrimaryDark_brown, R.color.colorPrimaryDark_blue, R.color.colorPrimaryDark_pink, R.color.colorPrimaryDark_purple};
    ImageView dotImage;
    ImageView[] dotList;
    ProgressBar homeProgressBar;
    NavDrawerRecyclerViewExpandableAdapter mCrimeExpandableAdapter;
    protected ActionBarDrawerToggle mDrawerToggle;
    private long backPressedTime = 0;
    private FrameLayout contantFrame;
    LinearLayout MainHomeLayout;
    String homeData;
    JSONObject mainObject;
    String mainResponseAsString;
    private Toolbar toolbar;
    private Window window;
    private String TabModuleID;
    private int fromDegrees = 0;
    private int toDegrees = 180;
    private FloatingActionButton mFloatingActionChatButton;
    private TabLayout tabLayout;
    private RecyclerView tabmoduleRecycleView;
    private ProgressBar tabmoduleProrgessBar;
    private TextView emptyText;
    private RecyclerView recyclerView;
    public ProgressBar progressBar;
    protected ProgressDialog progressdialog;
    private HeightWrappingViewPager pager;
    private DoduaeApplication mDoduaeApplication;
    private int lastExpandedPosition = -1;
    private DataBaseHandler mOfflineDataBaseHandler;
    private boolean isSingIetemInRow;
    private Tracker mTracker;
    Analytics weAnalytics;
    private int x;
    private int y;


    boolean OpenCloseFragment = false;
    String FBAddtoWishlistEventPrice = null;
    String FBAddtoWishlistEventProcutId = null;
    private String wishLishtProductName = null;
    private boolean discountAvailabilityWishlistProduct = true;

    private int noOfOffers;
    private int noOfCategories;
    private int carousalLayoutWidth;

    private JSONArray languagesJSONObject;
    private JSONArray currenciesJSONObject;
    public Timer timer1;
    /**
     * Every timer started by pageSwitcher is recorded here so that resetData can cancel all of
     * them before the home layout is rebuilt.
     */
    private final List<Timer> sliderTimers = new ArrayList<>();
    private boolean isGuestMenuVisible;
    private TextView usernameTV;
    private TextView emailTV;
    private TextView model;

    FragmentActivity fragmentActivity;
    private DrawerLayout mDrawerLayout;
    RemindTask swipeAtInterval;
    SharedPreferences.Editor editor;
    HomeActivity homeActivity;

    AlertDialog.Builder builder;
    HashMap<Integer, List<String>> childActions;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    int counterForChildAction;

    /**
     * The two parameters are not stored. The Bundle is always empty, so getArguments() is non-null
     * in onCreateView but has no "homeData" key, and an instance made here gets its content from
     * refresh, onHiddenChanged or the broadcast receiver.
     */
    public static HomeFragment newInstance(String instructions, String heading) {
        // return a new instance of this fragment
        HomeFragment fragment = new HomeFragment();
        // create a Bundle to pass as Fragment arguments
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    String bestSellerBackgroundColor ="";
    String bestSellerHeadingText ="";
    String bestSellerHeadingColor ="";
    /**
     * Looks up the platform dimension "status_bar_height" by name in the "android" package.
     * getIdentifier returns 0 when no such resource exists, and in that case the method returns 0
     * instead of throwing.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mOfflineDataBaseHandler = new DataBaseHandler(getActivity());
        homeActivity = (HomeActivity) getActivity();
        mDoduaeApplication = (DoduaeApplication) getActivity().getApplication();
        activityCall = new ActivityCaller(getActivity());
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screen_width = size.x;
        screen_height = size.y;
        // Restores the JSON string written by onSaveInstanceState. A non-null homeData then makes
        // onCreateView skip the arguments branch, so the restored text is not drawn from there,
        // and mainObject stays null until a response or broadcast sets it.
        if (savedInstanceState != null) {
            homeData = savedInstanceState.getString("homeData");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, " onSaveInstanceState.");
        if (mainObject != null)
            outState.putString("homeData", mainObject.toString());
    }

    /**
     * Moving the view down by its own height places it fully below its resting position.
     * showBottomNavigationView returns it to offset 0.
     */
    private void hideBottomNavigationView(BottomNavigationView bnv) {
        bnv.animate().translationY(bnv.getHeight());
    }

    private void showBottomNavigationView(BottomNavigationView bnv) {
        bnv.animate().translationY(0);
    }

    JSONObject BestSellermainObject;


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. The receiver is only active while the fragment
        // is resumed, so broadcasts sent while it is paused do not update the layout.
        getActivity().unregisterReceiver(homePageRefreshreceiver);
    }

    private SwipeRefreshLayout swipeContainer;
    private TextView search_btn;
    private View scrollView;
    private AppBarLayout appBarLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false. It has no parent yet, so getRootView()
        // below returns v itself and the lookup stays inside this layout.
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        MainHomeLayout = (LinearLayout) v.getRootView().findViewById(R.id.home_main_layout);
        homeProgressBar = (ProgressBar) v.findViewById(R.id.home_frag_progress);
        // Constants.APP_THEME_COLOR must be a string Color.parseColor accepts, such as "#RRGGBB".
        // It tints the spinner, the app bar and the status bar, and a malformed value throws
        // IllegalArgumentException during view creation.
        homeProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(Constants.APP_THEME_COLOR), PorterDuff.Mode.MULTIPLY);
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        // Moves the pull-to-refresh circle so that it starts and ends at the dimension offsets
        // instead of the default position under the top edge.
        swipeContainer.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresher_offset),
                getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
        search_btn = (TextView) v.findViewById(R.id.search_btn);
        search_btn.setOnClickListener(homeActivity.SearchClickListener);
        appBarLayout = (AppBarLayout) v.findViewById(R.id.appbar);
        appBarLayout.setBackgroundColor(Color.parseColor(Constants.APP_THEME_COLOR));
        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the
        // theme's status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(Color.parseColor(Constants.APP_THEME_COLOR));
        }
        contantFrame = (FrameLayout) v.findViewById(R.id.content_frame);
        CollapsingToolbarLayout collapsingToolbarLayout=(CollapsingToolbarLayout)v.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(" ");

        // Draws immediately from arguments only when nothing was restored. A parse failure is only
        // printed, and the homeData string is still logged afterwards.
        if (homeData == null && getArguments().containsKey("homeData")) {
            homeData = getArguments().getString("homeData");
            try {
                mainObject = new JSONObject(homeData);
                loadMainUI(mainObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("homeData", homeData);
        }

        scrollView = v.findViewById(R.id.scrollbar);

        // Pull-to-refresh is re-enabled whenever the scroll offset is 60 px or less from the top.
        // This listener only turns it on.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView.getScrollY() <= 60)
                    swipeContainer.setEnabled(true);
            }});

        // When the connection flag is off, the spinner is stopped at once because no request is
        // sent. Otherwise homeData is cleared and loadMainUI stops the spinner after the response
        // is drawn.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(BaseActivity.isInternetAvailable){
                    homeData =null;
                    callHomeAPI();
                }else {
                    swipeContainer.setRefreshing(false);
                }

            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_dark);
        return v;
    }


    /**
     * Tears down the previous render so loadMainUI can rebuild from scratch. Timers are cancelled
     * so that old sliders stop paging views that are about to be detached. bestSellerDatalist is
     * cleared because its keys are row indexes of the old layout. Any exception is printed and the
     * rebuild goes on.
     */
    private void resetData(){
        try {
            for (Timer sliderTimer : sliderTimers) {
                sliderTimer.cancel();
            }
            sliderTimers.clear();
            bestSellerDatalist.clear();
            if (MainHomeLayout!=null) {
                MainHomeLayout.removeAllViews();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sends the "getDynHomepage" action with the screen width so the server can size content. This
     * fragment is passed to DoduaeMakeConnection as the receiver; getDynHomepageResponse is this
     * class's handler named for that action.
     */
    public void callHomeAPI() {
        try {
            JSONObject jsonPost = new JSONObject();
            jsonPost.put("width",screen_width);
        new DoduaeMakeConnection(getActivity(), this).execute("getDynHomepage",jsonPost.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply, caches the raw text in the offline database under "getHomepage" when the
     * connection flag is set, and then redraws. If parsing fails, mainObject keeps its previous
     * value and loadMainUI redraws that. If it was still null, the null object is absorbed by
     * loadMainUI's catch, and the spinner and progress bar are still cleared.
     */
    public void getDynHomepageResponse(String response) {
        try {
            mainObject =new JSONObject(response);
            if (BaseActivity.isInternetAvailable) {
                Log.i("HomeActivityFragment", "Inserting In Database");
                mOfflineDataBaseHandler.updateIntoOfflineDB("getHomepage", response,null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadMainUI(mainObject);


    }

    /**
     * progressdialog must already be showing; it is dismissed before the result is checked.
     * "error" equal to "0" shows the server message as HTML in a toast, and any other value shows
     * a fixed failure toast.
     */
    public void addToCartResponse(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                progressdialog.dismiss();
                if ((jsonObject.getString("error").equalsIgnoreCase("0"))) {
                    Toast.makeText(getActivity(), Html.fromHtml(jsonObject.getString("message")), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), "Can't be added", Toast.LENGTH_SHORT).show();
                }
                // The cart count is the text before the first space of "total", so "3 item(s) -
                // 120.00" stores "3". "total" must contain a space; with none, indexOf returns -1
                // and substring throws StringIndexOutOfBoundsException, which the JSONException
                // catch does not handle.
                String total = jsonObject.getString("total");
                total = total.substring(0, total.indexOf(" "));
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("customerData", Context.MODE_PRIVATE).edit();
                editor.putString("cartItems", total);
                editor.apply();

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("customerData", Context.MODE_PRIVATE);
                // The badge is drawn on the host BaseActivity's itemCart menu icon, which must be
                // a LayerDrawable, using the count just saved in the "customerData" preferences,
                // with "0" as the default.
                LayerDrawable icon = (LayerDrawable) ((BaseActivity) getActivity()).itemCart.getIcon();
                Utils.setBadgeCount(getActivity(), icon, sharedPreferences.getString("cartItems", "0"));

            } catch (JSONException e) {
                Log.d("Exception add to cart", e.toString());
                e.printStackTrace();
            }
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Rebuilds the whole home layout from jsonObject. Each entry of "content" is one row, and each
     * element of a row is one module object whose "module" string chooses a builder. Without a
     * non-null "content", the old layout stays in place and only the preference update and spinner
     * reset at the end run.
     */
    protected void loadMainUI(JSONObject jsonObject) {

        try {
            if(jsonObject.has("content")&&!jsonObject.isNull("content")) {
                resetData();
                JSONArray content = jsonObject.getJSONArray("content");
                int count = content.length();
                int countnumberofView=0;
                for (int i = 0; i < count; i++) {
                    // Re-parsing from text gives this loop its own copies of the row and module
                    // objects, separate from the ones held by mainObject.
                    JSONArray main = new JSONArray(content.getJSONArray(i).toString());
                    LinearLayout rowLayout = new LinearLayout(getActivity());
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    for (int j = 0; j < main.length(); j++) {
                        JSONObject sub = new JSONObject(main.get(j).toString());
                        String subModule = sub.getString("module");
                        LinearLayout colLayout = new LinearLayout(getActivity());
                        colLayout.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams params;
                        // Column width is the screen width divided by the number of modules in the
                        // row. A lone module takes the full width, for example 1080 px, and
                        // several modules each lose 28 px: with 1080 px and 2 modules, 1080/2-28 =
                        // 512. The first row gets no top margin and later rows get 20 px.
                        if (i == 0) {
                            if (main.length() == 1) {
                                params = new LinearLayout.LayoutParams(screen_width / main.length(), LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 0, 0, 20);
                            } else {
                                params = new LinearLayout.LayoutParams(screen_width / main.length()-28, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(20, 0, 14, 20);
                            }
                        } else {
                            if (main.length() == 1) {
                                params = new LinearLayout.LayoutParams(screen_width / main.length(), LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 20, 0, 20);
                            } else {
                                params = new LinearLayout.LayoutParams(screen_width / main.length()-28, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(14, 20, 14, 20);
                            }
                        }

                        // The checks are independent ifs, not else-ifs. Each module name matches
                        // one of them, and an unknown name leaves an empty column that still takes
                        // its width and margins.
                        if (subModule.equalsIgnoreCase("slidebanner") && sub.has("data") && !sub.isNull("data")) {
                            countnumberofView++;
                            Log.d("Countnumber", String.valueOf(countnumberofView));
                            colLayout.addView(loadSliderBannerImages(sub));
                        }
                        if (subModule.equalsIgnoreCase("mobilebanner") && sub.has("data") && !sub.isNull("data")) {
                            colLayout.addView(loadBannerImages(sub));
                        }
                        if (subModule.equalsIgnoreCase("custombestseller") && sub.has("data") && !sub.isNull("data")) {
                            // The row index is passed on as the best-seller key. It must match the
                            // index used in MainHomeLayout.addView below, because
                            // getBestSellerResponse later removes and re-inserts the child at that
                            // index.
                            viewPostion=i;
                            colLayout.addView(productRecycler(sub, "No",i));
                        }
                        if (subModule.equalsIgnoreCase("pavverticalcategorytabs") && sub.has("data") && !sub.isNull("data")) {
                            colLayout.addView(productRecycler(sub, "Yes",i));
                        }

                        if (subModule.equalsIgnoreCase("bannertabs") && sub.has("data") && !sub.isNull("data")){
                            colLayout.addView(bannerTabs(sub));
                        }
                        // A self_process module with data shows the prompt; when it also carries
                        // "recent_order_id", the global flag is set and a badge of 1 is placed on
                        // bottom item 4. Without data the flag and badge are cleared and the
                        // column margins are zeroed, so the empty column takes no extra space.
                        if (subModule.equalsIgnoreCase("self_process")) {
                            if(sub.has("data") && !sub.isNull("data")) {
                                colLayout.addView(openSelfProcessDialog(sub,i));
                                if (sub.getJSONObject("data").has("recent_order_id")){
                                    Constants.IS_SELF_PROCESS = true;
                                    Utils.bottomBadgeCount(String.valueOf(1), 4);
                                }
                            }else{
                                Constants.IS_SELF_PROCESS = false;
                                Utils.bottomBadgeCount(String.valueOf(0), 4);
                                params.setMargins(0,0,0,0);
                            }
                        }
                        // moduletabs needs a non-empty "data" array; an empty one is skipped so
                        // that no tab bar is built with nothing to load.
                        if (subModule.equalsIgnoreCase("moduletabs")&&sub.has("data")&&!sub.isNull("data")&&sub.getJSONArray("data").length()!=0) {
                            viewPostion=i;
                            colLayout.addView(tabModuleRecycler(sub,i));
                        }
                        if (subModule.equalsIgnoreCase("html")&&sub.has("data") && !sub.isNull("data") && sub.getJSONObject("data").has("html")) {
                            colLayout.addView(webView(sub.getJSONObject("data").getString("html")));
                        }
                        colLayout.setLayoutParams(params);
                        // The slide-up animation is applied to the row for every column of every
                        // row after the first, so the first row appears without animation.
                        if (i > 0) {
                            homeActivity.slideupAnimation(rowLayout);
                        }
                        rowLayout.addView(colLayout);
                    }
                    // Inserting at i keeps child index equal to row index, the invariant that
                    // getBestSellerResponse relies on when it replaces a best-seller row.
                    MainHomeLayout.addView(rowLayout, i);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This tail runs even when building stopped part-way on an exception, so "isMainCreated"
        // is always set and the refresh spinner and the progress bar are always cleared.
        configShared = getActivity().getSharedPreferences("configureView", Context.MODE_PRIVATE);
        editor = configShared.edit();
        editor.putBoolean("isMainCreated", true);
        editor.apply();


        SharedPreferences sh = getActivity().getSharedPreferences("quateren.opencart.doduae", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = sh.getAll();
        Log.d("howMany", "" + allEntries.size());
        if (swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
        if(homeProgressBar.getVisibility()== View.VISIBLE){
            homeProgressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the self-processing prompt with an endlessly shaking arrow. It returns null when the
     * data has no "recent_order_id", so a layout is only inflated for a pending order.
     */
    private View openSelfProcessDialog(JSONObject jsonObject, int postion) {
        View rowView = null;
        try {
            JSONObject jsonObject1= jsonObject.getJSONObject("data");
            if (jsonObject1.has("recent_order_id")) {
                String orderId = jsonObject1.getString("recent_order_id");
                String customermobile = jsonObject1.getString("number");
                Log.d("CustomerSelfPrData", orderId + "      " + customermobile+"    "+postion);
                LayoutInflater inflater = getActivity().getLayoutInflater();
                rowView = inflater.inflate(R.layout.self_processing_layout, null);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_infinite);
                rowView.findViewById(R.id.arrow_anim).startAnimation(anim);
                LinearLayout mainLayout = (LinearLayout) rowView.findViewById(R.id.self_pr_maing_layout);
                mainLayout.setVisibility(View.VISIBLE);
                TextView selfPrBtn = (TextView) rowView.findViewById(R.id.self_prcss_btn);
                // The mobile number and order id are packed into the tag as "mobile/orderId" and
                // split again on click. Neither value may contain '/', or the parts shift: index 1
                // would then no longer be the order id.
                selfPrBtn.setTag(customermobile+"/"+orderId);
                selfPrBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String mydata[] = view.getTag().toString().split("/");
                        String orderIdSP = String.valueOf(mydata[1]);
                        String customerNumberSp = String.valueOf(mydata[0]);

                        FragmentManager f1 = getActivity().getSupportFragmentManager();
                        SelfProcessingDialogFragment editNameDialogFragment = new SelfProcessingDialogFragment();
                        editNameDialogFragment.setCancelable(true);
                        Bundle bundle = new Bundle();
                        bundle.putString("customer_mobile", customerNumberSp);
                        bundle.putString("order_id", orderIdSP);
                        try {
                            // Fetching the CounterClass instance only fills the counterClass
                            // field; the decision below uses the static getTimeSeconds() value
                            // directly.
                            if (CounterClass.getInstance()!=null) {
                                counterClass = CounterClass.getInstance();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        CounterClass.getTimeSeconds();

                        Log.i("MyOrderActivity_Seconds", String.valueOf(CounterClass.getTimeSeconds()));
                        Log.d("DashboardOrderidCheck", orderIdSP+"    "+ BaseActivity.selectedSelfPrOrderID);
                        // A non-zero countdown means a code is still pending. For the same order
                        // that BaseActivity last selected, the dialog reopens with switchDialoge
                        // true. For a different order, a toast asks the user to wait the remaining
                        // seconds. When the countdown is zero, a fresh dialog opens with
                        // switchDialoge false.
                        if (orderIdSP.equalsIgnoreCase(BaseActivity.selectedSelfPrOrderID) && CounterClass.getTimeSeconds()!=0){
                            HomeActivity.switchDialoge=true;
                            bundle.putBoolean("switchDialoge",HomeActivity.switchDialoge);
                            editNameDialogFragment.setArguments(bundle);
                            editNameDialogFragment.show(f1, "self_processing");
                        }else if (!orderIdSP.equalsIgnoreCase(BaseActivity.selectedSelfPrOrderID) && CounterClass.getTimeSeconds()!=0){
                            ((HomeActivity)getActivity()).showCustToastBlack("Info","Please wait for "+ CounterClass.getTimeSeconds()+" "+getResources().getString(R.string.seconds)+"\n"+
                                    getResources().getString(R.string.otp_already_sent));
                        } else{
                            HomeActivity.switchDialoge=false;
                            bundle.putBoolean("switchDialoge",HomeActivity.switchDialoge);
                            editNameDialogFragment.setArguments(bundle);
                            editNameDialogFragment.show(f1, "self_processing");
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * Builds the auto-paging banner slider. Every entry of "slidebanners" becomes a BannerData
     * page, and one dot per page is added below the pager. Any parse or layout error is logged,
     * and whatever view was inflated so far, or null, is returned.
     */
    private View loadSliderBannerImages(JSONObject jsonObject){
        List<BannerData> banners = new ArrayList<BannerData>();
        View v = null;
            try {
                JSONArray banner = jsonObject.getJSONObject("data").getJSONArray("slidebanners");
                int width = 0;
                int height = 0;
                for (int i = 0; i < banner.length(); i++) {
                    String title = banner.getJSONObject(i).getString("title");
                    String image = banner.getJSONObject(i).getString("image");
                    String type = banner.getJSONObject(i).getString("type");
                    String id = banner.getJSONObject(i).getString("link");
                    // width and height are overwritten on every pass, so the pager height comes
                    // from the last banner's proportions. With an empty array both stay 0,
                    // getHeightRatio throws ArithmeticException, and the inflated layout is
                    // returned without an adapter.
                    width = Integer.parseInt(banner.getJSONObject(i).getString("width"));
                    height = Integer.parseInt(banner.getJSONObject(i).getString("height"));
                    BannerData bannerData = new BannerData(title, image, type, id);
                    banners.add(bannerData);
                }
                LayoutInflater inflater = getActivity().getLayoutInflater();
                 v = inflater.inflate(R.layout.home_page_slider_layout, null);
                // The pager height keeps the banner aspect ratio at full screen width; for example
                // a 1000x400 banner on a 1080 px screen gives 432 px.
                LinearLayout.LayoutParams imagePagerlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getHeightRatio(height, width));
                LinearLayout imagePagerLayout = (LinearLayout) v.findViewById(R.id.home_pagerLayout);
                pager = (HeightWrappingViewPager) v.findViewById(R.id.banner_pager);
                pager.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                pager.setAdapter(new ImagePagerAdapter(banners, getHeightRatio(height, width)));
                ViewGroup group = (ViewGroup) v.findViewById(R.id.dot_group);
                // This local array, not the dotList field, is captured by the page listener below,
                // so each slider updates only its own dots.
                ImageView[] dotList = new ImageView[banners.size()];
                firstTime = true;
                // Starts a timer that advances this pager every 5 seconds and registers it in
                // sliderTimers so that resetData can stop it.
                pageSwitcher(5,banner.length(),pager);
                for (int i = 0; i < banners.size(); i++) {
                    dotImage = new ImageView(getActivity());
                    dotList[i] = dotImage;
                    if (i == 0)
                        dotList[i].setBackgroundResource(R.drawable.dot_icon_focused);
                    else
                        dotList[i].setBackgroundResource(R.drawable.dot_icon_unfocused);
                    // Dots are 10x10 raw pixels with 10 px side margins, and only the first starts
                    // focused.
                    LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(10, 10);
                    dotLayoutParams.setMargins(10, 0, 10, 0);
                    group.addView(dotImage, dotLayoutParams);
                }
                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    private int currentPage;

                    @Override
                    public void onPageSelected(int page) {
                        this.currentPage = page;
                        for (int i = 0; i < banners.size(); i++) {
                            if (i == page)
                                dotList[i].setBackgroundResource(R.drawable.dot_icon_focused);
                            else
                                dotList[i].setBackgroundResource(R.drawable.dot_icon_unfocused);
                        }
                    }

                    public int getCurrentPage() {
                        return currentPage;
                    }
                    @Override
                    public void onPageScrolled(int arg0, float arg1,int arg2) {
                    }
                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });

            } catch (Exception e) {
                Log.d("Exception in banner", e.getMessage());
                e.printStackTrace();
            }
        return v;
        }

    /**
     * Builds a tappable banner image for each "mobilebanners" entry. Each pass inflates a new
     * layout and reassigns v, and no view is attached inside the loop, so only the layout of the
     * last entry is returned.
     */
    private View loadBannerImages(JSONObject jsonObject){
        List<BannerData> bannersdata = new ArrayList<BannerData>();
         View v= null;
        try {
            JSONArray banner = jsonObject.getJSONObject("data").getJSONArray("mobilebanners");
            for (int i = 0; i < banner.length(); i++) {

                String title = banner.getJSONObject(i).getString("title");
                String image = banner.getJSONObject(i).getString("image");
                String type = banner.getJSONObject(i).getString("type");
                String id = banner.getJSONObject(i).getString("link");
                int width = Integer.parseInt(banner.getJSONObject(i).getString("width"));
                int height = Integer.parseInt(banner.getJSONObject(i).getString("height"));
                 LayoutInflater inflater = getLayoutInflater();
                 v = inflater.inflate(R.layout.home_page_banner_layout, null);
                LinearLayout bannerMainlayout = (LinearLayout) v.findViewById(R.id.banner_main_layout);
                int h = screen_width / width;
                int k = screen_width / height;
                ImageView mobileImagebanner = (ImageView) v.findViewById(R.id.banner_image);
                // Tap data is packed as "type/id/title" and split on '/'. A title that itself
                // contains '/' is cut at its first slash, because only index 2 is read.
                String data = type + "/" + id+"/"+title;
                mobileImagebanner.setTag(data);
                mobileImagebanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String mydata[] = view.getTag().toString().split("/");
                        String Type = mydata[0];
                        String ID = mydata[1];
                        String Title = mydata[2];
                        Log.d("BannerDataGet",Type +"   "+ ID+"   "+Title);
                        // An empty type gives a tag such as "/12/Sale", which splits to ["", "12",
                        // "Sale"]; the empty first part suppresses navigation, so the banner is
                        // display-only.
                        if (!Type.equalsIgnoreCase(""))
                            activityCall.onCallAcitivity(Type, ID, Title);

                    }
                });

                LoadWithGlide.getContext(getActivity()).LoadImageWithPlaceHolder(mobileImagebanner, image);

            }
        } catch (Exception e) {
            Log.d("Exception in banner", e.getMessage());
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Completes a best-seller row whose products were requested separately. "position" in the
     * reply is the row index recorded in productRecycler. The styling saved under that key is
     * attached as "bestSellerApiData", so productRecycler, which finds no "data" key, reads its
     * heading from there and its products from "best_seller".
     */
    public void getBestSellerResponse(String mainResponse) {
        JSONObject mainObject1 = new JSONObject();
        try {
            JSONObject mainObject = new JSONObject(mainResponse);
            int position = mainObject.getInt("position");
            String bg_color = (bestSellerDatalist.get(position).getBg_color()!=null?bestSellerDatalist.get(position).getBg_color():"");
            String heading = (bestSellerDatalist.get(position).getHeading()!=null?bestSellerDatalist.get(position).getHeading():"");
            String heading_color = (bestSellerDatalist.get(position).getHeading_color()!=null?bestSellerDatalist.get(position).getHeading_color():"");
            String heading_size = (bestSellerDatalist.get(position).getHeading_size()!=null?bestSellerDatalist.get(position).getHeading_size():"");
            mainObject1.put("bg_color", bg_color);
            mainObject1.put("heading", heading);
            mainObject1.put("heading_color", heading_color);
            mainObject1.put("heading_size",heading_size);
            // If the reply's "best_seller" array is empty, productRecycler takes its request
            // branch again, stores the styling once more and asks HomeActivity for the same row.
            mainObject.put("bestSellerApiData",mainObject1);
            // Removing and re-adding at the same index keeps the row order, and the new row gets
            // 14 px top and bottom margins instead of the ones loadMainUI used.
            MainHomeLayout.removeViewAt(position);
            LinearLayout rowLayout = new LinearLayout(getActivity());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,14,0,14);
            rowLayout.setLayoutParams(layoutParams);
            rowLayout.addView(productRecycler(mainObject, "No",position));
            MainHomeLayout.addView(rowLayout, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Adds one product card per entry of data to layout, with square image areas sized from
     * noOfCategories. An empty array returns before anything is added.
     */
    private void setProducts(JSONArray data, LinearLayout layout, int noOfCategories, String tag_color, String custom_tag, String discount_color) {
        // Adding 0.5 to a whole number and casting back truncates to the same value, for example 3
        // → 3.5 → 3, so the divisor stays the given integer and 0 would make the size division
        // below throw.
        double noOfCategoriesInDouble = (double) noOfCategories;
        noOfCategoriesInDouble =noOfCategoriesInDouble + .5;
        noOfCategories = (int)noOfCategoriesInDouble;
        try {
            // The gap between cards is 5 dp in pixels, for example 15 px at density 3.0, truncated
            // by the int cast.
            int sizeOfWidth = (int) (5.0f * getResources().getDisplayMetrics().density);
            float sizeOfWidthToDP = (float) ((getResources().getDisplayMetrics().density) * 5.0f);
            if (data.length() == 0)
                return;
            Log.d("NewArrivals", data.toString(3));
            for (int i = 0; i < data.length(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_home_page_tab, null);
                RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.productImageLayout);
                RelativeLayout.LayoutParams  imagelayoutParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
                // Each image area is a square of screen_width / noOfCategories, for example 1080 /
                // 3 = 360 px.
                imagelayoutParams.width =screen_width/noOfCategories;
                imagelayoutParams.height = screen_width/noOfCategories;
                imageLayout.setLayoutParams(imagelayoutParams);
                view.setTag(i);
                layout.addView(view);
                // A transparent spacer goes after every card except the last, so n cards get n-1
                // gaps and no trailing space.
                if (i < data.length() - 1) {
                    View space=new View(getActivity());
                    space.setLayoutParams(new LinearLayout.LayoutParams(sizeOfWidth,LinearLayout.LayoutParams.MATCH_PARENT));
                    space.setBackgroundColor(0);
                    layout.addView(space);
                }
                RelativeLayout imageRl1 = (RelativeLayout) view.findViewById(R.id.relative);
                JSONObject jsonObject = data.getJSONObject(i);
                productImage = (ImageView) view.findViewById(R.id.productImage);
                progressBar = (ProgressBar) view.findViewById(R.id.progrestBarinImage);
                // The tag carries the card index as "i/0"; the click handler reads index 0 of the
                // split to find the product again in the captured data array.
                String data1 = i + "/" + 0;
                productImage.setTag(data1);
                productImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the product screen class chosen by the application, passing the
                        // product id and name from the card's entry. A parse failure only drops
                        // the extras; the activity is still started, with the slide transition.
                        String mydata[] = view.getTag().toString().split("/");
                        Intent intent = new Intent(getActivity(), mDoduaeApplication.viewProductSimple());
                        try {
                            intent.putExtra("idOfProduct", data.getJSONObject(Integer.parseInt(mydata[0])).getString("product_id"));
                            intent.putExtra("nameOfProduct", data.getJSONObject(Integer.parseInt(mydata[0])).getString("name"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                    }
                });
                newPrice = (TextView) view.findViewById(R.id.newPrice);
                price = (TextView) view.findViewById(R.id.price);
                discountPercentage = (TextView) view.findViewById(R.id.discount_tag);
                price.setVisibility(View.GONE);
                newPrice.setSingleLine(false);
                //Offerview
                if (jsonObject.has("discount") && !jsonObject.getString("discount").equalsIgnoreCase("false")) {
                    discountPercentage.setText(jsonObject.getString("discount") + " " + getResources().getString(R.string.off));
                    discountPercentage.setVisibility(View.VISIBLE);
                    if (!discount_color.equalsIgnoreCase("")) {
                        discountPercentage.setBackgroundColor(Color.parseColor(discount_color));
                    }
                }
                if (!custom_tag.equalsIgnoreCase("")) {
                    custome_tag_txtview = (TextView) view.findViewById(R.id.custom_tag);
                    custome_tag_txtview.setVisibility(View.VISIBLE);
                    custome_tag_txtview.setText(custom_tag);
                    if (!tag_color.equalsIgnoreCase("")) {
                        custome_tag_txtview.setBackgroundColor(Color.parseColor(tag_color));
                    }
                }
                // The server sends the string "false" for absent prices. A special price replaces
                // the main price and the regular price is shown struck through at 9 sp. Otherwise
                // the regular price, if present, is shown, the sale view is hidden, and with no
                // price the price line is hidden too.
                if (!jsonObject.getString("special").equalsIgnoreCase("false")) {
                    newPrice.setText(Html.fromHtml(jsonObject.getString("special")));
                    newPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.special_price_color));
                    price.setText(jsonObject.getString("price"));
                    price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    price.setTextSize((float) 9);
                    price.setVisibility(View.VISIBLE);
                    discountAvailabilityWishlistProduct = true;
                } else {
                    if (!jsonObject.getString("price").equalsIgnoreCase("false")) {
                        newPrice.setText(jsonObject.getString("price"));
                        (view.findViewById(R.id.sale)).setVisibility(View.GONE);
                        discountAvailabilityWishlistProduct = false;
                    } else {
                        newPrice.setVisibility(View.GONE);
                        (view.findViewById(R.id.sale)).setVisibility(View.GONE);
                        discountAvailabilityWishlistProduct = false;
                    }
                }
                LoadImagewithPicasso obj = LoadImagewithPicasso.getContext(getActivity());
                // An empty thumb URL gets a placeholder sized screen_width/2.3, about 469 px on a
                // 1080 px screen.
                if (!jsonObject.getString("thumb").equalsIgnoreCase("")) {
                    obj.loadImageDefault(productImage, jsonObject.getString("thumb"));
                } else {
                    obj.loadPlaceHolder(productImage, (int) (screen_width / 2.3), (int) (screen_width / 2.3));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Row index of the last best-seller or tab module built by loadMainUI.
     */
    int viewPostion;
    /**
     * Builds a tab bar with one tab per "data" entry, each tagged "module_id/module". tabLayout,
     * tabmoduleRecycleView, emptyText and tabmoduleProrgessBar are fields, so when a page holds
     * several tab modules, replies update the one built last.
     */
    public View tabModuleRecycler(JSONObject jsonObject, int position) {
        JSONArray tabs = null;
        View v= null;
        try {
            tabs = jsonObject.getJSONArray("data");
            LayoutInflater inflater = getLayoutInflater();
             v = inflater.inflate(R.layout.home_page_tabmodule, null);
            tabmoduleProrgessBar=(ProgressBar)v.findViewById(R.id.tabsmodule_progresBar);
            tabLayout = (TabLayout) v.findViewById(R.id.tabs);
            // The listener is attached before any tab exists. TabLayout selects the first tab as
            // it is added, and at that moment its tag is still null, so the listener ignores that
            // event and the explicit call for k == 0 below loads the first tab.
            tabLayout.setOnTabSelectedListener(tabListener);
            tabmoduleRecycleView = (RecyclerView) v.findViewById(R.id.tabs_module_recyclerview);
            GridRecyclerviewOffsetDecoration decoration = new GridRecyclerviewOffsetDecoration(getActivity(), R.dimen.item_offset);
            tabmoduleRecycleView.addItemDecoration(decoration);
            emptyText = (TextView) v.findViewById(R.id.empty_text);
            LinearLayout.LayoutParams parameter=  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            parameter.setMargins(10, 5, 10, 5); // left, top, right, bottom
            // The TabLayout's first child is the strip that holds one view per tab, so child k is
            // tab k's view and can be restyled here.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            for (int k = 0; k < tabs.length(); k++){
                Log.d("AllTabs", tabs.getJSONObject(k).getString("tab_name").toString());
                JSONObject jsonObject2 = tabs.getJSONObject(k);
                String tabName = jsonObject2.getString("tab_name");
                String module=jsonObject2.getString("module");
                String MODULE_ID=jsonObject2.getString("module_id");
                tabLayout.addTab(tabLayout.newTab().setText(Html.fromHtml(tabName)), k);
                // Padding is read before the background is replaced and written back afterwards,
                // because setting a drawable background can reset a view's padding.
                tabLayout.getTabAt(k).setTag(MODULE_ID+"/"+module);
                View tview = vg.getChildAt(k);
                if (tview != null) {
                    int paddingStart = ViewCompat.getPaddingStart(tview);
                    int paddingTop = tview.getPaddingTop();
                    int paddingEnd = ViewCompat.getPaddingEnd(tview);
                    int paddingBottom = tview.getPaddingBottom();
                    ViewCompat.setBackground(tview, AppCompatResources.getDrawable(tview.getContext(),
                            R.drawable.tabview_states));
                    ViewCompat.setPaddingRelative(tview, paddingStart, paddingTop, paddingEnd, paddingBottom);
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) tview.getLayoutParams();
                    // Gives each tab a 25 px gap on its right before CustomTabsBg recolours its
                    // selected state with the theme color.
                    layoutParams.rightMargin = 25;
                    CustomTabsBg(tview,Constants.APP_THEME_COLOR);
                }

                // Loads only the first tab's products up front; the other tabs load through
                // tabListener when selected.
                if (k == 0) {
                    callGetModuleApi(MODULE_ID,module);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Splits the "module_id/module" tag set in tabModuleRecycler and requests that module. A tab
     * without a tag is ignored.
     */
    public TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            String tag=(String)tab.getTag();
            if (tag!=null) {
                String mydata[] = tag.split("/");
                String MODULE_ID = mydata[0];
                String moduleName = mydata[1];

                Log.d("ValuesSent", moduleName + "     " + MODULE_ID + "     ");
                callGetModuleApi(MODULE_ID, moduleName);
            }
        }
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Assumes the view background is a StateListDrawable whose first state is a GradientDrawable,
     * as the tabview_states drawable set in tabModuleRecycler is expected to be. Any other
     * background throws ClassCastException. Both the fill and a 3 px stroke take the given color.
     */
    public static void CustomTabsBg(View v,String colorValue){
        int themeColor = Color.parseColor(colorValue);
        GradientDrawable gd = (GradientDrawable) ((DrawableContainer.DrawableContainerState) ((StateListDrawable)v.getBackground()).getConstantState()).getChildren()[0];
        gd.setColor(themeColor); gd.setStroke(3, themeColor);
    }
    /**
     * Offline path for a tab: reads the cached "getModuleTabs" reply stored under this module id
     * and feeds column 0 of the first row to getModuleTabsResponse. With no cached row, the cursor
     * is closed and the tab's views are left as they were.
     */
    public void LoadFromOfflineDatabase(String TabModuleID ){
        String response = null;
        Cursor categoryCursor = mOfflineDataBaseHandler.selectFromOfflineDB("getModuleTabs", TabModuleID);
        if (categoryCursor != null && categoryCursor.getCount() != 0) {
            categoryCursor.moveToFirst();
            response = categoryCursor.getString(0);
            categoryCursor.close();
            getModuleTabsResponse(response);
        } else if (categoryCursor != null) {
            categoryCursor.close();
        }

    }

    public void callGetModuleApi(String MODULE_ID, String moduleName) {
        // The module id is remembered so that getModuleTabsResponse can cache the reply under it.
        // A second request issued before the first reply arrives overwrites it.
        TabModuleID = MODULE_ID;
        if (BaseActivity.isInternetAvailable) {
            // The list is hidden and the spinner shown only on the online path;
            // LoadFromOfflineDatabase answers at once without them.
            if (tabmoduleRecycleView.getVisibility() == View.VISIBLE) {
                tabmoduleRecycleView.setVisibility(View.GONE);
            }
            tabmoduleProrgessBar.setVisibility(View.VISIBLE);
            JSONObject jsonPost = new JSONObject();
            try {
                jsonPost.put("width", screen_width);
                jsonPost.put("module_id", MODULE_ID);
                jsonPost.put("module_name", moduleName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new DoduaeMakeConnection(getActivity(), this).execute("getModuleTabs", jsonPost.toString());
        } else {
            LoadFromOfflineDatabase(MODULE_ID );
        }
    }

    /**
     * Shows a tab's products as a grid or, when the array is missing or empty, shows the empty
     * text. Non-empty replies are cached under TabModuleID while online, and the spinner is hidden
     * in both cases.
     */
    public void getModuleTabsResponse(String response) {
        try {
            JSONObject MainObject = new JSONObject(response);
            if (MainObject.has("products")&&MainObject.getJSONArray("products").length()!=0) {
                if (BaseActivity.isInternetAvailable) {
                    mOfflineDataBaseHandler.updateIntoOfflineDB("getModuleTabs", response,TabModuleID );
                }
                JSONArray category = MainObject.getJSONArray("products");
                // The column count defaults to 3 and takes "itemsperpage" when it is non-empty. A
                // non-numeric value throws NumberFormatException, which the JSONException catch
                // does not handle.
                int noOfCategories = 3;
                if (MainObject.has("itemsperpage") && !MainObject.getString("itemsperpage").equalsIgnoreCase("")) {
                    noOfCategories = Integer.parseInt(MainObject.getString("itemsperpage"));
                }

                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), noOfCategories);
                tabmoduleRecycleView.setLayoutManager(gridLayoutManager);
                tabmoduleRecycleView.setNestedScrollingEnabled(false);

                tabmoduleRecycleView.setHasFixedSize(true);
                tabmoduleRecycleView.setItemAnimator(new DefaultItemAnimator());
                // This adapter is a local variable, separate from the myAdapter field that
                // productRecycler assigns.
                MainGridViewAdapter myAdapter = new MainGridViewAdapter(getActivity(), items(category), mDoduaeApplication,noOfCategories);
                myAdapter.setType(MainGridViewAdapter.BESTSELLER_GRID);
                myAdapter.notifyDataSetChanged();
                tabmoduleRecycleView.setAdapter(myAdapter);
                if (tabmoduleRecycleView.getVisibility() == View.GONE) {
                    tabmoduleRecycleView.setVisibility(View.VISIBLE);
                }
                if (emptyText.getVisibility() == View.VISIBLE) {
                    emptyText.setVisibility(View.GONE);
                }
            } else {
                if (emptyText.getVisibility() == View.GONE) {
                    emptyText.setVisibility(View.VISIBLE);
                }
                if (tabmoduleRecycleView.getVisibility() == View.VISIBLE) {
                    tabmoduleRecycleView.setVisibility(View.GONE);
                }
            }
            if (tabmoduleProrgessBar.getVisibility() == View.VISIBLE) {
                tabmoduleProrgessBar.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    JSONArray featuredProductsArr;
    JSONArray newArrivalProductsArr;
    /**
     * Builds a product section in one of two modes. "Yes" gives a horizontal list with a linked
     * heading; any other value gives a three-column best-seller grid whose products come from the
     * module, from a follow-up reply, or from a new request. The recyclerView and myAdapter fields
     * are overwritten on each call.
     */
    public View productRecycler(JSONObject jsonObject, String tabLayoutPresence, int viewpostionPostion) {
        Log.d("loadBest_seller", ""+jsonObject.toString());
        View v = null;
        try {
            LayoutInflater inflater = getLayoutInflater();
             v = inflater.inflate(R.layout.home_page_custom_bestseller_layout, null);
            ProgressBar progressBar1 = (ProgressBar) v.findViewById(R.id.bestSellerprogresBar);
            LinearLayout bestSellerMainLayout = (LinearLayout) v.findViewById(R.id.bestseller_products_layout);
            LinearLayout mHeadingwithlinkLayout = (LinearLayout) v.findViewById(R.id.heading_with_link);
            LinearLayout mHeadingLayout = (LinearLayout) v.findViewById(R.id.heading_centered);
            recyclerView = (RecyclerView) v.findViewById(R.id.best_seller_recyclerview);
            // In "Yes" mode every styling key of "data" (heading_size, category_id, heading,
            // custom_tag, itemsperpage, heading_color, tag_color, bg_color, theme_color) must
            // exist; getString throws on a missing one, and the catch then returns a partly
            // configured view.
            if (tabLayoutPresence.equalsIgnoreCase("Yes")) {
                int itemsPerPage=0;
                String theme_color="";
                String custom_tag="";
                String tag_color="";
                String bg_color="";
                String heading_color=null;

                if (jsonObject.has("data")) {
                    String heading_size=jsonObject.getJSONObject("data").getString("heading_size");
                    String category_id=jsonObject.getJSONObject("data").getString("category_id");
                    String heading=jsonObject.getJSONObject("data").getString("heading");
                    custom_tag=jsonObject.getJSONObject("data").getString("custom_tag");
                    itemsPerPage=jsonObject.getJSONObject("data").getInt("itemsperpage");
                    heading_color=jsonObject.getJSONObject("data").getString("heading_color");
                    tag_color=jsonObject.getJSONObject("data").getString("tag_color");
                     bg_color=jsonObject.getJSONObject("data").getString("bg_color");
                     theme_color=jsonObject.getJSONObject("data").getString("theme_color");
                    mHeadingwithlinkLayout.setVisibility(View.VISIBLE);
                    progressBar1.setVisibility(View.GONE);
                    mHeadingLayout.setVisibility(View.GONE);
                    LinearLayout mViewall_moduleLayout = (LinearLayout) v.findViewById(R.id.tab_viewall_btn_layout);
                    TextView mViewall_Textview = (TextView) v.findViewById(R.id.tab_viewall_btn);
                    TextView mCategory_textview = (TextView) v.findViewById(R.id.tab_heading);
                    if (!heading.equalsIgnoreCase("")) {
                        mCategory_textview.setVisibility(View.VISIBLE);
                        mViewall_moduleLayout.setVisibility(View.VISIBLE);
                        mCategory_textview.setText(heading);
                        if (!heading_size.equalsIgnoreCase("")){
                            // heading_size is an integer in sp and is applied to both the heading
                            // and the view-all text.
                            mCategory_textview.setTextSize(Integer.parseInt(heading_size));
                            mViewall_Textview.setTextSize(Integer.parseInt(heading_size));

                        }
                        if (!heading_color.equalsIgnoreCase("")) {
                            mCategory_textview.setTextColor(Color.parseColor(heading_color));
                            mViewall_Textview.setTextColor(Color.parseColor(heading_color));
                            // mutate() gives this icon its own state, so the color filter does not
                            // tint other places that load the same arrow drawable.
                            Drawable myDrawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_up);
                            Drawable newDrawable = myDrawable.mutate();
                            newDrawable.setColorFilter(Color.parseColor(heading_color), PorterDuff.Mode.SRC_ATOP);
                            ImageView view_all_arrow = (ImageView) v.findViewById(R.id.view_all_arrow);
                            view_all_arrow.setImageDrawable(newDrawable);
                        }
                        // With a category id, both the heading and the view-all text open
                        // CategoryActivity for it; without one, they are shown but do nothing on
                        // tap.
                        if (!category_id.equalsIgnoreCase("")) {
                            mCategory_textview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    goToCategory(category_id, heading);
                                }
                            });
                            mViewall_Textview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    goToCategory(category_id, heading);
                                }
                            });
                        }
                    } else {
                        mCategory_textview.setVisibility(View.GONE);
                        mViewall_moduleLayout.setVisibility(View.GONE);
                    }
                    if (!bg_color.equalsIgnoreCase("")) {
                        bestSellerMainLayout.setBackgroundColor(Color.parseColor(bg_color));
                    }
                }
                LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false);
                // A null "products" value leaves the list without a layout manager or adapter, so
                // only the heading shows.
                if (!jsonObject.getJSONObject("data").isNull("products")){
                    JSONArray products = jsonObject.getJSONObject("data").getJSONArray("products");
                    recyclerView.setLayoutManager(linearLayoutManager);
                    myAdapter = new MainGridViewAdapter(getActivity(),
                            homeActivity.CustomGridProducts(products, custom_tag, tag_color, itemsPerPage, theme_color, heading_color),
                            mDoduaeApplication,itemsPerPage);
                    myAdapter.setType(MainGridViewAdapter.HORIZONTAL_TAB );
                    //use this mAdapter to bind the data to recycler view
                    recyclerView.setAdapter(myAdapter);
                    GridRecyclerviewOffsetDecoration decoration = new GridRecyclerviewOffsetDecoration(getActivity(), R.dimen.item_offset);
                    recyclerView.addItemDecoration(decoration);
                    recyclerView.setHasFixedSize(true);
                }
            }else{
                // Grid mode reads its styling from "data", or from "bestSellerApiData" when called
                // from getBestSellerResponse. module_id defaults to 0 when absent.
                mHeadingLayout.setVisibility(View.VISIBLE);
                int moduleId=jsonObject.has("module_id")?jsonObject.getInt("module_id"):0;
                JSONObject mainObject1 =null;
                if (jsonObject.has("data")){
                    mainObject1 = jsonObject.getJSONObject("data");
                }else if (jsonObject.has("bestSellerApiData")){
                    mainObject1 = jsonObject.getJSONObject("bestSellerApiData");
                }
                // The heading values live in fields, not locals, so a key missing here keeps the
                // value left by the previous grid-mode call.
                if(mainObject1.has("bg_color")){
                    bestSellerBackgroundColor= mainObject1.getString("bg_color");
                }
                if(mainObject1.has("heading")){
                    bestSellerHeadingText= mainObject1.getString("heading");
                }
                if(mainObject1.has("heading_color")){
                    bestSellerHeadingColor= mainObject1.getString("heading_color");
                }
                if(mainObject1.has("heading_size")){
                    bestSellerHeadingSize= mainObject1.getString("heading_size");
                }
                if (!bestSellerBackgroundColor.equalsIgnoreCase("")) {
                    bestSellerMainLayout.setBackgroundColor(Color.parseColor(bestSellerBackgroundColor));
                }
                TextView mBestSellerTextview = (TextView) v.findViewById(R.id.bestseller_heading);
                if (!bestSellerHeadingText.equalsIgnoreCase("")) {
                    mBestSellerTextview.setVisibility(View.VISIBLE);
                    mBestSellerTextview.setText(bestSellerHeadingText);
                    if (!bestSellerHeadingSize.equalsIgnoreCase("")) {
                        mBestSellerTextview.setTextSize(Integer.parseInt(bestSellerHeadingSize));
                    }
                    if (!bestSellerHeadingColor.equalsIgnoreCase("")) {
                        mBestSellerTextview.setTextColor(Color.parseColor(bestSellerHeadingColor));
                    }
                }else{
                    mBestSellerTextview.setVisibility(View.GONE);
                }

                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setNestedScrollingEnabled(false);
                GridRecyclerviewOffsetDecoration decoration = new GridRecyclerviewOffsetDecoration(getActivity(), R.dimen.item_offset);
                recyclerView.addItemDecoration(decoration);
                recyclerView.setHasFixedSize(true);
                // Product sources are tried in order: a non-empty "data.products", then a
                // non-empty "best_seller" array. In both cases the spinner is hidden once the
                // adapter is set.
                if(jsonObject.has("data")&&jsonObject.getJSONObject("data").getJSONArray("products").length()!=0) {
                    JSONArray bestSellerProducts = jsonObject.getJSONObject("data").getJSONArray("products");
                    myAdapter = new MainGridViewAdapter(getActivity(), homeActivity.items(bestSellerProducts), mDoduaeApplication,3);
                    myAdapter.setType(MainGridViewAdapter.BESTSELLER_GRID);
                    recyclerView.setAdapter(myAdapter);
                    progressBar1.setVisibility(View.GONE);

                }else if(jsonObject.has("best_seller")&&jsonObject.getJSONArray("best_seller").length()!=0){
                    JSONArray bestSellerProducts = jsonObject.getJSONArray("best_seller");
                    myAdapter = new MainGridViewAdapter(getActivity(), homeActivity.items(bestSellerProducts), mDoduaeApplication,3);
                    myAdapter.setType(MainGridViewAdapter.BESTSELLER_GRID);
                    recyclerView.setAdapter(myAdapter);
                    progressBar1.setVisibility(View.GONE);
                }else {
                    // With no products, this row's styling is saved under its row index and
                    // HomeActivity is asked to fetch the products. The spinner stays visible until
                    // getBestSellerResponse rebuilds the row.
                    bestSellerDatalist.put(viewpostionPostion,new BestSellerModelData(viewpostionPostion,bestSellerBackgroundColor,bestSellerHeadingText,bestSellerHeadingColor,bestSellerHeadingSize));
                    homeActivity.getBestSellerDataFromAPI(moduleId, viewpostionPostion);
                }
            }

            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }



    /**
     * Builds a titled horizontal strip of banner tiles from a bannertabs module. Colors default to
     * the app theme color, and missing optional data leaves the heading and layout defaults in
     * place.
     */
    private View bannerTabs(JSONObject jsonObject) {
        View rowView = null;
        try {
             rowView = getLayoutInflater().inflate(R.layout.home_banner_tabs_layout, null);
            LinearLayout mainBannerTabs = (LinearLayout) rowView.findViewById(R.id.banner_tabs_main_layout);
            ProgressBar progressBarBannerTabs = (ProgressBar) rowView.findViewById(R.id.tabBannerProgresBar);
            LinearLayout heading_layout = (LinearLayout) rowView.findViewById(R.id.tab_bar_heading);
            RecyclerView bannerTabsRecyclerview = (RecyclerView) rowView.findViewById(R.id.tabs_banner_recyclerview);

            String bg_color = Constants.APP_THEME_COLOR;
            String btn_font_color=Constants.APP_THEME_COLOR;
            heading_layout.setVisibility(View.VISIBLE);
            progressBarBannerTabs.setVisibility(View.GONE);

            LinearLayout mViewall_layout = (LinearLayout)rowView.findViewById(R.id.tab_viewall_btn_layout);
            TextView mViewall_button = (TextView)rowView.findViewById(R.id.tab_viewall_btn);
            TextView mHeadingTextview = (TextView)rowView.findViewById(R.id.heading);

            // From here on jsonObject is the inner "data" object, so every later key is read from
            // it.
            if (jsonObject.has("data")) {
                jsonObject = jsonObject.getJSONObject("data");
                if (jsonObject.has("bg_color")) {
                    if (!jsonObject.getString("bg_color").equalsIgnoreCase("")) {
                        bg_color = jsonObject.getString("bg_color");
                        mainBannerTabs.setBackgroundColor(Color.parseColor(bg_color));
                    }
                }
                String title = "";
                // When "title" exists, "font_size" and "title_font_color" must exist too. An empty
                // title keeps the layout's default text, while size and color are still applied.
                if (jsonObject.has("title")){
                    if (!jsonObject.getString("title").equalsIgnoreCase("")) {
                        title = jsonObject.getString("title");
                        mHeadingTextview.setText(Html.fromHtml(title));
                    }
                    if (!jsonObject.getString("font_size").equalsIgnoreCase(""))
                        mHeadingTextview.setTextSize(Integer.parseInt(jsonObject.getString("font_size")));
                    String title_color = "";
                    //set title_color
                    if (!jsonObject.getString("title_font_color").equalsIgnoreCase("")) {
                        title_color = jsonObject.getString("title_font_color");
                        mHeadingTextview.setTextColor(Color.parseColor(title_color));
                    }
                }
                final String view_all_btn_link;
                // The view-all control appears only when "btn_status" is the string "1". That
                // branch requires "text_view_more", "btn_font_color" and "link", and both the
                // layout and the text call onCallAcitivity with the same type, link and title.
                if (jsonObject.has("btn_status") && jsonObject.getString("btn_status").equalsIgnoreCase("1")) {
                    //set view all button
                    mViewall_layout.setVisibility(View.VISIBLE);
                    if (!jsonObject.getString("text_view_more").equalsIgnoreCase(""))
                        mViewall_button.setText(jsonObject.getString("text_view_more"));
                    if (!jsonObject.getString("btn_font_color").equalsIgnoreCase("")) {
                        btn_font_color = jsonObject.getString("btn_font_color");
                        mViewall_button.setTextColor(Color.parseColor(btn_font_color));
                        Drawable myDrawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_up);
                        Drawable newDrawable = myDrawable.mutate();
                        newDrawable.setColorFilter(Color.parseColor(btn_font_color), PorterDuff.Mode.SRC_ATOP);
                        ImageView view_all_image = (ImageView) rowView.findViewById(R.id.view_all_arrow);
                        view_all_image.setImageDrawable(newDrawable);
                    }

                    String view_all_btn_type = "";
                    if (jsonObject.has("type") && !jsonObject.getString("type").equalsIgnoreCase("")) {
                        view_all_btn_type = jsonObject.getString("type").toString();
                    }
                    view_all_btn_link = jsonObject.getString("link").toString();
                    // Effectively-final copies are needed because the anonymous click listeners
                    // can only capture final or effectively final locals.
                    String finalTitle = title;
                    String finalView_all_btn_type = view_all_btn_type;
                    String finalView_all_btn_link = view_all_btn_link;
                    mViewall_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activityCall.onCallAcitivity(finalView_all_btn_type, finalView_all_btn_link, finalTitle);
                        }
                    });
                    mViewall_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                             activityCall.onCallAcitivity(finalView_all_btn_type, finalView_all_btn_link, finalTitle);
                        }
                    });
                } else {
                    mViewall_layout.setVisibility(View.GONE);
                }
                // "itemsperpage" is required; the label and border settings are optional and
                // default to empty strings, and are applied to every tile.
                int noOfItems = jsonObject.getInt("itemsperpage");
                String label_status = "", label_text_color = "", label_font_size = "", border_width = "", border_color = "";
                if (jsonObject.has("label_status")){
                    label_status = jsonObject.getString("label_status");
                }
                if (jsonObject.has("label_font_color")){
                    label_text_color = jsonObject.getString("label_font_color");
                }
                if (jsonObject.has("label_font_size")){
                    label_font_size = jsonObject.getString("label_font_size");
                }
                if (jsonObject.has("border_width")){
                    border_width = jsonObject.getString("border_width");
                }
                if (jsonObject.has("border_color")){
                    border_color = jsonObject.getString("border_color");
                }

                int margin=0;

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                if (!jsonObject.isNull("bannertabs")) {
                    JSONArray bannerTabsArray = jsonObject.getJSONArray("bannertabs");

                    bannerTabsRecyclerview.setLayoutManager(linearLayoutManager);
                    int spacing = 0;
                    // "padding" is in dp and becomes the spacing decoration between tiles, for
                    // example 8 dp → 24 px at density 3.0. "stagepadding" is also in dp, becomes
                    // the margin passed to the adapter, and a value of 0 leaves margin at 0.
                    if (jsonObject.has("padding") && !jsonObject.getString("padding").equalsIgnoreCase("")) {
                        spacing = dpToPx(jsonObject.getInt("padding"));
                        bannerTabsRecyclerview.addItemDecoration(new RecyclerViewCustomSpacing(spacing));
                    }
                    if (jsonObject.has("stagepadding") && jsonObject.getInt("stagepadding") != 0) {
                        margin = dpToPx(jsonObject.getInt("stagepadding"));
                    }
                    // Tile taps are routed through the adapter's callback to activityCall with
                    // type, link and title, the same navigation the banners use.
                    HorizontalSliderAdapter horizontalBannerAdapter = new HorizontalSliderAdapter(getActivity(), convertBannerTabArray(bannerTabsArray, label_status, label_text_color, label_font_size, border_width, border_color), mDoduaeApplication, noOfItems, margin, spacing, new HorizontalSliderAdapter.HorizontalBannerInterface() {
                        @Override
                        public void onClickhrBanner(String title, String type, String link) {
                            activityCall.onCallAcitivity(type, link, title);
                        }
                    });
                    horizontalBannerAdapter.setType(HorizontalSliderAdapter.HORIZONTAL_TAB);
                    bannerTabsRecyclerview.setAdapter(horizontalBannerAdapter);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rowView;
    }
    //to set the carousal Image
    private void loadCarouselImage(JSONArray manufacturers) {
        try {
            // Builds a brand strip: each manufacturer gets an image tile with 10/5 px margins,
            // sized screen_width/5 (216 px on a 1080 px screen). Tiles are only created, not added
            // to any layout here.
            String arrayImages[] = new String[manufacturers.length()];
            for (int i = 0; i < manufacturers.length(); i++) {
                JSONObject jsonObject = manufacturers.getJSONObject(i);
                arrayImages[i] = jsonObject.getString("image");
                ImageView brandsIV = new ImageView(getActivity());
                ProgressBar progressBar = new ProgressBar(getActivity());
                // Link and title are packed as "link#title", so a link containing '#' would shift
                // the title into the wrong index on click.
                brandsIV.setTag(jsonObject.getString("link") + "#" + jsonObject.getString("title"));
                brandsIV.setBackgroundResource(R.drawable.rect_shape);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(10, 5, 10, 5); // left, top, right, bottom
                brandsIV.setLayoutParams(param);
                // An empty image URL loads the placeholder instead, through the same static
                // LoadImagewithPicasso object.
                if (!arrayImages[i].equalsIgnoreCase(""))
                    LoadImagewithPicasso.picassoObject.loadImageWithPlaceholder(brandsIV, progressBar, arrayImages[i], screen_width / 5, screen_width / 5);
                else
                    LoadImagewithPicasso.picassoObject.loadPlaceHolder(brandsIV, screen_width / 5, screen_width / 5);


                brandsIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] mydata = v.getTag().toString().split("#");
                        //Opening Activities based on Category Image View
                        Intent intent;
                        // The "isGridView" flag in the "categoryView" preferences selects the grid
                        // or list category screen, with list as the default.
                        SharedPreferences settings = getActivity().getSharedPreferences("categoryView", Context.MODE_PRIVATE);
                        if (settings.getBoolean("isGridView", false))
                            intent = new Intent(getActivity(), mDoduaeApplication.viewCategoryGrid());
                        else
                            intent = new Intent(getActivity(), mDoduaeApplication.viewCategoryList());

                        intent.putExtra("manufacturer_id", mydata[0]);
                        intent.putExtra("imageTitle", mydata[1]);
                        // Concatenating with "" turns a null mainObject into the text "null"
                        // instead of throwing.
                        intent.putExtra("drawerData", "" + mainObject);
                        startActivity(intent);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the module's HTML in a full-width WebView. With a null base URL the content is loaded
     * as plain inline data.
     */
    public WebView webView(String htm) {
        WebView mywebView = new WebView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mywebView.setLayoutParams(params);
        mywebView.setFocusable(true);
        String mimeType = "text/html";
        String encoding = "utf-8";
        mywebView.loadDataWithBaseURL(null, htm, mimeType, encoding, null);
        return mywebView;
    }


    /**
     * Converts using the system display density, for example 300 px at density 3.0 → 100 dp,
     * truncated toward zero.
     */
    private int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }

    /**
     * Uses the fragment's own display metrics and rounds to the nearest pixel, for example 5 dp at
     * density 2.75 → 13.75 → 14 px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Scales a height to full screen width while keeping the aspect ratio. Multiplying before
     * dividing keeps integer precision: 400 * 1080 / 1000 = 432. proposedwidth must be non-zero.
     */
    public int getHeightRatio(int proposedheight, int proposedwidth) {

        int givenHeightRatio = (proposedheight * screen_width) / proposedwidth;
        Log.d("ProposedHeighSlider1", proposedheight + "   " + proposedwidth + "   " + givenHeightRatio);
        Log.d("ProposedHeighSlider", String.valueOf(givenHeightRatio));
        return givenHeightRatio;
    }

    /**
     * Handles the response of adding a product to the wishlist
     */
    public void addToWishlistResponse(String response) {
        // The static progress dialog must already exist; it is dismissed before anything else. The
        // alert then titles itself from "error" and shows "info" when present, else "message".
        AlertDialog.Builder builder;
        try {
            JSONObject jsonObject = new JSONObject(response);
            progress.dismiss();

            builder = new AlertDialog.Builder(getActivity(), R.style.alertDialog);

            // The wishlist analytics event is recorded only on success with a "message" key, using
            // the product fields stored on the fragment. A success without "message" shows the
            // dialog with no title.
            if (jsonObject.getString("error").equalsIgnoreCase("0")) {
                if (jsonObject.has("message")) {
                    builder.setTitle(getResources().getString(R.string.Success));
                    WishlistEvent wishlistEvent = new WishlistEvent(getActivity(), mDoduaeApplication);
                    wishlistEvent.addItem(wishLishtProductName, FBAddtoWishlistEventProcutId, "product", "AED", FBAddtoWishlistEventPrice);
                    Log.d("NameAndDiscount", wishLishtProductName + " " + discountAvailabilityWishlistProduct);
                }
            } else {
                builder.setTitle(getResources().getString(R.string.Error));
            }
            builder.setNegativeButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // If neither "info" nor "message" exists, getString throws, the catch swallows it, and
            // no dialog appears even though the progress dialog was already dismissed.
            if (jsonObject.has("info")) {
                builder.setMessage(Html.fromHtml(jsonObject.getString("info"))).show();
            } else {
                builder.setMessage(Html.fromHtml(jsonObject.getString("message"))).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed by row index in MainHomeLayout. Entries are added when a grid has to fetch its
     * products and cleared by resetData.
     */
    HashMap<Integer, BestSellerModelData> bestSellerDatalist = new HashMap<>();
    @Override
    public void onResume() {
        // Registers for "DynHomeRefreshReceiver" as not exported, so only broadcasts from this app
        // can reach the receiver. onPause unregisters it.
        ContextCompat.registerReceiver(getActivity(), homePageRefreshreceiver, new IntentFilter("DynHomeRefreshReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        notificationShared = getActivity().getSharedPreferences("com.android.doduae.notification", 4);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("customerData", Context.MODE_PRIVATE);
        // Badge 2 shows the number of unread notification ids in the stored set, and badge 3 the
        // cart count saved in "customerData", with "0" as the default.
        Set<String> allNotification = (HashSet<String>) notificationShared.getStringSet("unreadNotifications", new HashSet<String>());
        Utils.bottomBadgeCount("" + allNotification.size(), 2);
        Log.d("NotificationCounter", "" + allNotification.size());
        Utils.bottomBadgeCount(sharedPreferences.getString("cartItems", "0"), 3);
        configShared = getActivity().getSharedPreferences("configureView", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = configShared.edit();
        editor.putBoolean("isMainCreated", true);
        editor.apply();

        // Both notification counters are reset to 0 each time the home screen resumes. commit()
        // writes them synchronously.
        SharedPreferences editor1 = getActivity().getSharedPreferences("NotificationCounter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = editor1.edit();
        editor2.putInt("countNotification", 0).commit();
        editor2.putInt("unreadServerNotification", 0).commit();


        super.onResume();
    }

    protected SharedPreferences notificationShared;

    /**
     * The response body is not read; any reply restarts the app at the splash screen with
     * "CreateNewCategoryList" so that data is fetched again for the new language.
     */
    public void languageResponse(String response) {
        try {
            Intent intent = new Intent(getActivity(), SplashScreen.class);
            intent.putExtra("CreateNewCategoryList", "");
            getActivity().finish();
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same restart path as languageResponse, here after a currency change; the response text is
     * ignored.
     */
    public void currencyResponse(String response) {
        try {
            Intent intent = new Intent(getActivity(), SplashScreen.class);
            intent.putExtra("CreateNewCategoryList", "");
            getActivity().finish();
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    boolean firstTime;


    /**
     * Each call creates a new Timer thread that drives one pager. The timer is recorded both in
     * the static timer field and in sliderTimers.
     */
    public void pageSwitcher(int seconds,int count,ViewPager pager) {
        swipeAtInterval = new RemindTask(count,pager);
        timer = new Timer();  // At this line a new Thread will be created
        sliderTimers.add(timer);
        // The first run has no delay, so the slider moves to page 1 as soon as it is set up, and
        // then every seconds * 1000 ms, for example 5000 ms.
        timer.scheduleAtFixedRate(swipeAtInterval, 0, seconds * 1000); // period in milliseconds
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 → 27.5 + 0.5 → 28 px.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Adapter for the Viewpager
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Pages banner images in the slider. Each page is inflated on demand, its tap is routed
         * through activityCall with the banner's type, id and title, and it is removed when the
         * pager discards it.
         */
        private List<BannerData> bannerData;
        private LayoutInflater inflater;
        private int image_container_size;

        ImagePagerAdapter(List<BannerData> banner_list, int containerSize) {
            this.bannerData = banner_list;
            this.image_container_size = containerSize;
            inflater = getActivity().getLayoutInflater();
        }

        /**
         * Uses the View-based PagerAdapter callbacks; the page view returned by instantiateItem is
         * the key object, so it is removed directly.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return bannerData.size();
        }

        /**
         * The inflated page is both added to the pager at index 0 and returned as its key, which
         * is what isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            final View imageLayout = inflater.inflate(R.layout.item_view_pager_banner, null);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            ProgressBar progressBar1 = (ProgressBar) imageLayout.findViewById(R.id.progrestBarinImage);
            progressBar1.setVisibility(View.GONE);
            final String nameOfBanner = bannerData.get(position).getTitle();
            final String imageUrls = bannerData.get(position).getImage();
            final String bannerType = (bannerData.get(position).getType());
            final String bannerId = (bannerData.get(position).getId());


            Log.d("GetPosition ", String.valueOf(position));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activityCall.onCallAcitivity(bannerType, bannerId, nameOfBanner);

                    Log.d("GetPosition ", nameOfBanner + " " + imageUrls + "   " + bannerType + "   " + bannerId);
                }
            });
            LoadImagewithPicasso.getContext(getActivity()).loadImageDefault(imageView,imageUrls);

            ((ViewPager) view).addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public void finishUpdate(View container) {

        }

        /**
         * Page and key are the same view, so equality of the two objects identifies the page.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means no adapter state is saved, so after restoration the pager depends
         * only on the banner list passed in.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Advances one pager in a loop. page counts the current index from 0, and after the last
     * banner it wraps back to 0.
     */
    private static class RemindTask extends TimerTask {
        int page = 0;
        int noOfBanners;
        ViewPager pager;

        RemindTask(int  count,ViewPager bannerpager) {
            this.noOfBanners = count;
            this.pager = bannerpager;
        }
        @Override
        public void run() {
            // The page change is handed to zzahn.runOnUiThread as a Runnable instead of being run
            // directly on the timer thread.
            zzahn.runOnUiThread(new Runnable() {
                public void run() {
                    // With 3 banners: ticks set pages 1 and 2, then page == 2 == 3-1 resets the
                    // pager to 0, and the cycle repeats. With 0 banners, the first tick moves to 1
                    // and the next finds 1 > 0 and cancels the static timer field.
                    if (page > noOfBanners) {
                        timer.cancel();
                    } else if (page == noOfBanners-1) {
                        pager.setCurrentItem(0);
                        page = 0;
                    } else {
                        pager.setCurrentItem(++page);
                    }
                }
            });
        }
    }

    /**
     * Item decoration that spaces the cells of a grid evenly
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets are derived from the column index. With spanCount 3 and spacing 30 including
            // edges: column 0 gets left 30 and right 10, column 1 gets 20/20, and column 2 gets
            // 10/30, so every outer edge and every gap is 30 px.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // With edges included, only the first row gets top spacing and every item gets
                // bottom spacing, so the grid has spacing above and below.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, the same grid gives column 0 left 0/right 20, column 1 10/10 and
                // column 2 20/0, so only the inner gaps are 30 px; rows after the first get
                // spacing on top.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }


    /**
     * Opens the category screen for this id and name. CLEAR_TOP with SINGLE_TOP reuses an existing
     * CategoryActivity in the task and closes the activities above it.
     */
    public void goToCategory(String category_id, String categoryname) {
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        intent.putExtra("ID", category_id);
        intent.putExtra("CATEGORY_NAME", categoryname);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    // to shuffle the BEst Seller Products
    public JSONArray shuffleBestSellerProducst(JSONArray products, int noOfCategories) {
        // Returns up to noOfCategories products in random order, drawn without repetition. For
        // noOfCategories of 0 or less, the break is never reached and all products are returned
        // shuffled.
        JSONArray bestSellerItems = new JSONArray();
        List<Integer> list = new ArrayList<>(products.length());
        for (int i = 0; i < products.length(); i++)
            list.add(i);
        Collections.shuffle(list);
        for (int i = 0; i < list.size(); i++) {
            try {
                bestSellerItems.put(i, products.get(list.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (i == noOfCategories - 1)
                break;
        }
        return bestSellerItems;
    }


    public void gotoDashboard() {
        Intent intent = new Intent(getActivity(), DashboardActivity.class);
        // The same flag pair as in goToCategory, so an existing DashboardActivity is brought
        // forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Returns true only when code is newer than prefCode, comparing dot-separated parts as
     * integers from the left. For code "1.2.02" against "1.2.01": 1 = 1, 2 = 2, then 1 < 2, so the
     * result is true. Equal versions return false.
     */
    private boolean compareVersion(String code, String prefCode) {
        String minor[] = prefCode.split("\\.");
        String major[] = code.split("\\.");
        // The loop runs over the parts of code, so prefCode must have at least as many parts, or
        // minor[i] throws ArrayIndexOutOfBoundsException. Leading zeros are ignored because "02"
        // parses to 2.
        for (int i = 0; i < code.split("\\.").length; i++) {
            if (Integer.parseInt(minor[i]) > Integer.parseInt(major[i])) {
                Log.d("Version", "smaller");
                return false;
            } else if (Integer.parseInt(minor[i]) < Integer.parseInt(major[i])) {
                Log.d("Version", "greater");
                return true;
            }
            Log.d("Version", minor[i] + " equal " + major[i]);
        }
        Log.d("Version", minor[0] + " equal " + major[0]);
        return false;
    }
    /**
     * Turns banner-tab JSON entries into BannerAttrs, with empty strings for missing keys, and
     * gives every item the same label and border settings. An error part-way returns the items
     * converted so far.
     */
    public List<BannerAttrs> convertBannerTabArray(JSONArray array, String labelStatus, String labelTextColor, String labelFontsize, String bBorderWidth, String bBorderColor) {
        List<BannerAttrs> bannertabsList = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String title = jsonObject.has("title")?jsonObject.getString("title"):"";
                String type = jsonObject.has("type")?jsonObject.getString("type"):"";
                String link = jsonObject.has("link")?jsonObject.getString("link"):"";
                String image = jsonObject.has("image")?jsonObject.getString("image"):"";
                bannertabsList.add(new BannerAttrs(title, type, link, image, labelStatus, labelTextColor, labelFontsize, bBorderWidth, bBorderColor));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bannertabsList;

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again, it reloads if a global refresh was requested or
        // nothing has loaded yet. The flag is cleared at once and the spinner shown; loadMainUI
        // stops it.
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(Constants.isNeededToRefreshHomePage||mainObject==null){
                callHomeAPI();
                Constants.isNeededToRefreshHomePage=false;
                swipeContainer.setRefreshing(true);
            }

        }
    }
    /**
     * One receiver carries three kinds of payload, checked in order: full home data, a best-seller
     * reply, or a tab-module reply. An intent with none of these extras is ignored.
     */
    private BroadcastReceiver homePageRefreshreceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Full home data is also stored in homeData, so a later saved state reflects what is
            // on screen.
            if (intent.getExtras() != null && intent.getExtras().containsKey("dynHomeData")) {
                try {
                    homeData = intent.getStringExtra("dynHomeData");
                    mainObject = new JSONObject(homeData);
                    loadMainUI(mainObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(intent.getExtras() != null && intent.getExtras().containsKey("getBestSellerResponse")){
                String responce = intent.getStringExtra("getBestSellerResponse");
                getBestSellerResponse(responce);
            }else if(intent.getExtras() != null && intent.getExtras().containsKey("getModuleTabsResponse")){
                String responce = intent.getStringExtra("getModuleTabsResponse");
                getModuleTabsResponse(responce);
            }
        }
    };


}
