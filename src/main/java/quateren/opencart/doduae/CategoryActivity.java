/*
 * Shows a paged product list for one source, picked from the launching intent's extras: a search,
 * a category path, a seller, an offers page ("deals" or "promotion"), a custom collection or all
 * products. onCreate picks the layout and theme colour, builds the first request and sends it
 * through ApiRequestTask. When offline, category and seller screens fall back to a cached response
 * instead. First-page handlers such as productCategoryResponse, getOffersResponse and
 * productSearchResponse fill the list, attach the scroll listener and ask for filters; the scroll
 * listener then appends further pages through the *ResponseLazyLoad handlers. pageNumber,
 * loadedCount, productTotal and loadingMore are the paging state they share. Filter and sort
 * choices come back through onFiltersSelected, which requests page one again with
 * buildRequestParams.
 */
package quateren.opencart.doduae;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import color.ErrorDispatcher;
import color.ResultDispatcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.Promotion;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Future;

import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.fragments.FilterMenuFragment;

import app.cart2.ProductOptionsDialog;

import app.analytics.ProductActions;
import app.analytics.SearchAnalytics;
import app.analytics.WishlistAnalytics;

import animation.FlyAnimationBuilder;

import app.filter.BackgroundExecutor;
import app.filter.DebouncedFilterMap;
import app.filter.FilterTypes;

import app.callbacks2.CallbackHandler;

import app.network.ApiRequestTask;
import app.network.AuthTask;

import app.ui.AppBaseActivity;
import app.ui.AppUtils;
import app.slider.CartAnimationListener;
import app.ui.CartItemChangeListener;
import app.ui.CategoryMapLoader;
import app.ui.CategoryCountdownTimer;
import app.ui.CategoryRow;
import app.ui.ImageLoader;
import app.ui.ItemResultListener;
import app.ui.MainActivity2;
import app.ui.ProductAdapter;
import app.ui.ProductDetails;
import app.ui.ProductItem;
import app.ui.SearchFragment;
import app.ui.SubcategoryItem;
import app.ui.ToolbarTitleListener;

import viewmodel.FilterResult;

import events.AddToCartEvent;

import db.DbCache;

import tasks.FutureCallbackTask;

import config.AppConfig;
import theme.ThemeColors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces through which product items, the filter panel, cart actions
 * and the sort sheet report back; most state sits in public fields shared by the handlers below.
 */
public class CategoryActivity extends AppBaseActivity implements ItemResultListener, FilterMenuFragment.FilterSelectionListener , CartItemChangeListener, SortDialogFragment.SortListener {

    /**
     * 1-based page of the last request; the scroll listener increments it before each further
     * page, and onFiltersSelected and onActivityResult put it back to 1.
     */
    public  int pageNumber = 1;
    /**
     * Stops a second page being requested while one is in flight: the scroll listener sets it, and
     * each lazy-load handler clears it once its products are appended.
     */
    public boolean loadingMore = false;
    public  int screenWidth;
    /**
     * Empty unless the screen was opened as a search; when non-empty, the first request, filter
     * reloads and further pages go to productSearch with a "search" key.
     */
    public  String searchQuery="";
    /**
     * Filled by setCategories with a single "View" group whose rows are the response's
     * subcategories.
     */
    public ArrayList filterCategories;
    /**
     * Static, so one map is shared by all instances; each onCreate replaces it and each onResume
     * restores the resumed screen's own map.
     */
    public static DebouncedFilterMap<String, String> filterMap;
    /**
     * The map this screen owns; the static field points at it only while this screen is the one
     * last created or resumed.
     */
    private DebouncedFilterMap<String, String> screenFilterMap;
    /**
     * Sort key and order, in that order; an empty string leaves that parameter out of the request.
     * The sort_data extra or a sort or filter choice replaces the whole array.
     */
    public  String[] sortParams = new String[]{"",""};
    /**
     * responseJson holds the last parsed product response and is where sortBy and the sort tab
     * read "sorts". filterJson holds the filter response behind the tabs; while it is null,
     * first-page handlers ask for filters again.
     */
    public JSONObject responseJson, filterJson;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public BackgroundExecutor threadPool;
    public SharedPreferences viewPrefs;
    public SharedPreferences configurationPrefs;
    public ProductAdapter adapter;
    public DbCache cacheHelper;
    /**
     * Filter string from the launching intent; when non-empty it is sent as "filter", and
     * buildFilterQuery prefers it over the panel's selections.
     */
    public  String uriFilter = null;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    /**
     * categoryId is the "path" value for categories and offers and also the cache key; for a
     * seller it is set to the seller id as well. queryJson only decides, in the lazy-load
     * handlers, that productCollection is read.
     */
    public String categoryId, queryJson, customId, sellerId;
    public String categoryTitle = "";
    /**
     * Total the server reports for the current source; paging stops once loadedCount reaches it,
     * and updateApplyFilterText buckets it for the panel's button.
     */
    public  int productTotal = 0;
    public FloatingActionButton scrollTopFab;
    public ImageView cartButton;
    public DoduaeApplication app3;
    public SharedPreferences searchPrefs;
    public  HashSet searchHistory;
    public Bundle extras;
    public  boolean searchResultShown = false;
    /**
     * Products currently in the adapter, summed over pages; the scroll listener compares the last
     * visible position with loadedCount - 1 to know the end is on screen.
     */
    public int loadedCount;
    public TabLayout tabLayout;
    public CategoryActivity activityRef;
    /**
     * Angles for the next arrow animation. rotateArrow swaps them after each run, so one pair is
     * shared by every tab's arrow.
     */
    public int rotateFrom = 0;
    public int rotateTo = 180;
    /**
     * Passed to each new ProductAdapter; productCategoryResponse sets it from the response, while
     * the offers and search handlers only ever set it to true.
     */
    public  boolean showProductTitle = true;
    public TextView daysView, hoursView, minutesView, secondsView;
    public RelativeLayout filterContainer;
    public FilterResult filterViewModel;

    /**
     * Built by onResult when an item is added and tracked by addToCartResponse on success, so
     * onResult must run before that reply arrives.
     */
    public AddToCartEvent cartRequest;
    public ProductActions productActions;
    /**
     * Adapter position of the item last added, used to find its cell for the fly-to-cart
     * animation.
     */
    public int cartPosition;
    /**
     * Position offset for impressions of lazily loaded category pages: page two is tracked from
     * position 21, page three from 41, and so on.
     */
    public  int lazyOffset = 20;

