/*
 * Shows one paged product list, picked in onCreate from the launching extras: deals or promotions
 * by category ID, a manufacturer, a custom collection, or a search. onCreate sends the first page
 * request through ApiRequestTask or, when offline, replays a response stored in DbCache. The
 * matching response handler below builds a ProductAdapter, and the scroll listener asks for
 * further pages whose LazyLoad handlers append to it. Sorting, tab changes and activity results
 * reset currentPage and loadedCount and rebuild the request in buildRequestParams, so those
 * fields, sortParams, subCategoryId and filterMap form the shared request state. Add-to-cart needs
 * onResult to store the pending event and row before addToCartResponse runs.
 */
package quateren.opencart.doduae;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.WeakHashMap;

import quateren.opencart.doduae.analytics.DoduaeApplication;

import animation.FlyAnimationBuilder;
import db.DbCache;
import events.AddToCartEvent;
import androidx.appcompat.content.res.AppCompatResources;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Promotion;
import com.facebook.appevents.AppEventsLogger;
import app.network.ApiRequestTask;
import app.cart2.ProductOptionsDialog;
import util.PriceFormatter;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import config.AppConfig;
import theme.ThemeColors;
import app.analytics.ProductActions;
import app.analytics.SearchAnalytics;
import app.analytics.WishlistAnalytics;
import app.ui.AppBaseActivity;
import app.ui.AppUtils;
import app.ui.CartAnimationListener;
import app.ui.CartItemChangeListener;
import app.ui.CollapsingTitleListener;
import app.ui.DealCountdownTimer;
import app.ui.ImageLoader;
import app.ui.ItemResultListener;
import app.ui.MainActivity2;
import app.ui.ProductAdapter;
import app.ui.ProductItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three interfaces are served by onResult (pending add-to-cart item), onSortSelected and
 * onSorterDismissed (sort dialog), and onItemSelectionChanged (promotion analytics).
 */
public class DailyDealsActivity extends AppBaseActivity implements ItemResultListener, SortDialogFragment.SortListener, CartItemChangeListener {

	/**
	 * Cast from getApplication in onCreate and passed to every ProductAdapter and analytics helper
	 * created here.
	 */
	public DoduaeApplication app4;

    /**
     * product_total from the latest first-page response; the scroll listener stops asking for
     * pages once loadedCount reaches it.
     */
    public int totalProducts;

    /**
     * True while a next-page request is pending. The scroll listener sets it and every LazyLoad
     * handler clears it, so repeated scroll events at the list end send only one request.
     */
    public boolean loadingMore = false;
    /**
     * 1-based value sent as "page". It is incremented before each next-page request and set back
     * to 1 whenever sorting, a tab or an activity result reloads the list.
     */
    public int currentPage = 1;
    /**
     * Holds {sort, order}. An empty entry leaves that key out of the request, and any array put
     * here must have two entries because both indexes are read without a length check.
     */
    public String[] sortParams = {"", ""};

    /**
     * Count of products appended so far. The load-more check compares the last visible position
     * with loadedCount - 1, so it must go back to 0 whenever a fresh first page is requested.
     */
    public int loadedCount;
    public ProductAdapter productAdapter;

    public RecyclerView productList;
    public LinearLayoutManager layoutManager;
    /**
     * Starts true so that selections made while tabs are built do not send a reload;
     * populateCategoryTabs and tabListener set and clear it.
     */
    public boolean ignoreTabSelection = true;
    /**
     * Its "isOfferGridView" value true selects the one-column LinearLayoutManager and false the
     * two-column grid; both switch handlers and onCreate read it that way.
     */
    public SharedPreferences viewPrefs;

    /**
     * The "ID" extra. It is sent as "path" in offer requests and used as the cache key for offline
     * offers, and the values "deals" and "promotion" choose their own accent colour.
     */
    public String categoryId;

    public int screenWidth;

    /**
     * When non-empty, subCategoryId is sent as "category_id". It comes from the "sub_category_id"
     * extra and is later replaced by the selected tab's category.
     */
    public String categoryName = "", manufacturerId, subCategoryId = "";

    public String customCollectionId;

    public SharedPreferences configurationPrefs;

    public String queryJson;
    public Bundle extras;
    public TabLayout categoryTabs;

    public ImageView viewSwitcherButton;
    /**
     * Static, so every instance shares it; onCreate replaces it with an empty map and
     * buildFilterString joins its values.
     */
    public static HashMap<String, String> filterMap;


    /**
     * Adapter position stored by onResult; addToCartResponse looks up that row to start the
     * fly-to-cart animation from its image.
     */
    public int clickedPosition;
    public boolean productTitleVisible = false;

    public TextView daysText;
    public TextView hoursText;
    public TextView minutesText;
    public TextView secondsText;

    public CollapsingToolbarLayout collapsingToolbar;
    public DailyDealsActivity thisActivity;

    public String searchQuery = "";

    /**
     * Latest parsed first-page response (offers, search or manufacturer). sortBy reads the sort
     * labels and tabListener the category list from it, so both depend on a response having
     * arrived.
     */
    public JSONObject responseJson;

    /**
     * Set to true once a search returns at least one product and passed to analytics as the search
     * success flag.
     */
    public boolean hasResults = false;


    /**
     * Offline store: first-page offer and manufacturer responses are saved while the network is up
     * and read back in onCreate when it is not.
     */
    public DbCache responseCache;
    public ImageView cartButton;
    public DrawerLayout drawerLayout;
    /**
     * Built by onResult and tracked by addToCartResponse only after the server reports a
     * successful add.
     */
    public AddToCartEvent cartAction;

    public String filterString;

    public FloatingActionButton scrollToTopButton;
    public SharedPreferences searchPrefs;
    /**
     * Recent search terms that onCreateOptionsMenu merges and writes under the "search" preference
     * key.
     */
    public HashSet searchHistory;
    public ProductActions productTracker;