    /**
     * Builds the screen from the intent extras in three passes: layout, then source and theme
     * colour, then the first request. Each pass re-reads the extras rather than a stored mode, so
     * their checks must agree. The extras must be present, since the layout and the later branches
     * use them without a null check.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_navigation_drawer);
        updateNetworkStatus();
        app3 = (DoduaeApplication) getApplication();
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.base_content_frame);
        View categoryScreen = null;
        SharedPreferences colorPrefs = getSharedPreferences("configureView", MODE_PRIVATE);
        // Scoped to this activity, so fragments that ask the activity's provider get the same
        // instance; tab selections and the apply button text travel through it.
        filterViewModel = new ViewModelProvider(this).get(FilterResult.class);
        extras = getIntent().getExtras();
        if (extras != null) {
            // Offers pages get the deals layout with banner and countdown, sellers get their own
            // collapsing layout, and every other source gets the plain category layout.
            if ((extras.getString("ID", "").equals("deals") || extras.getString("ID", "").equals("promotion"))) {
                categoryScreen = getLayoutInflater().inflate(R.layout.activity_daily_deals, null);
                contentFrameLayout.addView(categoryScreen);
                // The filter panel goes in here: the layout is also DailyDealsActivity's, which takes no filter selections.
                getSupportFragmentManager().beginTransaction().replace(R.id.filter_container_frame, new FilterMenuFragment()).commit();
            } else if (extras.containsKey("seller_id")){
                categoryScreen = getLayoutInflater().inflate(R.layout.activity_category_seller_layout, null);
                contentFrameLayout.addView(categoryScreen);
            }else{
                categoryScreen = getLayoutInflater().inflate(R.layout.activity_category, null);
                contentFrameLayout.addView(categoryScreen);
            }
        }
        // These lookups run for every layout, so each inflated layout is expected to hold the
        // tabs, the subcategory strip and the toolbar.
        tabLayout =  categoryScreen.findViewById(R.id.tabs);
        filterContainer =  findViewById(R.id.subCatryLayout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchHistory = new HashSet();
        // A new map per screen; putting it in the static field makes it the one buildFilterQuery
        // reads until another screen replaces it.
        screenFilterMap = new DebouncedFilterMap<>(new ResultDispatcher(10, this));
        filterMap = screenFilterMap;
        productActions = new ProductActions(this,app3);
        activityRef = this;
        toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        TextView subtitle = (TextView)toolbar.findViewById(R.id.toolbar_subtitle);
        searchPrefs = getSharedPreferences("SearchResult", MODE_PRIVATE);
        if (extras != null) {
            if(extras.containsKey("UriFilterString")){
                uriFilter = extras.getString("UriFilterString", null);
            }
            // Carries a sort chosen on an earlier screen. It replaces the {"",""} default, so it
            // must have two slots, as buildRequestParams reads both.
            if (extras.containsKey("sort_data")) {
                sortParams = extras.getStringArray("sort_data");
            }
            // The three search-like modes (system search, searchTerm, queryStringJSON) use the
            // search colour and hide the subcategory strip. Later checks use searchQuery as the
            // search flag, so queryStringJSON alone does not send a search.
            if(android.content.Intent.ACTION_SEARCH.equals(getIntent().getAction()) ){
                searchQuery = getIntent().getStringExtra(SearchManager.QUERY);
                setTitle(searchQuery);
                toolbarTitle.setText(searchQuery);
                ThemeColors.themeColor = colorPrefs.getString("Search_Color", AppConfig.defaultColor);
                filterContainer.setVisibility(View.GONE);
            }
            else if (extras.containsKey("searchTerm")) {
                searchQuery = extras.getString("searchTerm");
                setTitle(searchQuery);
                toolbarTitle.setText(searchQuery);
                ThemeColors.themeColor = colorPrefs.getString("Search_Color", AppConfig.defaultColor);
                filterContainer.setVisibility(View.GONE);
            } else if(extras.containsKey("queryStringJSON")){
                queryJson = extras.getString("queryStringJSON");
                ThemeColors.themeColor = colorPrefs.getString("Search_Color", AppConfig.defaultColor);
                filterContainer.setVisibility(View.GONE);
            }
            else {
                // Custom collections are keyed by "id" and titled from CATEGORY_NAME, which may
                // hold HTML and is rendered with Html.fromHtml.
                if (extras.containsKey("type") && extras.get("type").toString().equalsIgnoreCase("custom")) {
                    customId = extras.getString("id");
                    categoryTitle = extras.getString("CATEGORY_NAME");
                    if (categoryTitle != null && !categoryTitle.equalsIgnoreCase("")) {
                        setTitle(Html.fromHtml(categoryTitle));
                        toolbarTitle.setText(Html.fromHtml(categoryTitle));
                    }
                    filterContainer.setVisibility(View.GONE);
                    ThemeColors.themeColor = colorPrefs.getString("Category_Color", AppConfig.defaultColor);
                }else if (extras.containsKey("all_doduae_products")) {
                    categoryId = "0";
                    categoryTitle = getResources().getString(R.string.all_products_category_title);
                    toolbarTitle.setText(getResources().getString(R.string.all_products_category_title));
                    setTitle(getResources().getString(R.string.all_products_category_title));
                    categoryId = extras.getString("ID");
                    if (extras.getString("CATEGORY_NAME") != null && !extras.getString("CATEGORY_NAME").equalsIgnoreCase("")) {
                        categoryTitle = extras.getString("CATEGORY_NAME");
                        toolbarTitle.setText(categoryTitle);
                        setTitle(categoryTitle);
                    }
                }else {
                    // A seller's id doubles as categoryId, and the seller screen keeps whatever
                    // theme colour was already set.
                    if (extras.containsKey("seller_id")) {
                        categoryId = sellerId = extras.getString("seller_id");
                    } else {
                        // Regular category: ID becomes the "path" sent to the server and the cache
                        // key.
                        if (!extras.getString("ID").equalsIgnoreCase("deals") && !extras.getString("ID").equalsIgnoreCase("promotion")) {
                            categoryId = extras.getString("ID");
                            categoryTitle = extras.getString("CATEGORY_NAME");
                            ThemeColors.themeColor = colorPrefs.getString("Category_Color", AppConfig.defaultColor);
                            if (categoryTitle != null && !categoryTitle.equalsIgnoreCase("")) {
                                setTitle(Html.fromHtml(categoryTitle));
                                toolbarTitle.setText(Html.fromHtml(categoryTitle));
                            }
                        } else {
                            // Offers: ID stays "deals" or "promotion", which picks the theme
                            // colour here and the getOffers request later.
                            categoryId = extras.getString("ID");
                            if (extras.containsKey("CATEGORY_NAME")) {
                                categoryTitle = extras.getString("CATEGORY_NAME");
                                toolbarTitle.setText(Html.fromHtml(categoryTitle));
                            }
                            if (categoryId.equals("deals")) {
                                ThemeColors.themeColor = colorPrefs.getString("Deals_Color", AppConfig.defaultColor);
                            } else if (categoryId.equals("promotion")) {
                                ThemeColors.themeColor = colorPrefs.getString("Promotion_Color", AppConfig.defaultColor);
                            }
                        }
                    }
                    try {
                        if (extras.containsKey("drawerData")) {
                            new JSONObject(extras.getString("drawerData"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The status bar takes the chosen colour; Color.parseColor throws IllegalArgumentException
        // for a string it cannot parse, and nothing here catches it.
        getWindow().setStatusBarColor(Color.parseColor(ThemeColors.themeColor));
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // No item animator, so appended pages and adapter swaps redraw without change animations.
        recyclerView.setItemAnimator(null);
        scrollTopFab = ((FloatingActionButton) findViewById(R.id.floating_action_button));
        scrollTopFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
        // One scroller is reused for every tap; it lands with the first item at the top of the
        // list.
        final TopSmoothScroller smoothScroller = new TopSmoothScroller(getApplicationContext());
        scrollTopFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothScroller.setTargetPosition(0);
                recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                // The button hides at once; the scroll listener shows it again only after the list
                // passes position 4.
                scrollTopFab.hide();
            }
        });
        cartButton = (ImageView) findViewById(R.id.cart_floating_button);
        cartButton.setOnClickListener(cartClickListener);
        configurationPrefs = getSharedPreferences("configurationPreference", MODE_PRIVATE);
        screenWidth = getDisplayWidth();
        // Offers and seller screens colour the collapsing toolbar; a scrim alpha of 51 out of 255
        // is about 20% opacity. Only offers screens wire the countdown views, starting them at 00,
        // and add a ToolbarTitleListener to the app bar.
        if (categoryId != null && (categoryId.equals("deals") || categoryId.equals("promotion"))) {
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            collapsingToolbarLayout.setBackgroundColor(Color.parseColor(ThemeColors.themeColor));
            collapsingToolbarLayout.setContentScrimColor(Color.parseColor(ThemeColors.themeColor));
            collapsingToolbarLayout.setStatusBarScrimColor(Color.parseColor(ThemeColors.themeColor));
            collapsingToolbarLayout.getContentScrim().setAlpha(51);
            collapsingToolbarLayout.setTitleEnabled(false);
            daysView = findViewById(R.id.daysOfCounter);
            hoursView = findViewById(R.id.hoursOfCounter);
            minutesView = findViewById(R.id.minutesOfCounter);
            secondsView = findViewById(R.id.secondsOfCounter);
            daysView.setText("00");
            hoursView.setText("00");
            minutesView.setText("00");
            secondsView.setText("00");
            appBarLayout.addOnOffsetChangedListener(new ToolbarTitleListener(this));
        }else if (extras.containsKey("seller_id")){
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            collapsingToolbarLayout.setBackgroundColor(Color.parseColor(ThemeColors.themeColor));
            collapsingToolbarLayout.setContentScrimColor(Color.parseColor(ThemeColors.themeColor));
            collapsingToolbarLayout.setStatusBarScrimColor(Color.parseColor(ThemeColors.themeColor));
            collapsingToolbarLayout.getContentScrim().setAlpha(51);
            collapsingToolbarLayout.setTitleEnabled(true);
            toolbar.setBackgroundColor(Color.parseColor(ThemeColors.themeColor));
        }else{
            toolbar.setBackgroundColor(Color.parseColor(ThemeColors.themeColor));
        }
        // The choice saved by viewSwitcher picks the layout manager; the grid has two columns.
        viewPrefs = getSharedPreferences("categoryView", MODE_PRIVATE);
        if (viewPrefs.getBoolean("isGridView", false)){
            layoutManager = new LinearLayoutManager(this);
        }else{
            layoutManager = new GridLayoutManager(this, 2);
        }
        recyclerView.setLayoutManager(layoutManager);

        ((ProgressBar) findViewById(R.id.listcategoryRequestBar)).getIndeterminateDrawable().setColorFilter
                (Color.parseColor(ThemeColors.themeColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ProgressBar) findViewById(R.id.listcategoryProgressBar)).getIndeterminateDrawable().setColorFilter
                (Color.parseColor(ThemeColors.themeColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        // Full-screen spinner until a first-page handler hides it; the smaller request bar is the
        // one shown for further pages.
        findViewById(R.id.listcategoryProgressBar).setVisibility(View.VISIBLE);
        // Local store of raw responses keyed by request name and id; read below when offline and
        // written by the first-page handlers when online.
        cacheHelper = new DbCache(this);

        try {
            // First-page parameters: page 1, limit as the string "20" and the screen width, plus
            // filter, sort and order only when set.
            JSONObject params = new JSONObject();
            params.put("page", pageNumber);
            params.put("width", screenWidth);
            params.put("limit", "20");
            if(uriFilter != null && !uriFilter.equalsIgnoreCase("")){
                params.put("filter", uriFilter);
            }
            if (sortParams != null) {
                if (!sortParams[0].equalsIgnoreCase("")) {
                    params.put("sort", sortParams[0]);
                }
                if (!sortParams[1].equalsIgnoreCase("")) {
                    params.put("order", sortParams[1]);
                }
            }
            // A search takes priority over every other source, and no offline fallback is tried
            // for it.
            if (!searchQuery.isEmpty()) {
                params.put("search", searchQuery);
                new ApiRequestTask(this).execute(new String[]{"productSearch", params.toString()});
            } else {
                // Sellers and regular categories read the cached response when
                // MainActivity2.networkAvailable is false and hand it to the handler a live reply
                // would reach. Since the flag is still false, the handler does not save it again.
                // An empty or missing cache row shows the retry dialog.
                if (extras.containsKey("seller_id")){
                    if (MainActivity2.networkAvailable) {
                        params.put("seller_id", sellerId);
                        new ApiRequestTask(this).execute(new String[]{"getSellerProducts", params.toString()});
                    } else {
                        Cursor cursor = cacheHelper.query("getSellerProducts", "" + sellerId);
                        if (cursor != null) {
                            int count = cursor.getCount();
                            if (cursor.getCount() != 0) {
                                cursor.moveToFirst();
                                // Column 0 is what gets parsed as the response body.
                                String jsonStr = cursor.getString(0), idStr = cursor.getString(1), timestamp = cursor.getString(0);
                                cursor.close();
                                getSellerProductsResponse(jsonStr);
                            } else {
                                cursor.close();
                                showRetryDialog(CategoryActivity.this);
                            }
                        } else {
                            showRetryDialog(CategoryActivity.this);
                        }
                    }
                }else if (extras.containsKey("type") && extras.get("type").toString().equalsIgnoreCase("custom")) {
                    params.put("id", customId);
                    params.put("currency_code", configurationPrefs.getString("currencyCode", ""));
                    new ApiRequestTask(this).execute(new String[]{"customCollection", params.toString()});
                    findViewById(R.id.sort_by_button_layout).setVisibility(View.INVISIBLE);
                    findViewById(R.id.hiddenLine).setVisibility(View.VISIBLE);
                }else if (extras.containsKey("all_doduae_products")) {
                    params.put("currency_code", configurationPrefs.getString("currencyCode", ""));
                    new ApiRequestTask(this).execute(new String[]{"getAllProducts", params.toString()});
                }else if (extras.getString("ID", "").equals("deals") || extras.getString("ID", "").equals("promotion")) {
                    params.put("path", categoryId);
                    params.put("currency_code", configurationPrefs.getString("currencyCode", ""));
                    new ApiRequestTask(this).execute(new String[]{"getOffers", params.toString()});
                } else {
                    if (MainActivity2.networkAvailable) {
                        params.put("path", categoryId);
                        params.put("currency_code", configurationPrefs.getString("currencyCode", ""));
                        new ApiRequestTask(this).execute(new String[]{"productCategory", params.toString()});
                    } else {
                        Cursor cursor = cacheHelper.query("productCategory", "" + categoryId);
                        if (cursor != null && cursor.getCount() != 0) {
                            int count = cursor.getCount();
                            cursor.moveToFirst();
                            String jsonStr = cursor.getString(0), idStr = cursor.getString(1), timestamp = cursor.getString(0);
                            cursor.close();
                            productCategoryResponse(jsonStr);
                        } else {
                            showRetryDialog(CategoryActivity.this);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns ArrayList.toString of the product_id values, e.g. [12, 40] for two products. Ids are
     * not quoted, and a product without product_id adds an empty entry, giving [12, ]. Used as the
     * content id list of search events.
     */
    public static String productIdsJson(JSONArray products) throws JSONException {
        java.util.List<String> list = new ArrayList<String>();
        for (int i = 0; i <= products.length() - 1; i++) {
            JSONObject jsonObject = products.getJSONObject(i);
            String productId = jsonObject.has("product_id") ? jsonObject.getString("product_id") : "";
            list.add(productId.toString());
        }
        return list.toString();
    }

    /**
     * Tab tags are "label,type", as set by setupFilterTabs; position 0 is the hidden placeholder
     * and is ignored.
     */
    public final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab != null) {
                if (tab.getPosition() > 0) {
                    String[] separated = ((String) tab.getTag()).split(",");
                    String tabTitle = separated[0];
                    String tabType = separated[1];
                    // The sort tab sends the sorts array, found at the same source path sortBy
                    // uses, with the current sortParams; sortData stays null when responseJson is
                    // missing or the path fails. Any other tab sends the whole filter array with
                    // its type.
                    if(tabType.equalsIgnoreCase("sort")){
                        JSONArray sortData = null;
                        if(responseJson!=null){
                            try {
                                if (!searchQuery.equalsIgnoreCase("")) {
                                    sortData = responseJson.getJSONArray("sorts");
                                } else if (extras.containsKey("seller_id")){
                                    sortData = responseJson.getJSONObject("categoryData").getJSONArray("sorts");
                                } else if (extras.containsKey("all_doduae_products")) {
                                    sortData = responseJson.getJSONObject("categoryData").getJSONArray("sorts");
                                } else {
                                    if (extras.getString("ID", "").equals("deals") || extras.getString("ID", "").equals("promotion")) {
                                        sortData = responseJson.getJSONObject("offersData").getJSONArray("sorts");
                                    } else {
                                        sortData = responseJson.getJSONObject("categoryData").getJSONArray("sorts");
                                    }
                                }
                                Objects.toString(sortData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        filterViewModel.selection.setValue(new FilterResult.Selection<>(sortData, tabType, sortParams));
                    }else{
                        try {
                            JSONArray filterData = filterJson.getJSONArray("filter");
                            filterViewModel.selection.setValue(new FilterResult.Selection<>(filterData, tabType, null));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // Opening any tab shows the panel frame; onTabUnselected hides it again.
                    findViewById(R.id.filter_container_frame).setVisibility(View.VISIBLE);
                    if (tab.getCustomView() != null) {
                        TextView txt =  tab.getCustomView().findViewById(R.id.tabText);
                        ImageView imageView =  tab.getCustomView().findViewById(R.id.arrow);
                        if (txt != null) {
                            txt.setTextColor(getResources().getColor(R.color.text_color_black));
                            txt.setTypeface(Typeface.DEFAULT_BOLD);
                            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(CategoryActivity.this, R.color.text_color_black)));
                            // Turns the arrow. rotateArrow toggles its shared angle pair, so this
                            // call and the unselect call alternate the direction.
                            rotateArrow(CategoryActivity.this,imageView);
                        }
                    }
                }
            }
        }
        // Greys the label and arrow of the tab being left, turns its arrow back and closes the
        // panel. TabLayout reports the old tab as unselected before the new one as selected, so
        // switching tabs hides the frame and then shows it again.
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab.getPosition() > 0) {
                ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition()).setSelected(false);
                if (tab.getCustomView() != null) {
                    TextView txt = tab.getCustomView().findViewById(R.id.tabText);
                    ImageView imageView = tab.getCustomView().findViewById(R.id.arrow);
                    if (txt != null) {
                        txt.setTextColor(getResources().getColor(R.color.silver_gray));
                        txt.setTypeface(Typeface.DEFAULT);
                        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(CategoryActivity.this, R.color.silver_gray)));
                    }
                }
                rotateArrow(CategoryActivity.this,tab.getCustomView().findViewById(R.id.arrow));
                if (findViewById(R.id.filter_container_frame).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.filter_container_frame).setVisibility(View.GONE);
                }
            }
        }
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Runs a 300 ms linear turn about the view's centre from rotateFrom to rotateTo and keeps the
     * end angle (fillAfter), then swaps the pair: 0→180 on one call, 180→0 on the next. Static,
     * but it keeps its state in the passed activity.
     */
    public static void rotateArrow(CategoryActivity context, View view) {
        RotateAnimation rotate = new RotateAnimation(context.rotateFrom, context.rotateTo, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
        int temp = context.rotateFrom;
        context.rotateFrom = context.rotateTo;
        context.rotateTo = temp;
    }
    /**
     * Sends one Google Analytics screen-view hit per product, each with one impression in a list
     * named after categoryTitle (empty when null). Position is the index plus offSetPosition, so
     * an offset of 1 numbers a first page 1, 2, 3 and so on. A product whose id or name cannot be
     * read is skipped; the rest are still reported, and the brand falls back to a fixed default.
     */
    public final void trackProducts(JSONArray productsList, int offSetPosition) {
        ArrayList<ProductDetails> unreportedProducts = new ArrayList<>();
        for (int i = 0; i < productsList.length(); i++) {
            try {
                JSONObject product = productsList.getJSONObject(i);
                int position = i + offSetPosition;
                String pc = product.has("productCategory") ? product.getString("productCategory") : "";
                String br = product.has("productBrand") ? product.getString("productBrand") : "Doduae";
                String vr = product.has("productVarient") ? product.getString("productVarient") : "";
                String ps = product.has("special") ? product.getString("special") : null;
                unreportedProducts.add(new ProductDetails(position, product.getString("product_id"), product.getString("name"), pc, br, vr, ps));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // one impression hit per product
        for (ProductDetails productDetails : unreportedProducts) {
            Product product = new Product();
            product.setId(productDetails.productId);
            product.setName(productDetails.productName);
            product.setCategory(this.categoryTitle);
            product.setBrand(productDetails.brand);
            product.setVariant(productDetails.color);
            product.setPosition(productDetails.index);
            product.setCustomDimension(1, "Member");
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
            String impressionList = this.categoryTitle ;
            if (impressionList == null) {
                impressionList = "";
            }
            builder.addImpression(product, impressionList);
            // The screen name is set on the tracker before each send, so the hit is attributed to
            // this category title.
            analyticsTracker.setScreenName(this.categoryTitle);
            analyticsTracker.send(builder.build());
        }
    }

    /**
     * Caches the raw seller response under "getSellerProducts" when online. It then applies the
     * seller name and banner and hands off to productCategoryResponse, which does not cache it
     * again.
     */
    public void getSellerProductsResponse(String response) {
        try {
            if (MainActivity2.networkAvailable) {
                Log.i("CategoryActivity", "Inserting In Database");
                cacheHelper.saveResponse("getSellerProducts", response, "" + sellerId);
            }
            JSONObject jsonResponseObject = new JSONObject(response);
            JSONObject sellerObject = jsonResponseObject.optJSONObject("categoryData");
            String sellerName = sellerObject.optString("seller_name", "");
            String banner = sellerObject.optString("market_banner", "");
            // A non-empty seller_name replaces the title on screen and for analytics, which read
            // categoryTitle.
            if (!sellerName.equalsIgnoreCase("")) {
                categoryTitle = sellerName;
                toolbarTitle.setText(Html.fromHtml(sellerName));
            }
            // The banner loads through ImageViewTarget; without one the image view is removed from
            // the layout.
            if(!banner.equalsIgnoreCase("")){
                ImageView imageView =  (ImageView) findViewById(R.id.topBanner);
                RequestBuilder<Drawable> request = Glide.with(this).load(banner);
                request.into(new ImageViewTarget(imageView));
            }else{
                findViewById(R.id.topBanner).setVisibility(View.GONE);
            }
            productCategoryResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a further offers page. Search and queryStringJSON modes read productCollection
     * instead of offersData.products. loadingMore is cleared only on success, so after a parse
     * failure no further page is requested.
     */
    public void getOffersResponseLazyLoad(String response) {
        try {
            JSONObject mainObject = new JSONObject(response);
            findViewById(R.id.listcategoryRequestBar).setVisibility(View.GONE);
            JSONArray productList = (searchQuery.isEmpty() && queryJson==null ) ? mainObject.getJSONObject("offersData").getJSONArray("products"):mainObject.getJSONArray("productCollection");
            loadedCount = loadedCount + productList.length();
            adapter.addProducts(parseProducts(productList));
            adapter.notifyDataSetChanged();
            loadingMore = false;
            productActions.trackOfferList(categoryId, pageNumber, productTotal, categoryTitle, productList);
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * All-products pages share the category format, so they go through productCategoryResponse,
     * which also caches them under productCategory.
     */
    public void getAllProductsResponse(String response) {
        productCategoryResponse(response);
    }

    /**
     * Further all-products pages use the category lazy-load path and its impressions.
     */
    public void getAllProductsResponseLazyLoad(String response) {
        productCategoryResponseLazyLoad(response);
    }

    /**
     * First offers page: reads title, total, top banner, countdown dates, the title flag and
     * products from offersData, builds the adapter and tracks the list. The steps after the try
     * block (attach adapter and scroll listener, ask for filters, send the promotion hit) run even
     * when parsing stops part-way, with adapter null if it failed before one was built.
     */
    public void getOffersResponse(String response) {
        try {
            findViewById(R.id.listcategoryProgressBar).setVisibility(View.GONE);
            if (MainActivity2.networkAvailable) {
                Log.i("CategoryActivity", "Inserting In Database");
                // Cached under the productCategory key, keyed by the offers ID.
                cacheHelper.saveResponse("productCategory", response, "" + categoryId);
            }
            responseJson = new JSONObject(response);
            JSONObject newUserDeals = responseJson.getJSONObject("offersData");
            if (newUserDeals.has("title") && !newUserDeals.getString("title").equalsIgnoreCase("")) {
                categoryTitle = newUserDeals.getString("title");
                toolbarTitle.setText(Html.fromHtml(categoryTitle));
            }
            productTotal = newUserDeals.getInt("product_total");
            // Cleared first, so an empty or failed reply leaves the list with no adapter instead
            // of the old page.
            adapter = null;
            if (newUserDeals.has("top_banners") && newUserDeals.optJSONObject("top_banners") != null) {
                String banner = newUserDeals.getJSONObject("top_banners").getString("image");
                ImageView topBannerImage = (ImageView) findViewById(R.id.topBanner);
                // Banner height is the width divided by 1.9, truncated: 1080 px wide gives 568 px.
                ImageLoader.loadWithProgressFit(topBannerImage, (ProgressBar) findViewById(R.id.progrestBarinImage1),
                        banner, screenWidth, (int) (screenWidth / 1.9));
            } else {
                findViewById(R.id.topBanner).setVisibility(View.GONE);
            }
            String[] counter = new String[2];
            counter[0] = newUserDeals.getString("counter_date_start");
            counter[1] = newUserDeals.getString("counter_date_end");
            long counter_end = 0;
            Date date = new Date();
            final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("dd-MMM-yyyy  hh:mm a");
            // Date.parse reads the server's strings; formatting and reparsing them with the
            // minute-level pattern drops seconds and milliseconds, so 10:15:42 becomes 10:15:00.
            long target = Date.parse(counter[0]);
            long targetend = Date.parse(counter[1]);
            String targetstart = DEFAULT_FORMAT.format(target);
            String targetendend = DEFAULT_FORMAT.format(targetend);
            Date startDate = DEFAULT_FORMAT.parse(targetstart);
            Date endDate = DEFAULT_FORMAT.parse(targetendend);
            long counter_start = startDate.getTime();
            counter_end = endDate.getTime();
            long todaysTotalDate = date.getTime();
            // A start still ahead counts down to the start and shows the countdown; an end already
            // past counts to 0; otherwise it counts to the end, and the final else (start equal to
            // now) does the same.
            if (startDate.after(date)) {
                findViewById(R.id.countdownLayout).setVisibility(View.VISIBLE);
                startCountdown(counter_start);
            } else if (endDate.before(date)) {
                counter_end = 0;
                startCountdown(counter_end);
            } else if (startDate.before(date)) {
                startCountdown(counter_end);
            } else {
                startCountdown(counter_end);
            }
            // Only a literal "true" is acted on, so the flag can be switched on here but never
            // off.
            if (newUserDeals.has("product_title_status") && newUserDeals.getString("product_title_status").equalsIgnoreCase("true")) {
                showProductTitle = newUserDeals.getBoolean("product_title_status");
            }
            if (newUserDeals.has("price_color") && !newUserDeals.getString("price_color").equalsIgnoreCase("")) {
                String priceTextColor = newUserDeals.getString("price_color");
            } else {
                String defaultPriceTextColor = ThemeColors.priceColor;
            }
            // Without products the adapter stays null and the empty notice shows; loadedCount only
            // grows when products exist.
            if (newUserDeals.has("products") && newUserDeals.getJSONArray("products").length() > 0) {
                adapter = new ProductAdapter(CategoryActivity.this, parseProducts(newUserDeals.getJSONArray("products")), ThemeColors.themeColor,
                        showProductTitle, "", app3,activityRef,false);
                loadedCount = loadedCount + newUserDeals.getJSONArray("products").length();
                findViewById(R.id.EmptyCategoryNotificationLayout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.EmptyCategoryNotificationLayout).setVisibility(View.VISIBLE);
            }
            productActions.trackOfferList(categoryId, pageNumber, productTotal, newUserDeals.optString("title"), newUserDeals.getJSONArray("products"));
            // When banners has an image, the countdown layout is shown whatever the dates and
            // startCountdown runs again with the same choice of target, starting a second timer.
            // Without one the layout is hidden, even if the future-start case above showed it. A
            // missing banners object throws and skips this block.
            if (newUserDeals.getJSONObject("banners").has("image")) {
                findViewById(R.id.countdownLayout).setVisibility(View.VISIBLE);
                if (startDate.after(date)) {
                    startCountdown(counter_start);
                } else if (endDate.before(date)) {
                    counter_end = 0;
                    startCountdown(counter_end);
                } else if (startDate.before(date)) {
                    startCountdown(counter_end);
                } else {
                    startCountdown(counter_end);
                }
            } else {
                findViewById(R.id.countdownLayout).setVisibility(View.GONE);
            }
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // Filters are fetched when none are loaded yet or the strip is hidden, as it is after the
        // search modes hide it in onCreate.
        if (filterJson == null || filterContainer.getVisibility() == View.GONE) {
            requestFilters();
        }
        updateApplyFilterText();
        // A promotion hit names this offers page by id and title, with a fixed creative and slot.
        Promotion category = new Promotion();
        category.setId(this.categoryId);
        category.setName(this.categoryTitle);
        category.setCreative("Offers and Deals");
        category.setPosition("Deals_slot");
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        builder.addPromotion(category);
        analyticsTracker.setScreenName(this.categoryTitle);
        analyticsTracker.send(builder.build());
    }

    /**
     * Keeps the filter response for the tabs and the panel, then rebuilds the tab strip from it.
     */
    public void getFilterResponse(String response) {
        try {
            filterJson = new JSONObject(response);
            setupFilterTabs();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the tab strip from filterJson: a hidden placeholder at 0, then, when filters exist,
     * an all-filters tab at 1, sort at 2 and one tab per filter from 3, each tagged "label,type".
     * With three filters the strip holds tabs 0–5 and tab 5 maps to filter index 2; with none,
     * only a sort tab at 1 follows the placeholder.
     */
    public final void setupFilterTabs() {
        List<String> filterList = new ArrayList<String>();
        filterContainer.setVisibility(View.VISIBLE);
        if (tabLayout.getChildCount() > 0) {
            tabLayout.removeAllTabs();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab_filters_layout, null);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(view);
        tabLayout.addTab(tab, 0);
        // TabLayout selects the first tab added to an empty strip, so the hidden placeholder takes
        // that selection and no visible tab starts out selected.
        View firstTab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0);
        if (firstTab != null) {
            firstTab.setVisibility(View.GONE);
        }
        try {

            JSONArray filtersData = filterJson.optJSONArray("filter");
            if (filtersData != null && filtersData.length() > 0) {
                // Runs length + 2 times: the first two passes make the fixed tabs, and pass i
                // takes filtersData[i - 2].
                for (int i = 0; i < filtersData.length() + 2; i++) {
                    View tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab_filters_layout, null);
                    TextView txt = tabView.findViewById(R.id.tabText);
                    ImageView imageView = tabView.findViewById(R.id.all_filter_icon);
                    imageView.setVisibility(View.GONE);
                    TabLayout.Tab filterTab = tabLayout.newTab();
                    filterTab.setCustomView(tabView);
                    tabLayout.addTab(filterTab, i + 1);
                    if (i + 1 == 1) {
                        txt.setText(getResources().getString(R.string.filters));
                        // The all-filters tab shows its own icon in place of the arrow.
                        tabLayout.getTabAt(i + 1).setTag(getResources().getString(R.string.filters) +","+"allfilters");
                        tabView.findViewById(R.id.arrow).setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }else if (i + 1 == 2) {
                        txt.setText(getResources().getString(R.string.sort_));
                        tabLayout.getTabAt(i + 1).setTag(getResources().getString(R.string.sort_)+","+ "sort");
                    }else{
                        JSONObject object = filtersData.getJSONObject(i-2);
                        String filterName = object.optString("name");
                        String filterPath = object.optString("path");
                        String filterType = object.optString("key");
                        txt.setText(Html.fromHtml(filterName));
                        tabLayout.getTabAt(i + 1).setTag(filterName+","+filterType);
                    }
                    ViewGroup tablayouts = ((ViewGroup) tabLayout.getChildAt(0));
                    applyTabStyle(tablayouts.getChildAt((i + 1)));
                }
                // A filter string from the intent is handed to applyUriFilter together with the
                // fresh filter list.
                if(extras.containsKey("UriFilterString")){
                    if(!extras.getString("UriFilterString", "").equalsIgnoreCase("")){
                        uriFilter = extras.getString("UriFilterString", null);
                        applyUriFilter(uriFilter,filtersData);
                    }
                }

            } else {
                View filtersView = LayoutInflater.from(this).inflate(R.layout.custom_tab_filters_layout, null);
                TextView txt = filtersView.findViewById(R.id.tabText);
                TabLayout.Tab tabFilters = tabLayout.newTab();
                tabFilters.setCustomView(filtersView);
                tabLayout.addTab(tabFilters, 1);
                txt.setText(getResources().getString(R.string.sort_));
                tabLayout.getTabAt(1).setTag(getResources().getString(R.string.sort_)+","+ "sort");
                ViewGroup tablayouts = ((ViewGroup) tabLayout.getChildAt(0));
                applyTabStyle(tablayouts.getChildAt(1));
            }
            // The same listener object is added on each rebuild; TabLayout does not register a
            // listener it already holds a second time.
            tabLayout.addOnTabSelectedListener(tabListener);

            filterViewModel.filterData.observe(this, new ErrorDispatcher(11, this));

            // Tapping the frame clears the tab selection: getTabAt(-1) is null, and selecting null
            // fires onTabUnselected for the open tab, which hides the frame. The explicit hide
            // covers the case where no tab was selected.
            findViewById(R.id.filter_container_frame).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabLayout.selectTab(tabLayout.getTabAt(-1), true);
                    findViewById(R.id.filter_container_frame).setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends getFilter with one key naming the source: search text, offers path, seller id or
     * category id. All-products screens send an empty object.
     */
    public final void requestFilters() {
        try {
            JSONObject jo = new JSONObject();
            if (!extras.containsKey("all_doduae_products")) {
                if (android.content.Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
                    jo.put("search", searchQuery);
                } else if (extras.containsKey("searchTerm")) {
                    jo.put("search", searchQuery);
                } else {
                    if (extras.getString("ID", "").equals("deals") || extras.getString("ID", "").equals("promotion")) {
                        jo.put("path", categoryId);
                    } else if (extras.containsKey("seller_id")){
                        jo.put("seller_id", sellerId);
                    }else {
                        // the filter request takes only the last part of a nested category path
                        String filterCategoryId = categoryId;
                        // For example, "12_34_56" is sent as "56", and an id without "_" is sent
                        // whole.
                        if (filterCategoryId != null && filterCategoryId.contains("_")) {
                            String[] parts = filterCategoryId.split("_");
                            filterCategoryId = parts[parts.length - 1];
                        }
                        jo.put("category_id", filterCategoryId);
                    }
                }
            }
            new ApiRequestTask(this).execute(new String[]{ "getFilter", jo.toString()});
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * After a currency change reply, finishes this screen and restarts through SplashScreen with
     * the CreateNewCategoryList extra; the reply body is not read.
     */
    public void currencyResponse(String response) {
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
     * Same restart after a language change reply; the reply body is not read.
     */
    public void languageResponse(String response) {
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
     * First page of a custom collection: top-level products and product_total, no categoryData,
     * and the total line hidden. Unlike the category handler, it neither caches nor resets
     * loadedCount, so it adds to the count already there.
     */
    public void customCollectionResponse(String response) {
        try {
            JSONObject categoryResponse = new JSONObject(response);
            JSONArray productsList = categoryResponse.getJSONArray("products");
            productTotal = categoryResponse.optInt("product_total");
            TextView notificationMessage = (TextView) findViewById(R.id.notificationMessage);
            notificationMessage.setVisibility(View.GONE);
            adapter = new ProductAdapter(this, parseProducts(productsList), ThemeColors.themeColor, showProductTitle, "", app3,activityRef,false);
            loadedCount = loadedCount + productsList.length();

            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(scrollListener);
            findViewById(R.id.listcategoryProgressBar).setVisibility(View.GONE);
            findViewById(R.id.listCategoryContainer).setVisibility(View.VISIBLE);
            if (filterJson == null || filterContainer.getVisibility() == View.GONE) {
                requestFilters();
            }
            updateApplyFilterText();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * error "0" means success. The cart count is the text of "total" before its first space ("3
     * items" gives "3"), so "total" must contain a space; it is stored as cartItems for the badges
     * in onResume. The added cell then flies to the cart button, an open options dialog closes and
     * cartRequest is tracked.
     */
    public void addToCartResponse(String response) {
        try {
            JSONObject addToCartObject = new JSONObject(response);
            MainActivity2.dismissLoadingDialog();
            if (ProductAdapter.progressDialog != null) {
                ProductAdapter.progressDialog.dismiss();
            }
            if (addToCartObject.getString("error").equalsIgnoreCase("0")) {
                String cartItemString = addToCartObject.getString("total");
                String cartItems = cartItemString.substring(0, cartItemString.indexOf(" "));
                SharedPreferences customerData = getSharedPreferences("customerData", MODE_PRIVATE);
                SharedPreferences.Editor editor = customerData.edit();
                editor.putString("cartItems", cartItems);
                editor.apply();
                // findViewByPosition returns null when the cell is off screen, and then no
                // animation runs.
                View itemView = recyclerView.getLayoutManager().findViewByPosition(cartPosition);
                if(itemView!=null){
                    if (itemView.findViewById(R.id.productImage) != null) {
                        ImageView productImage = (ImageView) itemView.findViewById(R.id.productImage);
                        if (cartButton != null) {
                            FlyAnimationBuilder animationBuilder = new FlyAnimationBuilder();
                            animationBuilder.attachActivity(this);
                            animationBuilder.setSourceView(productImage);
                            animationBuilder.duration = 500;
                            animationBuilder.setTargetView(cartButton);
                            animationBuilder.listener = new CartAnimationListener(this, productImage);
                            animationBuilder.start();
                        }
                    }
                }
                // The options dialog is dismissed only when it is showing.
                if (getSupportFragmentManager().findFragmentByTag("productOptions") != null) {
                    if (getSupportFragmentManager().findFragmentByTag("productOptions").isVisible()) {
                        ((ProductOptionsDialog) getSupportFragmentManager().findFragmentByTag("productOptions")).dismiss();
                    }
                }
                showMessage(getResources().getString(R.string.success), getResources().getString(R.string.product_added_cart_successfully_));
                cartRequest.track(this, app3);
            } else {
                showMessage(getResources().getString(R.string.error), getResources().getString(R.string.cannot_added));
            }
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Shows the reply in a dialog titled Success or Error according to error "0"; the body comes
     * from "info" when present, else from "message". The wishlist event is logged only on success
     * with a message, using the product fields ProductAdapter keeps static for the last selection.
     * Any exception while handling the reply skips the dialog.
     */
    public void addToWishlistResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            dismissLoadingDialog();
            ProductAdapter.progressDialog.dismiss();
            AlertDialog.Builder aB = new AlertDialog.Builder(this, R.style.alertDialog);
            if (jsonObject.getString("error").equalsIgnoreCase("0")) {
                if (jsonObject.has("message")) {
                    aB.setTitle(getResources().getString(R.string.Success));
                    new WishlistAnalytics(this, app3).trackAddToWishlist(ProductAdapter.selectedProductName, ProductAdapter.selectedProductId, ProductAdapter.selectedPrice);
                }
            } else {
                aB.setTitle(getResources().getString(R.string.Error));
            }

            aB.setNegativeButton(getResources().getString(android.R.string.ok), new DismissListener());
            if(jsonObject.has("info")){
                aB.setMessage(Html.fromHtml(jsonObject.getString("info")));
            }else {
                aB.setMessage(Html.fromHtml(jsonObject.getString("message")));
            }
            aB.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to HomeActivity; CLEAR_TOP removes the activities stacked above an existing home
     * instance.
     */
    public void home(View view) {
        Intent intent;
        intent = new Intent(CategoryActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Gives a tab the grey selection background, 7 px start/end and 10 px top/bottom padding and a
     * 25 px right margin; the values are raw pixels, not dp. The tab's layout params must be
     * margin params.
     */
    public final void applyTabStyle(View tabView) {
        if (tabView != null) {
            Drawable drawable = AppCompatResources.getDrawable(tabView.getContext(), R.drawable.rectegular_gray_selection_bg);
            ViewCompat.setBackground(tabView, drawable);
            ViewCompat.setPaddingRelative(tabView, 7, 10, 7, 10);
            ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = 25;
        }
    }

    /**
     * Runs a CategoryMapLoader for the intent's filter string on a new BackgroundExecutor, then
     * submits a FutureCallbackTask holding the loader's Future and a CallbackHandler to the same
     * executor. A null or empty string does nothing.
     */
    public final void applyUriFilter(String uriFilterData,JSONArray filtersData){
        if (uriFilterData != null && !uriFilterData.equalsIgnoreCase("")) {
            threadPool = new BackgroundExecutor();
            FilterTypes newFilterType = new FilterTypes();
            CategoryMapLoader loader = new CategoryMapLoader(newFilterType,uriFilterData,filtersData);
            CallbackHandler callback = new CallbackHandler(7, this);
            try {
                Future resultFuture = threadPool.executor.submit(loader);
                threadPool.executor.execute(new FutureCallbackTask(3, resultFuture, callback));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a new CategoryCountdownTimer toward the given time, passing the current time in a
     * one-element array; each call makes a separate timer.
     */
    public final void startCountdown(long counter_start) {
        long[] currentTime = {System.currentTimeMillis()};
        CategoryCountdownTimer counter = new CategoryCountdownTimer(CategoryActivity.this,counter_start, currentTime);
        counter.start();
    }

    /**
     * A non-empty intent filter string takes priority. Otherwise each filterMap value is read as
     * "group,v1,v2" and values are merged per group: "color,red,blue", "color,green" and "size,L"
     * give color[red,blue,green] and size[L], comma-joined in HashMap order. Values without a
     * comma are skipped, so a map holding only those gives "", while an empty map gives null.
     */
    public final String buildFilterQuery() {
        String filterData = null;
        if(uriFilter !=null && !uriFilter.equalsIgnoreCase("")){
            filterData = uriFilter;
        }else if(!filterMap.isEmpty()) {
            Map<String, List<String>> map = new HashMap<>();
            String y = filterMap.toString();
            for (Map.Entry<String, String> entry : filterMap.entrySet()) {
                String key = entry.getKey();
                String[] parts = entry.getValue().split(",");
                if (parts.length>1) {
                    String motherKey = parts[0];
                    List<String> values = new ArrayList<>();
                    for (int i = 1; i < parts.length; i++) {
                        values.add(parts[i]);
                    }
                    if (map.containsKey(motherKey)) {
                        List<String> list = map.get(motherKey);
                        list.addAll(values);
                    } else {
                        map.put(motherKey, values);
                    }
                }

            }

            StringBuilder sb = new StringBuilder();

            Set<Map.Entry<String, List<String>>> entrySet = map.entrySet();
            for (Map.Entry<String, List<String>> entry : entrySet) {
                String key = entry.getKey();
                List<String> values = entry.getValue();
                sb.append(key);
                sb.append("[");
                sb.append(TextUtils.join(",", values));
                sb.append("],");
            }
            if (!map.isEmpty()) {
                // Drops the comma after the last group.
                sb.setLength(sb.length() - 1);
            }
            filterData =sb.toString();
        }
        return filterData;
    }

    /**
     * Reloads from page one after a filter or sort choice. Paging state goes back to the start so
     * that the first-page handler and the scroll listener agree; a null argument keeps the current
     * sort.
     */
    @Override
    public final void onFiltersSelected(String[] sortParams) {
        pageNumber = 1;
        loadedCount = 0;
        lazyOffset = 20;
        if (sortParams != null)
            this.sortParams = sortParams;
        findViewById(R.id.listcategoryProgressBar).setVisibility(View.VISIBLE);
        if (!searchQuery.isEmpty()) {
            new ApiRequestTask(this).execute(new String[]{"productSearch", buildRequestParams().toString()});
        } else if(extras.containsKey("seller_id")) {
            new ApiRequestTask(this).execute(new String[]{"getSellerProducts", buildRequestParams().toString()});
        } else  if(extras.containsKey("all_doduae_products")) {
            new ApiRequestTask(this).execute(new String[]{"getAllProducts", buildRequestParams().toString()});
        } else if (extras.getString("ID", "").equals("deals") || extras.getString("ID", "").equals("promotion")) {
            new ApiRequestTask(this).execute(new String[]{"getOffers", buildRequestParams().toString()});
        } else {
            new ApiRequestTask(this).execute(new String[]{"productCategory", buildRequestParams().toString()});
        }
        // getTabAt(-1) is null, so this clears the tab selection and onTabUnselected closes the
        // panel.
        tabLayout.selectTab(tabLayout.getTabAt(-1), true);
        // -784 meets the branch in setTabCount that leaves the sort tab's text unchanged.
        setTabCount(2, -784);
    }

    /** The sort sheet that sortBy opens reports its choice here: the list reloads as for the panel's sort. */
    @Override
    public final void onSortSelected(String[] sort) {
        onFiltersSelected(sort);
    }

    /**
     * Dismissing the sort sheet without a choice changes nothing here.
     */
    @Override
    public final void onSorterDismissed() {
    }

    /**
     * Buckets productTotal for the panel's apply button: 0–100 are shown exactly, then 100+, 200+,
     * 300+, 400+, 500+, 1000+, 5000+ and 10000+. For example, 150 shows 100+ and 750 shows 500+; a
     * negative total leaves the count blank.
     */
    public final void updateApplyFilterText() {
        String result = "";
        if (productTotal >= 0 && productTotal <= 100) {
            result = String.valueOf(productTotal);
        } else if (productTotal >= 101 && productTotal <= 199) {
            result = "100+";
        } else if (productTotal >= 200 && productTotal <= 299) {
            result = "200+";
        } else if (productTotal >= 300 && productTotal <= 399) {
            result = "300+";
        } else if (productTotal >= 400 && productTotal <= 499) {
            result = "400+";
        } else if (productTotal >= 500 && productTotal <= 999) {
            result = "500+";
        } else if (productTotal >= 1000 && productTotal <= 4999) {
            result = "1000+";
        } else if (productTotal >= 5000 && productTotal <= 9999) {
            result = "5000+";
        } else if (productTotal >= 10000) {
            result = "10000+";
        }
        String msg = getResources().getString(R.string.show)+" " + result +" "+ getResources().getString(R.string.items);
        // The text reaches the panel through the shared view model.
        filterViewModel.setApplyFilterBtnText(msg);
    }


    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Search screens inflate their own menu and add the query to the search history; every other
     * mode uses the base activity's menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuItem logoutMenu, signUpMenu, marketPlace;
        if(android.content.Intent.ACTION_SEARCH.equals(getIntent().getAction())|| getIntent().getExtras().containsKey("searchTerm") || getIntent().getExtras().containsKey("queryStringJSON")  ){
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.main, menu);
            this.menu = menu;
            SharedPreferences.Editor editor = searchPrefs.edit();
            MenuItem searchViewItem = menu.findItem(R.id.search);
            // The search icon closes this screen and shows a new SearchFragment.
            searchViewItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    finish();
                    SearchFragment alertFragment = new SearchFragment();
                    boolean isVisible = alertFragment.isAdded();
                    if (!isVisible && !alertFragment.isVisible() && !alertFragment.getUserVisibleHint()) {
                        FragmentManager fm =getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                        alertFragment.setCancelable(true);
                        alertFragment.show(transaction,"search");
                    }
                    return true;
                }
            });

            SharedPreferences customerData = getSharedPreferences("customerData", MODE_PRIVATE);
            Set<String> emptySet = new HashSet<String>();
            // Copied because a set returned by getStringSet must not be modified.
            Set<String> searchHistoryList = new HashSet<String>(searchPrefs.getStringSet("search", emptySet));
            searchHistory.add(searchQuery);
            if (searchPrefs == null) {
                emptySet.add("No History");
            }
            // Up to 10 saved entries are merged with the current query and saved, so the saved set
            // can reach 11. Past 10, the last entry in HashSet iteration order, which is not
            // insertion order, is dropped before the merge is saved with commit.
            if (searchHistoryList.size() <= 10) {
                searchHistory.addAll(searchHistoryList);
                editor.putStringSet("search", searchHistory);
                String s = String.valueOf(searchPrefs.getStringSet("search", searchHistory));
                editor.apply();
            } else if (searchHistoryList.size() > 10) {
                Iterator<String> iter = searchHistoryList.iterator();
                String last = iter.next();
                while (iter.hasNext()) {
                    last = iter.next();
                }
                searchHistoryList.remove(last);
                searchHistory.addAll(searchHistoryList);
                searchHistory.add(searchQuery);
                editor.putStringSet("search", searchHistory);
                editor.commit();
            }
            Boolean isLoggedIn = customerData.getBoolean("isLoggedIn", false);
            String sellerStatus = customerData.getString("isSeller", "");
            logoutMenu = menu.findItem(R.id.login);
            signUpMenu = menu.findItem(R.id.signup);
            marketPlace = menu.findItem(R.id.marketPlace);
            marketPlace.setVisible(true);
            // Logged-in users see a logout title and no sign-up item; sellers (isSeller "1") also
            // get the dashboard and order items.
            if (isLoggedIn) {
                logoutMenu.setTitle(getResources().getString(R.string.logout_title));
                signUpMenu.setVisible(false);
                if (sellerStatus.equalsIgnoreCase("1")) {
                    ActivityHelpers.setMenuItemsVisible(menu, R.id.sellerDashboard, true, R.id.sellerOrder, true);
                }
            }
        }else{
            return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    /**
     * Shows the bell and hides settings, orders and the toolbar cart; each of these ids must exist
     * in whichever menu was inflated.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem notificationIcon = menu.findItem(R.id.action_bell);
        MenuItem sellerLoginSubMenu = menu.findItem(R.id.action_settings);
        MenuItem orderSubMenu = menu.findItem(R.id.myorders);
        MenuItem cartIconMenu = menu.findItem(R.id.action_cart);
        notificationIcon.setVisible(true);
        sellerLoginSubMenu.setVisible(false);
        orderSubMenu.setVisible(false);
        cartIconMenu.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Finishes as usual; a screen opened from a notification then also brings HomeActivity to the
     * front with CLEAR_TOP and SINGLE_TOP.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (extras.containsKey("isNotification")) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Opens the sort sheet once a product reply has arrived, passing the current sortParams and
     * the sorts array from the same source path as the sort tab. The choice comes back through
     * onSortSelected.
     */
    public void sortBy(View v) {
        if (responseJson != null) {
            try {
                FragmentManager fm = getSupportFragmentManager();
                SortDialogFragment sortByDialog = new SortDialogFragment(v);
                Bundle bundle = new Bundle();
                bundle.putStringArray("selectedSort", sortParams);
                if (!searchQuery.equalsIgnoreCase("")) {
                    bundle.putString("sortingLabels", responseJson.getJSONArray("sorts").toString());
                } else if(extras.containsKey("seller_id")){
                    bundle.putString("sortingLabels", responseJson.getJSONObject("categoryData").getJSONArray("sorts").toString());
                }else if(extras.containsKey("all_doduae_products")){
                    bundle.putString("sortingLabels", responseJson.getJSONObject("categoryData").getJSONArray("sorts").toString());
                }else{
                    if (extras.getString("ID", "").equals("deals") || extras.getString("ID", "").equals("promotion")) {
                        bundle.putString("sortingLabels", responseJson.getJSONObject("offersData").getJSONArray("sorts").toString());
                    } else {
                        bundle.putString("sortingLabels", responseJson.getJSONObject("categoryData").getJSONArray("sorts").toString());
                    }
                }
                sortByDialog.setArguments(bundle);
                sortByDialog.setCancelable(true);
                sortByDialog.show(fm, "sorter");
                String jsonString = responseJson.toString(3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flips the layout on each tap, swapping the manager and the toggle icon and saving the choice
     * for the next onCreate and for the scroll listener; an adapter must already exist.
     */
    public void viewSwitcher(View view) {
        SharedPreferences.Editor editor = viewPrefs.edit();
        // The list (viewType 1) is stored as isGridView true, as onCreate reads it.
        if (adapter.viewType ==0){
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter.viewType = 1;
            ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_gray));
            editor.putBoolean("isGridView", true).apply();
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter.viewType = 0;
        ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.ic_list_gray));
        editor.putBoolean("isGridView", false).apply();
    }

    // add to cart Button
    public final View.OnClickListener cartClickListener = new View.OnClickListener() {
        // Opens Cart; CLEAR_TOP with SINGLE_TOP reuses an existing Cart instance instead of
        // stacking a new one.
        @Override
        public void onClick(View v) {
            Intent cartIntent = new Intent(CategoryActivity.this, Cart.class);
            cartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(cartIntent);
        }
    };

    /**
     * Takes back the static filter map and refreshes both cart badges from the cartItems count
     * that addToCartResponse stores, defaulting to "0".
     */
    @Override
    public final void onResume() {
        super.onResume();
        filterMap = screenFilterMap;
        SharedPreferences customerData = getSharedPreferences("customerData", MODE_PRIVATE);
        if (cartItem != null) {
            AppUtils.setLayerBadgeCount(this, (LayerDrawable) cartItem.getIcon(), customerData.getString("cartItems", "0"));
        }
        if (cartButton != null) {
            AppUtils.setLayerBadgeCount(this, (LayerDrawable) cartButton.getDrawable(), customerData.getString("cartItems", "0"));
        }
    }

    /**
     * A successful result for request code 1 reloads page one: all products and offers use their
     * own requests, and every other source, seller and search included, goes to productCategory.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                pageNumber = 1;
                loadedCount = 0;
                findViewById(R.id.listcategoryProgressBar).setVisibility(View.VISIBLE);
                if(extras.containsKey("all_doduae_products")) {
                    new ApiRequestTask(this).execute(new String[]{"getAllProducts", buildRequestParams().toString()});
                }else if (extras.getString("ID", "").equals("deals") || extras.getString("ID", "").equals("promotion")) {
                    new ApiRequestTask(this).execute(new String[]{"getOffers", buildRequestParams().toString()});
                } else {
                    new ApiRequestTask(this).execute(new String[]{"productCategory", buildRequestParams().toString()});
                }
            }
        }
    }

    /**
     * First page for category, seller and all-products sources. It resets loadedCount, caches a
     * non-seller response when online and replaces the adapter. With no "categoryData", only the empty notice
     * is shown, and the analytics lookup below then throws into the generic catch.
     */
    public void productCategoryResponse(String response) {
        try {
            // Reset first because this handler starts a new list, including reloads after a filter
            // change.
            loadedCount = 0;
            // Seller replies are skipped here because getSellerProductsResponse already saved them
            // under their own key.
            if (MainActivity2.networkAvailable && !extras.containsKey("seller_id")) {
                Log.i("CategoryActivity", "Inserting In Database");
                cacheHelper.saveResponse("productCategory", response, "" + categoryId);
            }
            findViewById(R.id.listcategoryProgressBar).setVisibility(View.GONE);
            responseJson = new JSONObject(response);
            JSONObject categoryObject = (responseJson.has("categoryData") && !responseJson.isNull("categoryData")) ? responseJson.getJSONObject("categoryData") : null;
            if(categoryObject != null){
                productTotal = categoryObject.optInt("product_total", 0);
                // Subcategories, when present, become filterCategories.
                if (categoryObject.has("categories") && categoryObject.getJSONArray("categories").length() != 0) {
                    setCategories(categoryObject.getJSONArray("categories"));
                }
                TextView notificationMessage = (TextView) findViewById(R.id.notificationMessage);
                adapter = null;
                // With no products, the total line is hidden unless the reply has an empty
                // categories array; otherwise the total text is written. So 0 products with 3
                // categories hides it, while 0 products with 0 categories writes the total of 0.
                if (categoryObject.getJSONArray("products").length() == 0
                        && (!categoryObject.has("categories") || categoryObject.getJSONArray("categories").length() != 0)) {
                    notificationMessage.setVisibility(View.GONE);
                } else {
                    notificationMessage.setText(getResources().getString(R.string.total) + " " + productTotal + " " + getResources().getString(R.string.items_found));
                }
                if (categoryObject.getJSONArray("products").length() == 0) {
                    findViewById(R.id.EmptyCategoryNotificationLayout).setVisibility(View.VISIBLE);
                    // A server-supplied empty message replaces the default text.
                    if (responseJson.has("text_empty")) {
                        ((TextView) findViewById(R.id.empty_text)).setText(responseJson.getString("text_empty"));
                    }
                } else {
                    findViewById(R.id.EmptyCategoryNotificationLayout).setVisibility(View.GONE);
                }
                // Titles are shown when the reply omits the flag.
                showProductTitle = categoryObject.optBoolean("product_title_status", true);
                if (categoryObject.has("price_color") && !categoryObject.getString("price_color").equalsIgnoreCase("")) {
                    String priceTextColor = categoryObject.getString("price_color");
                } else {
                    String defaultPriceTextColor = ThemeColors.priceColor;
                }
                // First-page impressions are numbered from 1.
                trackProducts(categoryObject.getJSONArray("products"),1);
                adapter = new ProductAdapter(CategoryActivity.this, parseProducts(categoryObject.getJSONArray("products")),
                        ThemeColors.themeColor, showProductTitle, categoryObject.optString("add_to_cart_status", ""), app3,activityRef,false);
                loadedCount = loadedCount + categoryObject.getJSONArray("products").length();

                recyclerView.setAdapter(adapter);
                recyclerView.addOnScrollListener(scrollListener);
                findViewById(R.id.listCategoryContainer).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.EmptyCategoryNotificationLayout).setVisibility(View.VISIBLE);
            }
            if (filterJson == null || filterContainer.getVisibility() == View.GONE) {
                requestFilters();
            }
            // Seller pages send no list analytics here; an id such as "12_34" reports its second
            // part, 34.
            if (!extras.containsKey("seller_id")) {
                if (categoryId != null && categoryId.contains("_")) {
                    String[] categoryArray;
                    categoryArray = categoryId.split("_");
                    String previousID = categoryArray[1];
                    String currentCategoryId = categoryArray[0];
                    productActions.trackCategoryList(previousID, pageNumber, categoryTitle, productTotal, categoryObject.getJSONArray("products"));
                } else {
                    productActions.trackCategoryList(categoryId, pageNumber, categoryTitle, productTotal, categoryObject.getJSONArray("products"));
                }
            }
            updateApplyFilterText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the next page to the existing adapter. Category pages come from
     * categoryData.products and get impressions numbered from lazyOffset + 1; search and
     * queryStringJSON modes read productCollection and send no impressions.
     */
    public void productCategoryResponseLazyLoad(String response) {
        try {
            responseJson = new JSONObject(response);
            findViewById(R.id.listcategoryRequestBar).setVisibility(View.GONE);
            JSONArray productList = null;
            if (searchQuery.isEmpty() && queryJson == null) {
                productList = responseJson.getJSONObject("categoryData").getJSONArray("products");
                trackProducts(productList,lazyOffset+1);
                lazyOffset+=20;
            } else {
                productList = responseJson.getJSONArray("productCollection");
            }
            loadedCount = loadedCount + productList.length();
            adapter.addProducts(parseProducts(productList));
            adapter.notifyDataSetChanged();
            loadingMore = false;
            if (categoryId != null && categoryId.contains("_")) {
                String[] categoryArray;
                categoryArray = categoryId.split("_");
                String previousID = categoryArray[1];
                String currentCategoryId = categoryArray[0];
                productActions.trackCategoryList(previousID, pageNumber, categoryTitle, productTotal, productList);
            } else {
                productActions.trackCategoryList(categoryId, pageNumber, categoryTitle, productTotal, productList);
            }
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * First page of a search. With products, it builds the adapter with its last argument true,
     * fetches filters and logs the search with the product ids. With none, it shows the server's
     * empty text and logs a zero-result search.
     */
    public void productSearchResponse(String response) {
        try {
            responseJson = new JSONObject(response);
            JSONArray productsArray;
            productTotal = responseJson.optInt("product_total", 0);
            findViewById(R.id.listcategoryProgressBar).setVisibility(View.GONE);
            SearchAnalytics searchAnalytics = new SearchAnalytics(this,app3);
            productsArray = responseJson.optJSONArray("products");
            if (productsArray.length() <= 0) {
                productsArray = responseJson.optJSONArray("products");
                // searchResultShown is still false here, so the event goes out as unsuccessful,
                // with the literal "searchIds" as the content id.
                logSearchEvent(searchQuery,"searchIds",0);
                findViewById(R.id.EmptyCategoryNotificationLayout).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.empty_text)).setText(responseJson.getString("text_empty"));
            } else {
                findViewById(R.id.EmptyCategoryNotificationLayout).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Set before logSearchEvent below, which reads it as fb_success 1.
                searchResultShown = true;
                if (responseJson.has("product_title_status") && responseJson.getString("product_title_status").equalsIgnoreCase("true")) {
                    showProductTitle = responseJson.getBoolean("product_title_status");
                }
                if (responseJson.has("price_color") && !responseJson.getString("price_color").equalsIgnoreCase("")) {
                    String priceTextColor = responseJson.getString("price_color");
                } else {
                    String defaultPriceTextColor = ThemeColors.priceColor;
                }
                TextView notificationMessage = (TextView) findViewById(R.id.notificationMessage);
                adapter = null;
                try {
                    notificationMessage.setText(getResources().getString(R.string.total) + " " + productTotal + " " + getResources().getString(R.string.items_found));
                    adapter = new ProductAdapter(CategoryActivity.this, parseProducts(responseJson.getJSONArray("products")), ThemeColors.themeColor, showProductTitle, "", app3,activityRef,true);
                    loadedCount = loadedCount + responseJson.getJSONArray("products").length();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                recyclerView.setAdapter(adapter);
                recyclerView.addOnScrollListener(scrollListener);
                findViewById(R.id.listCategoryContainer).setVisibility(View.VISIBLE);
                if (filterJson == null || filterContainer.getVisibility() == View.GONE) {
                    requestFilters();
                }
                String pIDs = productIdsJson(responseJson.getJSONArray("products"));
                productsArray = responseJson.optJSONArray("products");
                logSearchEvent(searchQuery,pIDs,productTotal);
                searchAnalytics.searchResult(searchQuery);
            }
            updateApplyFilterText();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs one search to two services: the Facebook fb_mobile_search app event with query, success
     * flag, product ids and result count, and a Firebase "search" event with only the query.
     */
    public final void logSearchEvent(String search,String searchIds,int searchResultTotal){
        DoduaeApplication application = app3;
        AppEventsLogger facebookEvents = AppEventsLogger.newLogger(this);
        FirebaseAnalytics U = FirebaseAnalytics.getInstance(this);
        application.getTracker();
        int searchResultShow = searchResultShown ? 1 : 0;
        Bundle facebookBundle = ActivityHelpers.bundleOf("fb_content_type", "product", "fb_search_string", search);
        facebookBundle.putInt("fb_success",searchResultShow);
        facebookBundle.putString("fb_content_id", searchIds);
        facebookBundle.putInt("fb_num_items", searchResultTotal);
        facebookEvents.logEvent("fb_mobile_search", facebookBundle);
        Bundle googleAnalyticsBundle = new Bundle();
        googleAnalyticsBundle.putString("search_term", search);
        U.logEvent("search", googleAnalyticsBundle);
    }

    /**
     * Appends a further seller page from categoryData.products; seller pages send no impressions.
     */
    public void getSellerProductsResponseLazyLoad(String response) {
        try {
            responseJson = new JSONObject(response);
            findViewById(R.id.listcategoryRequestBar).setVisibility(View.GONE);
            JSONArray productList = responseJson.getJSONObject("categoryData").getJSONArray("products");
            loadedCount = loadedCount + productList.length();
            adapter.addProducts(parseProducts(productList));
            adapter.notifyDataSetChanged();
            loadingMore = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the scroll-to-top button and the loading of further pages.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Past position 4 the button is shown while dy is above -30 and it is not already
            // visible; at position 4 or above, it hides.
            if (layoutManager.findFirstVisibleItemPosition() > 4 && (dy != 0 || dy >= -40)) {
                if (dy > -30 && scrollTopFab.getVisibility() != View.VISIBLE) {
                    scrollTopFab.show();
                }
            } else {
                scrollTopFab.hide();
            }
            int itemCount=0;
            // When isGridView is true, the first cast works for either manager, since
            // GridLayoutManager extends LinearLayoutManager. Otherwise a LinearLayoutManager fails
            // the GridLayoutManager cast and the catch reads it as a list.
            if (viewPrefs.getBoolean("isGridView", false)) {
                try {
                    itemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                } catch (Exception e) {
                    itemCount = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
            } else {
                try {
                    itemCount = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                } catch (Exception e) {
                    itemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
            }

            try {
                // Asks for the next page once the last loaded item is on screen, more remain and
                // none is pending. With 20 of 45 loaded, position 19 asks for page 2; at 40
                // loaded, position 39 asks for page 3; at 45 nothing more is asked.
                if (itemCount == loadedCount - 1 &&
                        loadedCount < productTotal &&
                        !loadingMore) {
                    findViewById(R.id.listcategoryRequestBar).setVisibility(View.VISIBLE);
                    loadingMore = true;
                    pageNumber++;
                    if (!searchQuery.isEmpty()) {
                        new ApiRequestTask(CategoryActivity.this).execute(new String[]{"productSearch", buildRequestParams().toString()});
                    } else if(extras.containsKey("seller_id")) {
                        new ApiRequestTask(CategoryActivity.this).execute(new String[]{"getSellerProducts", buildRequestParams().toString()});
                    } else if(extras.containsKey("all_doduae_products")) {
                        new ApiRequestTask(CategoryActivity.this).execute(new String[]{"getAllProducts", buildRequestParams().toString()});
                    } else if (extras.getString("ID", "").equals("deals") || extras.getString("ID", "").equals("promotion")) {
                        new ApiRequestTask(CategoryActivity.this).execute(new String[]{"getOffers", buildRequestParams().toString()});
                    } else {
                        new ApiRequestTask(CategoryActivity.this).execute(new String[]{"productCategory", buildRequestParams().toString()});
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Parameters for reloads and further pages: search text, then seller_id for sellers or path
     * for any source but all products, limit "20", the current page and width, sort and order when
     * set, and the merged filter string. Unlike onCreate, it sends no currency_code.
     */
    public final JSONObject buildRequestParams() {
        JSONObject params = new JSONObject();
        try {
            if (!searchQuery.isEmpty()) {
                params.put("search", searchQuery);
            }
            if(extras.containsKey("seller_id")){
                params.put("seller_id", sellerId);
            }else if(!extras.containsKey("all_doduae_products")) {
                params.put("path", categoryId);
            }
            params.put("limit", "20");
            params.put("page", pageNumber);
            params.put("width", screenWidth);
            if (!sortParams[0].equalsIgnoreCase("")) {
                params.put("sort", sortParams[0]);
            }
            if (!sortParams[1].equalsIgnoreCase("")) {
                params.put("order", sortParams[1]);
            }
            // buildFilterQuery runs twice; both calls read the same state.
            if(buildFilterQuery()!=null){
                params.put("filter", buildFilterQuery());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Wraps the subcategory names in one SubcategoryItem labelled "View", numbering rows from 1 in
     * reply order, so [Shirts, Shoes] become rows 1 and 2. A bad entry stops the loop before the
     * group is added, leaving filterCategories empty.
     */
    public final void setCategories(JSONArray rawCategories) {
        try {
            filterCategories = new ArrayList<>();
            List<SubcategoryItem> categoryContainer = new ArrayList<>();
            categoryContainer.add(new SubcategoryItem("View"));
            List<CategoryRow> entireRow = new ArrayList<CategoryRow>();

            SubcategoryItem foods = categoryContainer.get(0);

            ArrayList<CategoryRow> foodSecondItems = new ArrayList<>();

            for (int i = 0; i < rawCategories.length(); i++) {
                JSONObject categoryName = rawCategories.getJSONObject(i);
                String catName = categoryName.getString("name");
                CategoryRow newCategoryRow = new CategoryRow(catName, 0, i + 1);
                foodSecondItems.add(newCategoryRow);
            }

            foods.children = foodSecondItems;
            filterCategories.add(foods);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a further search page and logs a search event with that page's product ids and the
     * overall total.
     */
    public void productSearchResponseLazyLoad(String response) {
        try {
            responseJson = new JSONObject(response);
            findViewById(R.id.listcategoryRequestBar).setVisibility(View.GONE);
            JSONArray productList = responseJson.getJSONArray("products");
            loadedCount = loadedCount + productList.length();
            String pIDs = productIdsJson(productList);
            logSearchEvent(searchQuery,pIDs,productTotal);
            adapter.addProducts(parseProducts(productList));
            adapter.notifyDataSetChanged();
            loadingMore = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a search click first when the tapped item came from a search, then tracks the tap
     * against this category.
     */
    @Override
    public final void onItemSelectionChanged(ProductItem hit, boolean searchResult) {
        recordSearchClick(hit.productId, searchResult);
        productActions.trackItemClick(categoryId, categoryTitle, hit);
    }

    /**
     * Acts only on taps from search results. When configPrefs holds a non-empty endpoint and
     * api_key, an AuthTask also gets the query and a document id built from "N", the product id
     * and the language id: product 42 with language 1 gives N421. The searchClick request is sent
     * either way.
     */
    public final void recordSearchClick(String productId, boolean search) {
        if (search) {
            if (configPrefs.contains("endpoint") && configPrefs.contains("api_key")) {
                if (!configPrefs.getString("endpoint", "").equalsIgnoreCase("") && !configPrefs.getString("api_key", "").equalsIgnoreCase("")) {
                    String indexName = "N"+productId, query = searchQuery;
                    String queryId = indexName+configPrefs.getString("language_id","");
                    JSONObject jsonParam = new JSONObject();
                    try {
                        jsonParam.put("query", query);
                        jsonParam.put("document_id", queryId);
                        new AuthTask(this).execute(new String[]{jsonParam.toString()});
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("search_query", searchQuery);
                jsonParam.put("product_id", productId);
                new ApiRequestTask(this).execute(new String[]{"searchClick", jsonParam.toString()});
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Keeps what addToCartResponse needs later: the analytics event to send on success and the
     * adapter position for the fly animation.
     */
    @Override
    public final void onResult(int productId, String productName, String productImage, String productModel, String price,
                         String originalPrice, String discount, String quantity, LinkedHashMap options, int productPosition) {
        AddToCartEvent.Builder builder = new AddToCartEvent.Builder();
        builder.productId = String.valueOf(productId);
        builder.productName = productName;
        builder.category = this.categoryTitle ;
        builder.quantity = quantity;
        builder.price = price;
        discount.equalsIgnoreCase("");
        builder.originalPrice = originalPrice;
        builder.setOptions(options);
        cartRequest = new AddToCartEvent(builder);
        cartPosition = productPosition;
    }

    /**
     * Finds the first tab whose whole tag equals title, ignoring case, and sets its count. Tags
     * are "label,type", so title must include the type, e.g. "Color,color".
     */
    public final void selectTabByTitle(int itemsCount, String title) {
        for (int j = 0; j < tabLayout.getTabCount(); j++) {
            TabLayout.Tab tab = tabLayout.getTabAt(j);
            if (tab != null) {
                String tabTitle = (String) tab.getTag();
                if (tabTitle != null && tabTitle.equalsIgnoreCase(title)) {
                    Objects.toString(tab.getTag());
                    setTabCount(j,itemsCount);
                    return;
                }
            }
        }
    }

    /**
     * Rewrites a tab's label from the part of its tag before the first comma: a positive count
     * gives "Color (3)", zero or other negatives restore "Color", and -784 leaves the text as it
     * is. Tabs without a tag or custom view are left alone.
     */
    public final void setTabCount(int tabPosition,int itemsCount) {
        TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
        if (tab != null && tab.getTag() != null) {
            String title =  ((String) tab.getTag()).split(",")[0];
            View tabView = tab.getCustomView();
            if(tabView!=null){
                TextView txt =  tabView.findViewById(R.id.tabText);
                if(itemsCount>0){
                    txt.setText(ActivityHelpers.builderOf(title, " (")
                            .append(String.valueOf(itemsCount))
                            .append(")")
                            .toString()
                    );
                }else if(itemsCount==-784){}
                else{
                    txt.setText(title);
                }
            }
        }
    }
}