    /**
     * Puts the deals layout into the drawer base frame, reads the extras to choose the mode and
     * accent colour, wires the views, then sends the first page request. The order matters:
     * ThemeColors.accentColor must be set by the mode branches before the status bar, toolbar
     * scrims and progress bars are tinted further down.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String categoryIdEmpty = "";
        setContentView(R.layout.activity_base_navigation_drawer);
        app4 = (DoduaeApplication) this.getApplication();
        FrameLayout contentFrameLayout = findViewById(R.id.base_content_frame);
        searchHistory = new HashSet();
        View view = getLayoutInflater().inflate(R.layout.activity_daily_deals, null);
        contentFrameLayout.addView(view);
        // "configureView" holds the per-mode accent colours under Search_Color, Deals_Color and
        // Promotion_Color, each falling back to AppConfig.defaultColor.
        SharedPreferences prefs = getSharedPreferences("configureView", MODE_PRIVATE);
        extras = getIntent().getExtras();
        searchPrefs = getSharedPreferences("SearchResult", MODE_PRIVATE);
        productTracker = new ProductActions(this, app4);
        thisActivity = this;
        if (extras != null) {
            // sort_data, when present, replaces the default {"", ""}; onCreate's request guards
            // against it being null, but buildRequestParams indexes it directly.
            if (extras.containsKey("sort_data")) {
                sortParams = extras.getStringArray("sort_data");
            }
            if(extras.containsKey("sub_category_id")){
               subCategoryId = extras.getString("sub_category_id");
            }
        }
        // The first matching case wins: the system search action, then "searchTerm", then
        // "queryStringJSON", then type "custom", then manufacturer_id, then the category "ID". The
        // search-related and manufacturer cases hide the shop-by button themselves.
        if (extras != null) {
            if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
                searchQuery = getIntent().getStringExtra(SearchManager.QUERY);
                findViewById(R.id.shop_by_button_layout).setVisibility(View.GONE);
                ThemeColors.accentColor=prefs.getString("Search_Color", AppConfig.defaultColor);
            }else if(extras.containsKey("searchTerm")){
                 searchQuery=extras.getString("searchTerm");
                findViewById(R.id.shop_by_button_layout).setVisibility(View.GONE);
                this.setTitle(searchQuery);
                ThemeColors.accentColor=prefs.getString("Search_Color", AppConfig.defaultColor);
            }else if(extras.containsKey("queryStringJSON")){
                queryJson = extras.getString("queryStringJSON");
                findViewById(R.id.shop_by_button_layout).setVisibility(View.GONE);
                ThemeColors.accentColor=prefs.getString("Search_Color", AppConfig.defaultColor);
            }else if(extras.containsKey("type") && extras.get("type").toString().equalsIgnoreCase("custom")){
                customCollectionId = extras.getString("id");
                ThemeColors.accentColor=prefs.getString("Search_Color", AppConfig.defaultColor);
            }else{
                if(extras.containsKey("manufacturer_id")){
                    manufacturerId = extras.getString("manufacturer_id");
                    setTitle(Html.fromHtml(extras.getString("imageTitle")));
                    findViewById(R.id.shop_by_button_layout).setVisibility(View.GONE);
                }else{
                    // In the category case the "ID" extra is needed, since categoryId.equals would
                    // throw if it were missing.
                    categoryId = extras.getString("ID");
                    if (extras.containsKey("CATEGORY_NAME")) {
                        categoryName = extras.getString("CATEGORY_NAME");
                    }
                    if (categoryId.equals("deals")) {
                        ThemeColors.accentColor=prefs.getString("Deals_Color", AppConfig.defaultColor);
                    }else if (categoryId.equals("promotion")) {
                        ThemeColors.accentColor=prefs.getString("Promotion_Color", AppConfig.defaultColor);
                    }
                }
                try {
                    if(extras.containsKey("drawerData")) {
                        JSONObject object = new JSONObject(extras.getString("drawerData"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                drawerLayout = findViewById(R.id.drawer_layout);
                RecyclerView drawerListView = findViewById(R.id.subCategoryRecyclerView);
            }
        }
        // Color.parseColor throws IllegalArgumentException on text it cannot read, so every stored
        // accent colour must be in a form it accepts, such as "#RRGGBB".
        getWindow().setStatusBarColor(Color.parseColor(ThemeColors.accentColor));
        productList = findViewById(R.id.my_recycler_view);
        // With no item animator, appended pages and layout switches appear without move or fade
        // effects.
        productList.setItemAnimator(null);
        scrollToTopButton = findViewById((R.id.floating_action_button));
        scrollToTopButton.setBackgroundTintList(ColorStateList.valueOf((Color.parseColor("#ffffff"))));
        filterMap=new HashMap<>();
        // The scroller snaps its target to the top edge, so target 0 brings the first product
        // flush with the top of the list.
        final TopSnapScroller simpleScroll = new TopSnapScroller(getApplicationContext());
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                simpleScroll.setTargetPosition(0);
                productList.getLayoutManager().startSmoothScroll(simpleScroll);
                scrollToTopButton.hide();

            }
        });
        setUpCartButton();
        configurationPrefs = getSharedPreferences("configurationPreference", MODE_PRIVATE);
        screenWidth = getDisplayWidth();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        categoryTabs = (TabLayout) findViewById(R.id.tabs);
        AppBarLayout mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setBackgroundColor(Color.parseColor(ThemeColors.accentColor));
        collapsingToolbar.setContentScrimColor(Color.parseColor(ThemeColors.accentColor));
        collapsingToolbar.setStatusBarScrimColor(Color.parseColor(ThemeColors.accentColor));
        // 51 of 255 leaves the collapsed-toolbar scrim at about 20% opacity.
        collapsingToolbar.getContentScrim().setAlpha(51);
        collapsingToolbar.setTitleEnabled(false);
        mAppBarLayout.addOnOffsetChangedListener(new CollapsingTitleListener(this));
        // Hides shop-by for every mode, including the category mode that the branches above left
        // visible.
        findViewById(R.id.shop_by_button_layout).setVisibility(View.GONE);
        viewSwitcherButton = (ImageView) findViewById(R.id.viewSwitcher);
        viewSwitcherButton.setOnClickListener(viewSwitchListener);
        findViewById(R.id.view1).setOnClickListener(viewSwitchListener);
        findViewById(R.id.view2).setOnClickListener(viewSwitchListener);
        viewPrefs = getSharedPreferences("SalesCategoryView", MODE_PRIVATE);
        daysText = (TextView) findViewById(R.id.daysOfCounter);
        hoursText = (TextView) findViewById(R.id.hoursOfCounter);
        minutesText = (TextView) findViewById(R.id.minutesOfCounter);
        secondsText = (TextView) findViewById(R.id.secondsOfCounter);
        // The counter reads 00 until an offers response starts a countdown.
        daysText.setText("00");
        hoursText.setText("00");
        minutesText.setText("00");
        secondsText.setText("00");
        // The saved layout is applied before any adapter exists: true gives the list, false the
        // two-column grid, with the switch icon showing the other choice.
        if (this.viewPrefs.getBoolean("isOfferGridView", false)) {
            layoutManager = new LinearLayoutManager(this);
            this.viewSwitcherButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_gray));
        } else {
            layoutManager = new GridLayoutManager(this, 2);
            this.viewSwitcherButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_list_gray));
        }
        ((LinearLayout) findViewById(R.id.sort_by_button_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                sortBy(v);
            }
        });
        ((LinearLayout) findViewById(R.id.shop_by_button_layout)).setOnClickListener(new ShopByClickListener());
        productList.setLayoutManager(layoutManager);
        ((ProgressBar) findViewById(R.id.listcategoryRequestBar)).getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.accentColor), PorterDuff.Mode.MULTIPLY);
        ((ProgressBar) findViewById(R.id.listcategoryProgressBar)).getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.accentColor), PorterDuff.Mode.MULTIPLY);
        // The full-screen progress bar stays up until a first-page handler hides it.
        findViewById(R.id.listcategoryProgressBar).setVisibility(View.VISIBLE);
        this.responseCache = new DbCache(this);
        JSONObject requestData;
        try {
            requestData =new JSONObject();
            // Every first-page request carries page 1, the screen width in pixels and a page size
            // of 20; the same size is what the load-more check in the scroll listener pages
            // through.
            requestData.put("page", currentPage);
            requestData.put("width", screenWidth);
            requestData.put("limit", "20");
            if (sortParams != null) {
                // Empty entries are skipped; for example, {"", "DESC"} sends only "order".
                if (!sortParams[0].equalsIgnoreCase(categoryIdEmpty)) {
                    requestData.put("sort", sortParams[0]);
                }
                if (!sortParams[1].equalsIgnoreCase(categoryIdEmpty)) {
                    requestData.put("order", sortParams[1]);
                }
            }
            if(!"".equals(subCategoryId)){
                requestData.put("category_id", subCategoryId);
            }
            // Routing order: a non-empty search query wins, then manufacturer_id, then a custom
            // collection, and otherwise offers by category path.
            if (!searchQuery.isEmpty()) {
                requestData.put("search", searchQuery);
                new ApiRequestTask(this).execute(new String[]{"productSearch", requestData.toString()});
            } else if (extras.containsKey("manufacturer_id")) {
                // updateNetworkStatus is called right before MainActivity2.networkAvailable is
                // read, so the online or cached choice uses a fresh value.
                updateNetworkStatus();
                if (MainActivity2.networkAvailable) {
                    requestData.put("manufacturer_id", manufacturerId);
                    new ApiRequestTask(this).execute(new String[]{"manufacturerInfo", requestData.toString()});
                } else {
                    // offline: show the cached manufacturer response, if any
                    Cursor cursor = this.responseCache.query("manufacturerInfo", "" + manufacturerId);
                    cursor.getCount();
                    // Column 0 holds the stored response text, which is replayed through the same
                    // handler as a live response; because networkAvailable is false there, the
                    // handler does not store it again.
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        String cachedResponse = cursor.getString(0);
                        cursor.getString(1);
                        cursor.getString(0);
                        cursor.close();
                        manufacturerInfoResponse(cachedResponse);
                    } else {
                        cursor.close();
                    }
                }
            } else {
                // A custom collection is requested with no network check and no cached fallback.
                if (this.extras.containsKey("type") && this.extras.get("type").toString().equalsIgnoreCase("custom")) {
                    requestData.put("id", customCollectionId);
                    requestData.put("currency_code", this.configurationPrefs.getString("currencyCode", ""));
                    new ApiRequestTask(this).execute(new String[]{"customCollection", requestData.toString()});
                } else {
                    updateNetworkStatus();
                    if (MainActivity2.networkAvailable) {
                        requestData.put("path", categoryId);
                        requestData.put("currency_code", this.configurationPrefs.getString("currencyCode", ""));
                        new ApiRequestTask(this).execute(new String[]{"getOffers", requestData.toString()});
                    } else {
                        // offline: show the cached offers response, if any
                        Cursor cursor = this.responseCache.query("offersData", "" + categoryId);
                        // With no cached offers the retry dialog is shown and the list stays empty
                        // with its progress bar still visible.
                        if (cursor == null || cursor.getCount() == 0) {
                            showRetryDialog(this);
                        } else {
                            cursor.getCount();
                            cursor.moveToFirst();
                            String cachedResponse = cursor.getString(0);
                            cursor.getString(1);
                            cursor.getString(0);
                            cursor.close();
                            getOffersResponse(cachedResponse);
                        }
                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setUpCartButton() {
        cartButton = (ImageView) findViewById(R.id.cart_floating_button);
        cartButton.setOnClickListener(cartClickListener);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a Cart activity already in the task, dropping activities
     * above it, instead of stacking another one.
     */
    public final View.OnClickListener cartClickListener=
    new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            final Intent intent = new Intent(DailyDealsActivity.this, Cart.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };

    /**
     * endTime is an absolute epoch-millis target; 0 is passed once a deal has ended. The current time
     * is captured as the starting reference.
     */
    public final void startCountdown(long endTime) {
        // Each call starts its own DealCountdownTimer; the current time goes in as a one-element
        // array together with the target time.
        long[] startTime = new long[]{System.currentTimeMillis()};
        new DealCountdownTimer(this,endTime, startTime).start();
    }

    /**
     * Shared by the switch icon and the view1 and view2 buttons. viewType 1 (list) switches to the
     * two-column grid and stores false; any other value switches to the list and stores true.
     * Before the first response productAdapter is null, and the resulting exception is caught, so
     * the tap does nothing.
     */
    public final View.OnClickListener viewSwitchListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            try {
                SharedPreferences.Editor editor = DailyDealsActivity.this.viewPrefs.edit();
                boolean gridView = true;
                if (DailyDealsActivity.this.productAdapter.viewType == 1) {
                    DailyDealsActivity.this.productList.setLayoutManager(new GridLayoutManager(DailyDealsActivity.this, 2));
                    gridView = false;
                    DailyDealsActivity.this.productAdapter.viewType = 0;
                    ImageView imageView = DailyDealsActivity.this.viewSwitcherButton;
                    Resources resources = DailyDealsActivity.this.getResources();
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_list_gray, null));
                } else {
                    DailyDealsActivity.this.productList.setLayoutManager(new LinearLayoutManager(DailyDealsActivity.this));
                    DailyDealsActivity.this.productAdapter.viewType = 1;
                    ImageView imageView = DailyDealsActivity.this.viewSwitcherButton;
                    Resources resources = DailyDealsActivity.this.getResources();
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_grid_gray, null));
                }
                editor.putBoolean("isOfferGridView", gridView);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same toggle keyed the other way round (viewType 0 goes to the list), with no exception
     * handling, so it needs productAdapter to be set.
     */
    public void viewSwitcher(View view) {
        SharedPreferences.Editor editor = viewPrefs.edit();
        boolean gridView;
        if (productAdapter.viewType == 0) {
            productList.setLayoutManager(new LinearLayoutManager(this));
            viewSwitcherButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_gray));
            gridView = true;
            productAdapter.viewType = 1;
        } else {
            productList.setLayoutManager(new GridLayoutManager(this, 2));
            gridView = false;
            productAdapter.viewType = 0;
            viewSwitcherButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_list_gray));
        }
        editor.putBoolean("isOfferGridView", gridView);
        editor.apply();
    }

    /**
     * Builds the tabs from offersData.categories in responseJson: "All" at position 0, then
     * category i at position i + 1. Tabs are added before the listener is attached so that their
     * automatic selection does not reload the list.
     */
    public final void populateCategoryTabs() {
        ArrayList<String> listItem = new ArrayList<>();
        try {
            JSONArray jsonArray = responseJson.getJSONObject("offersData").getJSONArray("categories");
            int length = jsonArray.length();
            TabLayout tabLayout = categoryTabs;
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setText(getResources().getString(R.string.all));
            tabLayout.addTab(newTab, 0);
            // The tab strip's child at index n is the view of tab n, so each tab view is styled
            // right after its tab is added.
            ViewGroup tabStrip = (ViewGroup) categoryTabs.getChildAt(0);
            styleTabView(tabStrip.getChildAt(0));
            TabLayout.Tab firstTab = categoryTabs.getTabAt(0);
            TabLayout parent = firstTab.parent;
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            // TabLayout selects the first tab added to an empty layout, so when "All" is already
            // selected, the flag is cleared and later taps are handled normally.
            int selectedTabPosition = parent.getSelectedTabPosition();
            if (selectedTabPosition != -1 && selectedTabPosition == firstTab.getPosition()) {
                ignoreTabSelection = false;
            }
            int i = 0;
            while (i < length) {
                JSONObject object = jsonArray.getJSONObject(i);
                String catName = object.getString("name");
                String catId = object.getString("category_id");
                object.getString("icon");
                int pos = i + 1;
                TabLayout.Tab categoryTab = tabLayout.newTab();
                categoryTab.setText(Html.fromHtml(catName));
                tabLayout.addTab(categoryTab, pos);
                styleTabView(tabStrip.getChildAt(pos));
                // When a category matches subCategoryId, its tab is selected on a later animation
                // frame, after the listener below is attached. The flag set here makes that one
                // callback skip the reload. For example, with categories [A, B, C] and
                // subCategoryId equal to B's id, tab 2 is selected.
                if (catId.equals(subCategoryId)) {
                    final int position = pos;
                    ignoreTabSelection = true;
                    categoryTabs.postOnAnimation(new Runnable() {
                        @Override
                        public final void run() {
                            categoryTabs.getTabAt(position).select();
                            categoryTabs.setScrollPosition(position, 0.0f, true, true);
                        }
                    });
                }
                i = pos;
            }
            // Attached last, so tabs added above never send a request.
            categoryTabs.setOnTabSelectedListener(tabListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives a tab the tabview_states background with the accent colour as fill and a 3-pixel
     * stroke, plus a 25-pixel right margin. It needs tabview_states to be a selector whose first
     * item is a shape, otherwise the GradientDrawable cast throws. A null view is ignored.
     */
    public final void styleTabView(View tabView) {
        if (tabView != null) {
            // Padding is saved first because setting a background applies the drawable's own
            // padding; it is put back right after.
            int paddingStart = tabView.getPaddingStart();
            int paddingTop = tabView.getPaddingTop();
            int paddingEnd = tabView.getPaddingEnd();
            int paddingBottom = tabView.getPaddingBottom();
            Drawable tabBackground = AppCompatResources.getDrawable(tabView.getContext(), R.drawable.tabview_states);
            ViewCompat.setBackground(tabView, tabBackground);
            ViewCompat.setPaddingRelative(tabView, paddingStart, paddingTop, paddingEnd, paddingBottom);
            ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = 25;
            int tabColor = Color.parseColor(ThemeColors.accentColor);
            GradientDrawable tabShape = (GradientDrawable) ((DrawableContainer.DrawableContainerState) ((StateListDrawable) tabView.getBackground()).getConstantState()).getChildren()[0];
            tabShape.setColor(tabColor);
            tabShape.setStroke(3, tabColor);
        }
    }

    public final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public final void onTabSelected(TabLayout.Tab tab) {
            String.valueOf(tab.getPosition());
            // Tab 0 always reloads; any other tab reloads only when the flag is clear, which skips
            // the selection posted by populateCategoryTabs.
            if ((!ignoreTabSelection && tab.getPosition() > 0) || tab.getPosition() == 0) {
                try {
                    findViewById(R.id.listcategoryProgressBar).setVisibility(View.VISIBLE);
                    int index = tab.getPosition();
                    // Tab 0 ("All") clears the sub category, so all offers load. Tab n > 0 maps to
                    // index n - 1; for example, tab 3 gives categories[2].
                    if (index > 0) {
                        index--;
                    }
                    // Even for tab 0 this reads categories[0], so it needs a non-empty array in
                    // the current responseJson; getOffersResponse replaces responseJson on every
                    // first-page load.
                    JSONObject category = responseJson.getJSONObject("offersData").getJSONArray("categories").getJSONObject(index);
                    category.getString("name");
                    subCategoryId = tab.getPosition() == 0 ? "" : category.getString("category_id");
                    // A tab change drops the sort and restarts paging, so the request from
                    // buildRequestParams holds only the new sub category and any filters.
                    sortParams = new String[]{"", ""};
                    currentPage = 1;
                    loadedCount = 0;
                    new ApiRequestTask(DailyDealsActivity.this).execute(new String[]{"getOffers", buildRequestParams().toString()});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Cleared after every selection, so only one posted selection is ever skipped.
            ignoreTabSelection = false;
        }

        @Override
        public final void onTabReselected(TabLayout.Tab tab) {}

        @Override
        public final void onTabUnselected(TabLayout.Tab tab) {}
    };


    @Override
    public final void onSortSelected(String[] sortParams) {
        currentPage = 1;
        loadedCount = 0;
        if (sortParams != null) {
            this.sortParams = sortParams;
        }
        findViewById(R.id.listcategoryProgressBar).setVisibility(View.VISIBLE);
        if (!searchQuery.isEmpty()) {
            new ApiRequestTask(this).execute(new String[]{"productSearch", buildRequestParams().toString()});
        } else if (extras.containsKey("manufacturer_id")) {
            new ApiRequestTask(this).execute(new String[]{"manufacturerInfo", buildRequestParams().toString()});
        } else {
            new ApiRequestTask(this).execute(new String[]{"getOffers", buildRequestParams().toString()});
        }
    }


    /**
     * Builds a request from the current state. Example: categoryId "deals", subCategoryId "",
     * currentPage 2, screenWidth 1080, sortParams {"", ""} and an empty filterMap give
     * {"path":"deals","limit":"20","page":2,"width":1080}. Search requests also carry "path", and
     * manufacturer requests carry manufacturer_id in its place.
     */
    public final JSONObject buildRequestParams() {
        JSONObject object = new JSONObject();
        try {
            if (!searchQuery.isEmpty()) {
                object.put("search", searchQuery);
            }
            if (extras.containsKey("manufacturer_id")) {
                object.put("manufacturer_id", manufacturerId);
            } else {
                object.put("path", categoryId);
            }

            if(!"".equals(subCategoryId)){
                object.put("category_id", subCategoryId);
            }

            object.put("limit", "20");
            object.put("page", currentPage);
            object.put("width", screenWidth);
            if (!sortParams[0].equalsIgnoreCase("")) {
                object.put("sort", sortParams[0]);
            }
            if (!sortParams[1].equalsIgnoreCase("")) {
                object.put("order", sortParams[1]);
            }
            // buildFilterString returns null for an empty map, so "filter" is sent only when at
            // least one filter value is set.
            if (buildFilterString() != null) {
                object.put("filter", buildFilterString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    // joins the selected filter values with commas, or null when none are selected
    public final String buildFilterString() {
        if (filterMap.isEmpty()) {
            return null;
        }
        // Values are joined in the HashMap's key iteration order, which is not the order they were
        // added; for example, {"color":"12","size":"40"} may give "12,40" or "40,12".
        Object[] filterKeys = filterMap.keySet().toArray();
        filterString = new String();
        for (int i = 0; i < filterKeys.length; i++) {
            if (i == 0) {
                filterString = filterMap.get(filterKeys[i]);
            } else {
                filterString = filterString.concat("," + filterMap.get(filterKeys[i]));
            }
        }
        return filterString;
    }
    public final RecyclerView.OnScrollListener scrollListener= new RecyclerView.OnScrollListener(){
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The scroll-to-top button stays hidden while any of the first five items is visible;
            // otherwise it is shown on scroll steps with dy above -30, which covers downward
            // scrolling and slight upward movement.
            if(layoutManager.findFirstVisibleItemPosition() <=4 || (dy == 0 && dy < -40)){
                scrollToTopButton.hide();
            }else if(dy > -30){
                if(scrollToTopButton.getVisibility() != View.VISIBLE) {
                    scrollToTopButton.show();
                }
            }
            int lastVisiblePosition = 0;
            try {
                // GridLayoutManager extends LinearLayoutManager, so both branches read the last
                // visible position; the catch blocks retry with the other type when a cast fails.
                if (DailyDealsActivity.this.viewPrefs.getBoolean("isOfferGridView", false)) {
                    try {
                        lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    } catch (Exception e) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                    }
                } else {
                    try {
                        lastVisiblePosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    } catch (Exception e2) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    }
                }
                // A next page is requested when the last loaded item is on screen, more products
                // remain and no request is pending. Example: loadedCount 20, totalProducts 45,
                // last visible position 19 gives page 2; after it arrives, loadedCount 40 and
                // position 39 give page 3.
                if (lastVisiblePosition == DailyDealsActivity.this.loadedCount - 1 && loadedCount < totalProducts && !loadingMore) {
                    DailyDealsActivity.this.findViewById(R.id.listcategoryRequestBar).setVisibility(View.VISIBLE);
                    DailyDealsActivity.this.loadingMore = true;
                    DailyDealsActivity.this.currentPage++;
                    if (!searchQuery.isEmpty()) {
                        new ApiRequestTask(DailyDealsActivity.this).execute(new String[]{"productSearch", DailyDealsActivity.this.buildRequestParams().toString()});
                    } else if (DailyDealsActivity.this.extras.containsKey("manufacturer_id")) {
                        new ApiRequestTask(DailyDealsActivity.this).execute(new String[]{"manufacturerInfo", DailyDealsActivity.this.buildRequestParams().toString()});
                    } else {
                        new ApiRequestTask(DailyDealsActivity.this).execute(new String[]{"getOffers", DailyDealsActivity.this.buildRequestParams().toString()});
                    }
                }
            } catch (NumberFormatException e3) {
                e3.printStackTrace();
            }
        }
    };

    /**
     * First page of a search: reads product_total, records search analytics, then builds the
     * adapter and attaches the scroll listener. Zero results show the empty-result layout and
     * return before any adapter is set.
     */
    public void productSearchResponse(String jsonString) {
        String categoryIdEmpty = "";
        try {
            responseJson = new JSONObject(jsonString);
            totalProducts = responseJson.getInt("product_total");
            findViewById(R.id.listcategoryProgressBar).setVisibility(View.GONE);
            SearchAnalytics searchAnalytics = new SearchAnalytics(this, this.app4);
            String productIds=null;
            if (totalProducts == 0) {
                responseJson.optJSONArray("products");
                // On zero results hasResults is passed as it stands, which is false unless an
                // earlier search in this activity found products.
                searchAnalytics.trackSearch(searchQuery, categoryIdEmpty, 0, hasResults);
                findViewById(R.id.EmptyCategoryNotificationLayout).setVisibility(View.VISIBLE);
                return;
            }
            hasResults = true;
            JSONArray products = responseJson.getJSONArray("products");
            // ArrayList.toString gives text such as "[12, 15, 20]", and that text is what
            // analytics receives as the product ID list.
            productIds = String.valueOf(productIds(products));
            responseJson.optJSONArray("products");

            searchAnalytics.trackSearch(searchQuery, productIds, totalProducts, hasResults);
            // The flag only ever becomes true, and only when the field reads "true".
            if (responseJson.has("product_title_status") && responseJson.getString("product_title_status").equalsIgnoreCase("true")) {
                productTitleVisible = responseJson.getBoolean("product_title_status");
            }
            if (!responseJson.has("price_color") || responseJson.getString("price_color").equalsIgnoreCase(categoryIdEmpty)) {
                String priceColor = ThemeColors.priceColor;
            } else {
                responseJson.getString("price_color");
            }

            TextView notificationTextView = findViewById(R.id.notificationMessage);
            this.productAdapter = null;
            try {
                notificationTextView.setText("Total " + totalProducts + " " + getResources().getString(R.string.items_found));
                productAdapter = new ProductAdapter(this, parseProducts(responseJson.getJSONArray("products")), ThemeColors.accentColor, productTitleVisible, categoryIdEmpty, this.app4,thisActivity,true);
                // loadedCount counts this page's products so that the load-more check can see when
                // the last one is on screen.
                loadedCount += responseJson.getJSONArray("products").length();
                responseJson.toString(3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.productList.setAdapter(productAdapter);
            // The scroll listener is attached only after an adapter exists, so no page request can
            // be sent before the first page is shown.
            this.productList.addOnScrollListener(scrollListener);
            findViewById(R.id.listCategoryContainer).setVisibility(View.VISIBLE);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Appends a further search page, logs a Facebook search event and a Firebase "search" event
     * for that page with the overall total, then clears loadingMore. A parse error leaves
     * loadingMore true, which stops further paging.
     */
    public void productSearchResponseLazyLoad(String jsonString) {
        try {
            responseJson = new JSONObject(jsonString);
            findViewById(R.id.listcategoryRequestBar).setVisibility(View.GONE);
            JSONArray productsJsonArray = responseJson.getJSONArray("products");
            loadedCount += productsJsonArray.length();
            DoduaeApplication application = this.app4;
            AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            application.getTracker();
            String productIdList = String.valueOf(productIds(productsJsonArray));
            String query = searchQuery;
            int total = totalProducts;
            // fb_success is 1 when an earlier first page reported products, else 0.
            int success = hasResults ? 1 : 0;
            Bundle searchParams = new Bundle();
            searchParams.putString("fb_content_type", "product");
            searchParams.putString("fb_search_string", query);
            searchParams.putInt("fb_success", success);
            searchParams.putString("fb_content_id", productIdList);
            searchParams.putInt("fb_num_items", total);
            eventLogger.logEvent("fb_mobile_search", searchParams);
            Bundle searchEvent = new Bundle();
            searchEvent.putString("search_term", query);
            firebaseAnalytics.logEvent("search", searchEvent);
            productAdapter.addProducts(parseProducts(productsJsonArray));
            productAdapter.notifyDataSetChanged();
            loadingMore = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First page of offers: caches the response when online, shows the tabs and fills them once,
     * loads the top banner, starts the countdown, builds the adapter and sends a promotion
     * analytics event. The steps after the try block run even when parsing failed, so the list may
     * then get a null adapter.
     */
    public void getOffersResponse(String jsonString) {
        String categoryIdEmpty = "";
        try {

            findViewById(R.id.listcategoryProgressBar).setVisibility(View.GONE);
            if (MainActivity2.networkAvailable) {
                Log.i("CategoryActivity", "Inserting In Database");
                // The key is the category ID, matching the lookup onCreate makes when offline.
                this.responseCache.saveResponse("offersData", jsonString, "" + this.categoryId);
            }
            if (categoryTabs.getVisibility() != View.VISIBLE) {
                categoryTabs.setVisibility(View.VISIBLE);
            }
            responseJson = new JSONObject(jsonString);
            JSONObject offersJsonObject = responseJson.getJSONObject("offersData");
            if (offersJsonObject.has("title") && !offersJsonObject.getString("title").equalsIgnoreCase(categoryIdEmpty)) {
                // A non-empty title replaces categoryName, which the analytics calls at the end
                // then report.
                categoryName = offersJsonObject.getString("title");
            }
            totalProducts = offersJsonObject.getInt("product_total");
            if (offersJsonObject.has("categories") && offersJsonObject.getJSONArray("categories").length() != 0) {
                // Tabs are built only when none exist, so later tab and sort reloads, which come
                // back through this handler, do not add duplicates.
                if (categoryTabs.getTabCount() <= 0) {
                    populateCategoryTabs();
                }
            }
            TextView notificationTextView = findViewById(R.id.notificationMessage);
            // The adapter is rebuilt only when products are present; an empty page leaves it null.
            productAdapter = null;
            if (offersJsonObject.has("top_banners") && offersJsonObject.optJSONObject("top_banners") != null) {
                String bannerUrl = offersJsonObject.getJSONObject("top_banners").getString("image");
                ImageView bannerImageView = findViewById(R.id.topBanner);
                ProgressBar progressBar = findViewById(R.id.progrestBarinImage1);
                // The banner height is the width divided by 1.9, cast to int; for example, a width
                // of 1080 gives 568.
                ImageLoader.loadWithProgressFit(bannerImageView, progressBar, bannerUrl, screenWidth, (int) (((double) screenWidth) / 1.9d));
            } else {
                findViewById(R.id.topBanner).setVisibility(View.GONE);
            }
            String startDateString = offersJsonObject.getString("counter_date_start");
            String endDateString = offersJsonObject.getString("counter_date_end");
            Date currentDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy  hh:mm a");
            // Date.parse reads each server date, and formatting then re-parsing with this pattern
            // drops the seconds, so 10:15:42 becomes 10:15:00.
            String formattedStartDate = dateFormat.format(Date.parse(startDateString));
            String formattedEndDate = dateFormat.format(Date.parse(endDateString));
            Date startDate = dateFormat.parse(formattedStartDate);
            Date endDate = dateFormat.parse(formattedEndDate);
            long startTimestamp = startDate.getTime();
            long endTimestamp = endDate.getTime();
            long currentTimestamp = currentDate.getTime();
            // Not yet started: the countdown is shown and runs to the start time. Already ended:
            // startCountdown receives 0. Otherwise it runs to the end time. For example, with a
            // start of 09:00, an end of 18:00 and the time now 12:00, it counts down to 18:00.
            if (startDate.after(currentDate)) {
                findViewById(R.id.countdownLayout).setVisibility(View.VISIBLE);
                startCountdown(startTimestamp);
            } else if (endDate.before(currentDate)) {
                startCountdown(0);
            } else {
                startCountdown(endTimestamp);
            }
            if (offersJsonObject.has("product_title_status") && offersJsonObject.getString("product_title_status").equalsIgnoreCase("true")) {
                productTitleVisible = offersJsonObject.getBoolean("product_title_status");
            }
            if (!offersJsonObject.has("price_color") || offersJsonObject.getString("price_color").equalsIgnoreCase(categoryIdEmpty)) {
                String priceColor = ThemeColors.priceColor;
            } else {
                offersJsonObject.getString("price_color");
            }
            // Products are read from offersData here, not from the top level as in search
            // responses.
            if (offersJsonObject.has("products") && offersJsonObject.getJSONArray("products").length() != 0) {
                productAdapter = new ProductAdapter(this, parseProducts(offersJsonObject.getJSONArray("products")), ThemeColors.accentColor, productTitleVisible, categoryIdEmpty, app4,thisActivity,false);
                loadedCount += offersJsonObject.getJSONArray("products").length();
            }
            productTracker.trackOfferList(categoryId, currentPage, totalProducts, offersJsonObject.optString("title"), offersJsonObject.getJSONArray("products"));
            // Whether banners has an image decides the countdown's final visibility, and in that
            // case another countdown is started with the same target. A missing banners object
            // throws, which skips this step and leaves the visibility as set above.
            if (offersJsonObject.getJSONObject("banners").has("image")) {
                findViewById(R.id.countdownLayout).setVisibility(View.VISIBLE);
                if (startDate.after(currentDate)) {
                    startCountdown(startTimestamp);
                } else if (endDate.before(currentDate)) {
                    startCountdown(0);
                } else {
                    startCountdown(endTimestamp);
                }
            } else {
                findViewById(R.id.countdownLayout).setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e2) {
            e2.printStackTrace();
        }
        productList.setAdapter(productAdapter);
        productList.addOnScrollListener(scrollListener);
        if (drawerLayout != null) {
            drawerLayout.setVisibility(View.VISIBLE);
        }
        // Reports the deals list to Analytics as one promotion with this category's ID and name,
        // and sets the screen name to categoryName.
        Promotion eventCategoryParams = new Promotion();
        eventCategoryParams.setId(categoryId);
        eventCategoryParams.setName(categoryName);
        eventCategoryParams.setCreative("Offers and Deals");
        eventCategoryParams.setPosition("Deals_slot");
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
        event.addPromotion(eventCategoryParams);
        analyticsTracker.setScreenName(categoryName);
        analyticsTracker.send(event.build());
    }

    /**
     * Appends a further page of offers, clears loadingMore and tracks the page. responseJson is
     * not replaced, so the tabs and sort labels from the first page stay in use.
     */
    public void getOffersResponseLazyLoad(String jsonString) {
        try {
            JSONObject response = new JSONObject(jsonString);
            findViewById(R.id.listcategoryRequestBar).setVisibility(View.GONE);
            // Offers pages come from offersData.products; with a search query or queryStringJSON
            // the products come from a top-level productCollection array.
            JSONArray productsJsonArray = searchQuery.isEmpty() && queryJson == null ? response.getJSONObject("offersData").getJSONArray("products") : response.getJSONArray("productCollection");
            loadedCount += productsJsonArray.length();
            this.productAdapter.addProducts(parseProducts(productsJsonArray));
            this.productAdapter.notifyDataSetChanged();
            this.loadingMore = false;
            productTracker.trackOfferList(categoryId, currentPage, totalProducts, categoryName, productsJsonArray);
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
    }


    /**
     * First page for a manufacturer: caches it when online, reads manufacturers.product_total,
     * then builds the adapter from manufacturers.products. The two try blocks are separate, so the
     * adapter is still attempted after a failure in the first.
     */
    public void manufacturerInfoResponse(String jsonString) {
        try {
            if (MainActivity2.networkAvailable) {
                Log.i("CategoryActivity", "Inserting In Database");
                this.responseCache.saveResponse("manufacturerInfo", jsonString, "" + this.manufacturerId);
            }
            findViewById(R.id.listcategoryProgressBar).setVisibility(View.GONE);
            responseJson = new JSONObject(jsonString);
            totalProducts = responseJson.getJSONObject("manufacturers").getInt("product_total");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextView notificationTextView = findViewById(R.id.notificationMessage);
        productAdapter = null;
        try {
            notificationTextView.setText("Total " + totalProducts + " " + getResources().getString(R.string.items_found));
            productAdapter = new ProductAdapter(this, parseProducts(responseJson.getJSONObject("manufacturers").getJSONArray("products")), ThemeColors.accentColor, productTitleVisible, "", app4,thisActivity,false);
            loadedCount += responseJson.getJSONObject("manufacturers").getJSONArray("products").length();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        productList.setAdapter(productAdapter);
        productList.addOnScrollListener(scrollListener);
    }

    /**
     * Appends a further manufacturer page and clears loadingMore.
     */
    public void manufacturerInfoResponseLazyLoad(String jsonString) {
        try {
            responseJson = new JSONObject(jsonString);
            findViewById(R.id.listcategoryRequestBar).setVisibility(View.GONE);
            JSONArray productsJsonArray = responseJson.getJSONObject("manufacturers").getJSONArray("products");
            loadedCount += productsJsonArray.length();
            productAdapter.addProducts(parseProducts(productsJsonArray));
            productAdapter.notifyDataSetChanged();
            loadingMore = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the add-to-cart reply: dismisses the loading dialogs, and when "error" is "0" flies
     * the product image into the cart button, closes an open options dialog and tracks the event.
     * Any other "error" value shows the cannot-add message.
     */
    public void addToCartResponse(String jsonString) {
        String categoryIdEmpty = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            MainActivity2.dismissLoadingDialog();
            if (ProductAdapter.progressDialog != null) {
                ProductAdapter.progressDialog.dismiss();
            }
            if (jsonObject.getString("error").equalsIgnoreCase("0")) {
                String total = jsonObject.getString("total");
                // The text before the first space of "total" is passed to the animation listener;
                // for example, "3 item(s) - $20.00" gives "3". The value needs at least one space.
                total = total.substring(categoryIdEmpty.length(), total.indexOf(" "));
                // findViewByPosition returns null for a row that is not laid out, and then the
                // animation is skipped.
                View view = productList.getLayoutManager().findViewByPosition(clickedPosition);
                if (!(view == null || view.findViewById(R.id.productImage) == null)) {
                    ImageView localImageView = view.findViewById(R.id.productImage);
                    if (cartButton != null) {
                        FlyAnimationBuilder flyAnimationBuilder = new FlyAnimationBuilder();
                        flyAnimationBuilder.attachActivity(this);
                        flyAnimationBuilder.setSourceView(localImageView);
                        flyAnimationBuilder.duration = 500;
                        flyAnimationBuilder.setTargetView(cartButton);
                        flyAnimationBuilder.listener = new CartAnimationListener(this, localImageView, total);
                        flyAnimationBuilder.start();
                    }
                }
                if (!(getSupportFragmentManager().findFragmentByTag("productOptions") == null || !getSupportFragmentManager().findFragmentByTag("productOptions").isVisible())) {
                    ((ProductOptionsDialog) getSupportFragmentManager().findFragmentByTag("productOptions")).dismiss();
                }
                // cartAction is the event stored by onResult, so that callback must have run for
                // the added item before this reply.
                cartAction.track(this, app4);
                return;
            }
            showMessage(getResources().getString(R.string.error), getResources().getString(R.string.cannot_added));
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
    }
    /**
     * Gives one entry per product, in array order, and "" where product_id is missing, so its size
     * always equals the array length.
     */
    public static ArrayList productIds(JSONArray productsResponse) throws JSONException {
        ArrayList productIds = new ArrayList();
        JSONObject productObject;
        for (int i = 0; i < productsResponse.length(); i++) {
            productObject = productsResponse.getJSONObject(i);
            String productId = productObject.has("product_id") ? productObject.getString("product_id") : "";
            productIds.add(productId);
        }
        return productIds;
    }
    /**
     * Custom collections read products and product_total from the top level and hide the
     * total-count message. A parse error leaves the list without an adapter or scroll listener.
     */
    public void customCollectionResponse(String jsonString) {
        String categoryIdEmpty = "";
        try {
            JSONObject mainObject = new JSONObject(jsonString);
            JSONArray productsArray = mainObject.getJSONArray("products");
            totalProducts = mainObject.getInt("product_total");
            TextView notificationTextView = findViewById(R.id.notificationMessage);
            notificationTextView.setVisibility(View.GONE);
            productAdapter = new ProductAdapter(this, parseProducts(productsArray), ThemeColors.accentColor, productTitleVisible, categoryIdEmpty, app4,thisActivity,false);
            loadedCount += productsArray.length();
            productList.setAdapter(productAdapter);
            productList.addOnScrollListener(scrollListener);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    public void addToWishlistResponse(String jsonString) {
        try {
            JSONObject wishlistJsonObject = new JSONObject(jsonString);
            dismissLoadingDialog();
            ProductAdapter.progressDialog.dismiss();
            Spanned message = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            // Success sets the title and tracks the wishlist add only when a message is present;
            // an error reply gets the error title.
            if (wishlistJsonObject.getString("error").equalsIgnoreCase("0")) {
                if (wishlistJsonObject.has("message")) {
                    builder.setTitle(getResources().getString(R.string.Success));
                    WishlistAnalytics wishlistItem = new WishlistAnalytics(this, app4);
                    wishlistItem.trackAddToWishlist(ProductAdapter.selectedProductName, ProductAdapter.selectedProductId, ProductAdapter.selectedPrice);

                }
            } else {
                builder.setTitle(getResources().getString(R.string.Error));
            }
            builder.setNegativeButton(getResources().getString(android.R.string.ok), new DismissDialogListener());
            // "info" is preferred over "message" as dialog text. If neither exists, getString
            // throws, and the catch below means no dialog is shown.
            if (wishlistJsonObject.has("info")) {
                message = Html.fromHtml(wishlistJsonObject.getString("info"));
            } else {
                message = Html.fromHtml(wishlistJsonObject.getString("message"));
            }
            builder.setMessage(message);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the sort dialog with the current sort and the server's sort labels; it does nothing
     * until a first response has set responseJson.
     */
    public void sortBy(View v) {
        if (responseJson != null) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                SortDialogFragment sortDialog = new SortDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putStringArray("selectedSort", sortParams);
                // The labels come from the top level for search, from manufacturers for a
                // manufacturer, and from offersData otherwise, matching where each response keeps
                // its "sorts" array.
                if (!searchQuery.equalsIgnoreCase("")) {
                    bundle.putString("sortingLabels", responseJson.getJSONArray("sorts").toString());
                } else if (extras.containsKey("manufacturer_id")) {
                    bundle.putString("sortingLabels", responseJson.getJSONObject("manufacturers").getJSONArray("sorts").toString());
                } else {
                    bundle.putString("sortingLabels", responseJson.getJSONObject("offersData").getJSONArray("sorts").toString());
                }
                sortDialog.setArguments(bundle);
                sortDialog.setCancelable(true);
                sortDialog.show(fragmentManager, "sorter");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }

    /**
     * A currency change restarts the app through SplashScreen with the CreateNewCategoryList
     * extra; finish only marks this activity to close, so startActivity still runs.
     */
    public void currencyResponse(String jsonString) {
        try {
            Intent intent = new Intent(getBaseContext(), SplashScreen.class);
            intent.putExtra("CreateNewCategoryList", "");
            finish();
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same restart path as a currency change.
     */
    public void languageResponse(String jsonString) {
        try {
            Intent intent = new Intent(getBaseContext(), SplashScreen.class);
            intent.putExtra("CreateNewCategoryList", "");
            finish();
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void home(View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 reloads page 1 of offers, with the current filters.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            currentPage = 1;
            loadedCount = 0;
            findViewById(R.id.listcategoryProgressBar).setVisibility(View.VISIBLE);
            // Result code OK for request 1 always reloads through "getOffers", using
            // buildRequestParams with the current sub category, sort and filters.
            new ApiRequestTask(this).execute(new String[]{"getOffers", buildRequestParams().toString()});
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // When the activity was opened from a notification, going back opens HomeActivity instead
        // of leaving the task empty.
        if (extras.containsKey("isNotification")) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

   @Override
    public final void onResume() {
        super.onResume();

       // The cart badge count comes from "cartItems" in customerData, default "0". It is applied
       // to the toolbar item and the floating cart button, and both icons must be LayerDrawables
       // for the cast to work.
       SharedPreferences configurationPreferences = getSharedPreferences("customerData", Context.MODE_PRIVATE);
        if (cartItem != null) {
            AppUtils.setBadgeCount(this, (LayerDrawable) cartItem.getIcon(), configurationPreferences.getString("cartItems", "0"));

        }
        if (this.cartButton != null) {
            AppUtils.setBadgeCount(this, (LayerDrawable) this.cartButton.getDrawable(), configurationPreferences.getString("cartItems", "0"));
        }
    }

    @Override
    public final void onItemSelectionChanged(ProductItem item, boolean selected) {
        if (item != null) {
            ProductActions listTracker = this.productTracker;
            String price = item.specialPrice;
            // The price is parsed from specialPrice, or from regularPrice when specialPrice is empty
            // or "false". Double.parseDouble throws if the parsed result is not a number.
            if (price.equalsIgnoreCase("") || price.equalsIgnoreCase("false")) {
                price = item.regularPrice;
            }
            String productPrice = PriceFormatter.toNumberString(price);
            Bundle bundle = new Bundle();
            bundle.putString("item_id", item.productId);
            bundle.putString("item_name", item.productName);
            bundle.putString("item_category", categoryName);
            bundle.putDouble("price", Double.parseDouble(productPrice));
            Bundle itemList= new Bundle();
            itemList.putString("item_list_id", categoryId);
            itemList.putString("item_list_name", categoryName);
            itemList.putParcelableArray("items", new Parcelable[]{bundle});
            // Logs "select_promotion" through the product tracker with this list's category ID and
            // name and a single item bundle.
            listTracker.analytics.logEvent("select_promotion", itemList);
        }
    }

    @Override
    public final void onResult(int productId, String productName, String productImage, String productModel, String price, String originalPrice, String discount, String quantity, LinkedHashMap options, int productPosition) {
        // Only stores the pending cart event and row position; addToCartResponse uses both when
        // the server reply arrives. A newer call replaces the older pending event.
        AddToCartEvent.Builder builder = new AddToCartEvent.Builder();
        builder.productId = String.valueOf(productId);
        builder.productName = productName;
        builder.category = categoryName;
        builder.quantity = quantity;
        builder.price = price;
        discount.equalsIgnoreCase("");
        builder.originalPrice = originalPrice;
        builder.setOptions(options);
        this.cartAction=new AddToCartEvent(builder);
        this.clickedPosition = productPosition;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The menu must contain all four items, since findItem returns null for a missing one.
        // Only the bell is left visible.
        MenuItem bellItem = menu.findItem(R.id.action_bell);
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        MenuItem myOrdersItem = menu.findItem(R.id.myorders);
        MenuItem cartItem = menu.findItem(R.id.action_cart);
        bellItem.setVisible(true);
        settingsItem.setVisible(false);
        cartItem.setVisible(false);
        myOrdersItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onSorterDismissed() {
    }

    /**
     * Search modes get the main menu with search history and account items; every other mode uses
     * the base class menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intent sintent= getIntent();
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction()) || getIntent().getExtras().containsKey("searchTerm")) {

            getMenuInflater().inflate(R.menu.main, menu);
            this.menu = menu;

            final SharedPreferences.Editor editor = searchPrefs.edit();
            menu.findItem(R.id.search);
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            HashSet<String> defStringSet = new HashSet<>();
            // The set returned by SharedPreferences must not be changed, so it is copied before
            // use.
            Set<String> stringSet = new HashSet<>(searchPrefs.getStringSet("search", defStringSet));
            searchHistory.add(searchQuery);

            if (searchPrefs == null) {
                defStringSet.add("No History");
            }

            // Up to ten stored terms are merged with the current query and saved, so the saved set
            // can grow to eleven.
            if (stringSet.size() <= 10) {
                searchHistory.addAll(stringSet);
                editor.putStringSet("search", searchHistory);
                String searchPrefsHistory = String.valueOf(searchPrefs.getStringSet("search", searchHistory));
                editor.apply();
            } else if (stringSet.size() > 10) {
                // drop the last stored term before saving the new one
                String lastTerm=null;
                for (String key : stringSet) {
                    lastTerm=key;

                }
                stringSet.remove(lastTerm);

                searchHistory.addAll(stringSet);
                searchHistory.add(searchQuery);
                editor.putStringSet("search", searchHistory);
                editor.commit();
            }


            boolean islogin;
            SharedPreferences configurationPreferences = getSharedPreferences("customerData", Context.MODE_PRIVATE);
            islogin = configurationPreferences.getBoolean("isLoggedIn", false);
            String sellerStatus = configurationPreferences.getString("isSeller", "");

            MenuItem loginItem = menu.findItem(R.id.login);
            MenuItem signupItem = menu.findItem(R.id.signup);
            MenuItem marketPlaceItem = menu.findItem(R.id.marketPlace);
            marketPlaceItem.setVisible(true);

            // Login and signup items are hidden for a logged-in customer, and seller status "1"
            // also shows the seller dashboard and seller orders.
            if (islogin) {

                loginItem.setVisible(false);
                signupItem.setVisible(false);
                if (sellerStatus.equalsIgnoreCase("1")) {
                    MenuItem sellerDashboardItem = menu.findItem(R.id.sellerDashboard);
                    sellerDashboardItem.setVisible(true);
                    MenuItem sellerOrderItem = menu.findItem(R.id.sellerOrder);
                    sellerOrderItem.setVisible(true);
                }
            }

            return true;

        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }



}
