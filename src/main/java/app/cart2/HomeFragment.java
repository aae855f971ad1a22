/*
 * Builds a scrolling home screen of banner, category and widget sections from JSON homepage
 * responses, and asks for more sections as the user scrolls near the end of the list. Requests go
 * out through ApiRequestTask. Results arrive either as local broadcasts, which refreshReceiver
 * routes by extra key, or through the public response methods. showHomepage rebuilds the adapter
 * from a full response, while getHomepageResponseLazyLoad appends to it. page, loadedCount,
 * totalCount and loadingMore are shared by the scroll listener and the request and response
 * methods, and requestHomepage resets them before a fresh load. The last parsed response is kept
 * in homeJson and carried across recreation under the "homeData" state key.
 */
package app.cart2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.HashSet;

import app.model.Widget;
import app.network.ApiRequestTask;
import app.network.BackgroundTask;
import app.ui.AppUtils;
import app.ui.MainActivity2;
import app.wishlist.HomeSectionAdapter;
import util.BundleUtil;
import config.AppConfig;
import db.DbCache;
import app.decoration.DividerItemDecoration;
import util.DisplayUtils;
import util.PriceFormatter;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.NotificationActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.SplashScreen;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.dialoge.SweetAlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends HeaderFragment {

    /**
     * Page number for lazy loading. requestHomepage resets it to 1, and the scroll listener
     * increments it before each extra request, so the first extra request asks for page 2.
     */
    public int page = 1;
    /**
     * Guard that blocks the scroll listener from asking for another page while one is outstanding.
     * It is set in onScrolled and cleared by getHomepageResponseLazyLoad or requestHomepage.
     */
    public boolean loadingMore = false;
    /**
     * Total number of sections the server reports under "total". It keeps its previous value when
     * a full response omits that key.
     */
    public int totalCount = 0;
    public boolean receiverRegistered = false;

    public HomeSectionAdapter adapter;

    /**
     * Display width in pixels, taken in onCreate. It is sent as the "width" request parameter and
     * is the fallback image size in parseHomeItems. Being static, it is shared by every instance.
     */
    public static int screenWidth;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;

    public ProgressBar lazyLoadBar;

    public JSONObject homeJson;
    public ProgressBar progressBar;
    /**
     * Number of sections currently held by the adapter. It is compared with the last visible
     * position and with totalCount to decide when to lazy-load.
     */
    public int loadedCount;
    /**
     * Raw JSON text of the full homepage response. It is filled from saved state, a broadcast or
     * fragment arguments, and is parsed in onCreateView.
     */
    public String homeDataString;

    public DbCache dbCache;
    public AppBarLayout appBar;
    public ImageView notificationButton;
    public SharedPreferences.Editor prefsEditor;
    public HomeActivity homeActivity;

    public DoduaeApplication app;
    public SharedPreferences notificationPrefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // All of these depend on getActivity(), which is non-null from this callback on.
        // HomeActivity supplies the search click listener used in onCreateView.
        dbCache = new DbCache(getActivity());
        homeActivity = (HomeActivity) getActivity();
        app = (DoduaeApplication) getActivity().getApplication();
        Activity activity = getActivity();
        getParentFragmentManager();
        DoduaeApplication application = (DoduaeApplication) activity.getApplication();

        // Only the x component is kept. For a display 1080 pixels wide, screenWidth becomes 1080,
        // and the default image height in parseHomeItems becomes 540.
        Point deviceDisplaySize = DisplayUtils.getDisplaySize(getActivity().getWindowManager().getDefaultDisplay());
        screenWidth = deviceDisplaySize.x;

        new Handler();

        // Restoring the text before onCreateView runs gives saved state priority over the
        // "homeData" fragment argument. onCreateView reads the argument only while homeDataString
        // is still null.
        if (savedInstanceState != null) {

            homeDataString = savedInstanceState.getString("homeData");

        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Registered in onAttach for the "DynHomeRefreshReceiver" action. Each intent is matched
     * against the extra keys in the order tested, and only the first key present is handled.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {

            // A full homepage payload replaces the whole list and is also kept as homeDataString,
            // so a later onCreateView can rebuild from it.
            if (intent.getExtras() != null && intent.getExtras().containsKey("dynHomeData")) {
                homeDataString = intent.getStringExtra("dynHomeData");
                getHomepageResponse(homeDataString);
            }

            //For Lazy Load
            else if (intent.getExtras() != null && intent.getExtras().containsKey("getHomeLazyload")) {

                // A further page of sections, appended to the existing adapter rather than
                // replacing it.
                getHomepageResponseLazyLoad(intent.getStringExtra("getHomeLazyload"));
            } else if (intent.getExtras() != null && intent.getExtras().containsKey("getModuleTabsResponse")) {

                String moduleTabsResponse = intent.getStringExtra("getModuleTabsResponse");
            } else if (intent.getExtras() != null && intent.getExtras().containsKey("getPurchasedProduct")) {
                // purchased products arrive through getPurchasedProductResponse
            } else if (intent.getExtras() != null && intent.getExtras().containsKey("writeReviewResponse")) {
                // Result of a submitted review. writeProductReviewResponse closes the dialog
                // opened by writeReviewButtonClickListener.
                writeProductReviewResponse(intent.getStringExtra("writeReviewResponse"));
            }


        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myView = inflater.inflate(R.layout.fragment_home, container, false);
        LinearLayout linearLayout = (LinearLayout) myView.getRootView().findViewById(R.id.home_main_layout);
        progressBar = (ProgressBar) myView.findViewById(R.id.home_frag_progress);
        // The theme color string goes through Color.parseColor, which throws
        // IllegalArgumentException if AppConfig.themeColor is not a valid color, so every themed
        // view here relies on it being well formed.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.themeColor),
                PorterDuff.Mode.MULTIPLY);
        TextView searchButton = (TextView) myView.findViewById(R.id.search_btn);
        searchButton.setOnClickListener(homeActivity.searchClickListener);

        notificationButton = (ImageView) myView.findViewById(R.id.notification_imgBtn);
        notificationButton.setOnClickListener(notificationClickListener);
        appBar = (AppBarLayout) myView.findViewById(R.id.appbar);
        appBar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        getActivity().getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) myView.findViewById(R.id.collapsing_toolbar);
        // A single space is set, presumably so the collapsing toolbar shows no title text.
        collapsingToolbarLayout.setTitle(" ");

        recyclerView = (RecyclerView) myView.findViewById(R.id.homeRecyclerView);

        // Adds a 30-unit divider between home sections. The adapter itself is attached later, in
        // showHomepage.
        DividerItemDecoration bDecoration = new DividerItemDecoration(30);
        recyclerView.addItemDecoration(bDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        lazyLoadBar = (ProgressBar) myView.findViewById(R.id.homepageRequestBar);
        lazyLoadBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.themeColor),
                PorterDuff.Mode.MULTIPLY);

        // The offsets place the refresh spinner between the two dimension resources, below the app
        // bar.
        swipeRefresh = (SwipeRefreshLayout) myView.findViewById(R.id.swipeContainer);
        swipeRefresh.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresher_offset),
                getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_red_light, android.R.color.holo_orange_dark);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {

                // Offline, the spinner is stopped at once, because no response will arrive to stop
                // it. Online, requestHomepage resets paging, and showHomepage stops the spinner
                // when the new data is shown.
                if (MainActivity2.networkAvailable) {
                    homeDataString = null;
                    requestHomepage();
                } else {
                    swipeRefresh.setRefreshing(false);
                }

            }
        });

        // The "homeData" argument is used only when neither saved state nor a broadcast has
        // already set homeDataString. Otherwise the existing text is parsed instead. If neither is
        // present, the list stays empty until a broadcast or refresh delivers data. A
        // JSONException leaves the list empty.
        if(getArguments() != null && homeDataString == null && getArguments().containsKey("homeData")){

            homeDataString = getArguments().getString("homeData");
            try {
                homeJson = new JSONObject(homeDataString);
                showHomepage(homeJson);
            } catch (JSONException e){
                e.printStackTrace();
            }


        } else if (homeDataString != null) {
            try {
                homeJson = new JSONObject(homeDataString);
                showHomepage(homeJson);
            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        return myView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The flag lets onDestroy unregister only a receiver that was actually registered.
        // Registering on attach means broadcasts are handled even before onCreateView has built
        // the views.
        receiverRegistered = true;
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                new IntentFilter("DynHomeRefreshReceiver"));
    }

    public final View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // CLEAR_TOP together with SINGLE_TOP reuses an existing NotificationActivity on the
            // back stack instead of stacking a new one.
            Intent notificationIntent = new Intent(homeActivity, NotificationActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(notificationIntent);
        }
    };

    /**
     * Asks for the first page of purchased products, with path 1 and the current screen width. It
     * is called after a successful review so that the purchased-product data is requested again.
     */
    public final void requestPurchasedProducts() {

        // The put calls only throw for non-finite numbers or null keys. If that happened, the
        // request would still be sent with whatever keys were added.
        JSONObject params = new JSONObject();
        try {
            params.put("page", 1);
            params.put("width", screenWidth);
            params.put("path", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestTask task = new ApiRequestTask(getActivity());
        task.execute(new String[]{"getPurchasedProduct", params.toString()});
    }

    /**
     * Parses and displays a full homepage. The raw text is cached under "getHomepage" only while
     * MainActivity2.networkAvailable is true. A JSONException skips both the display and the cache
     * write.
     */
    public void getHomepageResponse(final String dataResponse) {
        try {
            homeJson = new JSONObject(dataResponse);
            showHomepage(homeJson);

            if (MainActivity2.networkAvailable) {
                Log.i("HomeActivity", "Inserting In Database");
                dbCache.saveResponse("getHomepage", dataResponse, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list when the response has a non-null "content" array. A response without
     * content leaves the current list in place, but still runs the cleanup after the try block.
     */
    public final void showHomepage(JSONObject homeJson) {

        try {
            if (homeJson.has("content") && !homeJson.isNull("content")) {

                try {
                    // The old sections are cleared and the removal is announced before the adapter
                    // is swapped. An adapter with no sections is left as it is. Failures here are
                    // swallowed so that the new adapter is still built.
                    if (adapter != null && adapter.sections != null && adapter.sections.size() > 0) {
                        int size = adapter.sections.size();
                        adapter.sections.clear();
                        adapter.notifyItemRangeRemoved(0, size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList<Widget> HomeItems = parseHomeItems(homeJson.getJSONArray("content"));

                // A new adapter is created on every full load. The lazy-load path appends to
                // adapter.sections, so that list must be the one the adapter displays.
                adapter = new HomeSectionAdapter(getActivity(), HomeItems, app);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

                recyclerView.setItemViewCacheSize(20);
                recyclerView.addOnScrollListener(scrollListener);
                // loadedCount restarts at the size of the first page. For example, five sections
                // with "total" 12 let the scroll listener request more until loadedCount reaches
                // 12.
                loadedCount = homeJson.getJSONArray("content").length();
                if (homeJson.has("total")) {
                    totalCount = homeJson.optInt("total");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These steps run whether or not content was parsed, so the refresh spinner and the
        // initial progress bar are always cleared once a full response is handled.
        prefsEditor = getActivity().getSharedPreferences("configureView",
                Context.MODE_PRIVATE).edit();
        prefsEditor.putBoolean("isMainCreated", true);
        prefsEditor.apply();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("quateren.opencart.doduae", Context.MODE_PRIVATE);
        sharedPreferences.getAll().size();

        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        appBar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        getActivity().getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));

    }

    /**
     * Drives lazy loading and decides whether pull-to-refresh is allowed, based on the list's
     * scroll position.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (MainActivity2.networkAvailable) {
                int lastVisiblePosition;
                try {
                    // Any failure in the linear cast falls back to GridLayoutManager, so the
                    // position lookup covers both layout managers.
                    lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                } catch (Exception e) {
                    lastVisiblePosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
                try {

                    // A new page is requested only when the last section in the adapter is
                    // visible, the server has more sections, and no request is pending. For
                    // example, with loadedCount 5 and totalCount 12, reaching position 4 requests
                    // page 2. Nothing more is requested once loadedCount is 12.
                    if (lastVisiblePosition == loadedCount - 1
                            && loadedCount < totalCount
                            && !loadingMore) {
                        lazyLoadBar.setVisibility(View.VISIBLE);
                        // Setting loadingMore before the request prevents further scroll events
                        // from sending duplicate requests for the same page.
                        loadingMore = true;
                        page++;
                        requestHomepageLazyload(page);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // findFirstCompletelyVisibleItemPosition returns NO_POSITION (-1) when no item is
                // fully visible. That value also disables refreshing, so the swipe gesture only
                // refreshes when section 0 is fully shown.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition();

                if (position != 0) {
                    swipeRefresh.setEnabled(false);

                } else {
                    swipeRefresh.setEnabled(true);

                }
            }
        }
    };

    /**
     * Requests one further page with limit 5. The answer is expected through the "getHomeLazyload"
     * broadcast handled by getHomepageResponseLazyLoad.
     */
    private void requestHomepageLazyload(int page) {

        JSONObject homepageParams = new JSONObject();
        try {
            homepageParams.put("limit", "5");
            homepageParams.put("page", page);
            homepageParams.put("width", screenWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BackgroundTask<String, String, Object> task = new ApiRequestTask(getActivity());
        task.execute(new String[]{"getHomepage", homepageParams.toString()});
    }

    public void getHomepageResponseLazyLoad(String dataResponse) {

        try {
            // homeJson is replaced by the partial response here, so onSaveInstanceState saves
            // whichever response was parsed last.
            homeJson = new JSONObject(dataResponse);
            lazyLoadBar.setVisibility(View.GONE);

            JSONArray homePageContentArray = homeJson.getJSONArray("content");
            // An empty page leaves loadedCount unchanged. loadedCount then stays below totalCount,
            // and the listener may ask again on a later scroll.
            if (homePageContentArray != null && homePageContentArray.length() > 0) {
                loadedCount += homePageContentArray.length();
                // The new sections are appended to the adapter's list. notifyDataSetChanged
                // rebinds the whole list instead of only the inserted range.
                adapter.sections.addAll(parseHomeItems(homePageContentArray));
                adapter.notifyDataSetChanged();
            }

            // loadingMore is cleared once a lazy-load response parses, or when requestHomepage
            // restarts paging; until then the scroll listener requests no further page.
            loadingMore = false;

        } catch (JSONException jexc) {
            jexc.toString();
            jexc.printStackTrace();
        }
    }

    /**
     * Starts a fresh first-page load. It resets page, loadingMore and loadedCount so that the
     * scroll listener's paging restarts from page 1 once showHomepage sets the new counts.
     */
    public final void requestHomepage() {

        JSONObject homepageParams;
        try {
            page = 1;
            loadingMore = false;
            homepageParams = new JSONObject();

            loadedCount = 0;

            homepageParams.put("width", screenWidth);
            // No "page" key is sent. Page 1 is implied, and the next lazy load asks for page 2.
            homepageParams.put("limit", 5);
            BackgroundTask<String, String, Object> task = new ApiRequestTask(getActivity());
            task.execute(new String[]{"getHomepage", homepageParams.toString()});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the review dialog for the product described by the clicked view's tag. The dialog is
     * shown under the tag "WriteReview", which writeProductReviewResponse uses to find and dismiss
     * it.
     */
    View.OnClickListener writeReviewButtonClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // tag holds "id§±name§±imageUrl"
            String[] splitted = ((String) view.getTag()).split("\u00a7\u00b1");
            // For a tag of "42§±Mug§±mug.png", this gives id "42", name "Mug" and image "mug.png".
            // The id must parse as an integer for the product_id argument.
            String prdctId = String.valueOf(splitted[0]);
            String prdctName = String.valueOf(splitted[1]);
            String prdctImgUrl = String.valueOf(splitted[2]);

            FragmentManager fragmentManager = getParentFragmentManager();
            WriteReviewDialog writeReviewDialog = new WriteReviewDialog();
            writeReviewDialog.setCancelable(true);
            Bundle args = BundleUtil.bundleOf("product_title", prdctName);
            args.putInt("product_id", Integer.parseInt(prdctId));
            args.putString("prImgUrl", prdctImgUrl);
            writeReviewDialog.setArguments(args);
            writeReviewDialog.show(fragmentManager, "WriteReview");

        }
    };

    /**
     * The response body is not read. Any currency change finishes the host activity and starts
     * SplashScreen with the "CreateNewCategoryList" extra, so the app reloads from its start.
     */
    public void currencyResponse(String response) {

        try {
            Intent dynamicViewIntent = new Intent(getActivity(), SplashScreen.class);
            dynamicViewIntent.putExtra("CreateNewCategoryList", "");
            getActivity().finish();
            startActivity(dynamicViewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as currencyResponse: a language change restarts the app from SplashScreen,
     * whatever the response contains.
     */
    public void languageResponse(String response) {

        try {
            Intent dynamicViewIntent = new Intent(getActivity(), SplashScreen.class);
            dynamicViewIntent.putExtra("CreateNewCategoryList", "");
            getActivity().finish();
            startActivity(dynamicViewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addToCartResponse(String cartResponse) {

        try {
            JSONObject cartJson = new JSONObject(cartResponse);
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Updates the badge on tab 2 from a purchased-product response. A string "error" of "1" resets
     * the badge to "0". Otherwise a non-empty "productData" array sets the badge to the number of
     * entries.
     */
    public void getPurchasedProductResponse(String dataResponse) {
        try {
            JSONObject purchasedProductObj = new JSONObject(dataResponse);

            boolean hasError = purchasedProductObj.getString("error").equalsIgnoreCase("1");
            if (!hasError) {
                String total = purchasedProductObj.getString("productTotals");
                if (purchasedProductObj.getJSONArray("productData").length() > 0) {

                    JSONArray purchaseProduct = purchasedProductObj.getJSONArray("productData");
                    AppUtils.setTabBadge(2, purchaseProduct.length() + "");
                    JSONObject productData = purchaseProduct.getJSONObject(0);
                    String productId = productData.optString("product_id");
                    String productModel = productData.optString("model");
                    String productName = productData.optString("name");
                    String productImage = productData.optString("image");
                    String productPrice = productData.optString("point_info");
                    int productPoints = productData.optInt("points");

                    for (int i = 0; i < purchaseProduct.length(); i++) {
                        JSONObject objPurchaseProduct = purchaseProduct.getJSONObject(i);
                        productPoints = objPurchaseProduct.optInt("points");
                    }


                    ViewStub layoutProduct = new ViewStub(getActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutProduct.setLayoutParams(layoutParams);
                    layoutProduct.setLayoutResource(R.layout.item_review_homepage);

                    throw new NullPointerException();
                }
            } else {
                AppUtils.setTabBadge(2, "0");
            }

        } catch (Exception e) {
            // Missing keys and malformed JSON end up here, leaving the tab badge untouched.
            e.toString();
        }
    }

    public void addToWishlistResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            throw new NullPointerException();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each entry of a homepage "content" array into a Widget. Absent keys fall back to empty
     * strings or fixed defaults. One catch surrounds the whole loop, so the first entry that
     * throws ends parsing, and only the widgets built before it are returned.
     */
    public final ArrayList<Widget> parseHomeItems(JSONArray homePageArray) {

        ArrayList<Widget> homeItems = new ArrayList<>(homePageArray.length());

        try {
            for (int i = 0; i < homePageArray.length(); i++) {

                JSONObject homepageObj = homePageArray.getJSONObject(i);
                homepageObj.toString(4);

                // The "type" text selects the view type: "banner" gives 1, "category" 2 and
                // "widget" 3. A missing or unknown type stays at -1.
                int type = -1;

                if (homepageObj.has("type")) {

                    switch (homepageObj.getString("type")) {
                        case "banner":
                            type = 1;
                            break;
                        case "category":
                            type = 2;
                            break;
                        case "widget":
                            type = 3;
                            break;
                    }
                }

                // Missing sizes default to the full screen width and half of it. On a 1080-pixel
                // display, the defaults are 1080 by 540.
                int imgWidth = homepageObj.optInt("width", screenWidth);
                int imgHeight = homepageObj.optInt("height", screenWidth / 2);

                String WidgetId = "";
                String imageUrl = "";
                String viewItem = "";
                String bgColor = "";
                String backgroundColor = "";

                int setSize_W = screenWidth / 2;
                String bannerWidgetTitle = "";
                String bannerWidgetTitleSize = "16";
                String bannerWidgetTitleWeight = "";
                String bannerWidgetTitleColor = "";
                String bannerWidgetTitleBgColor = "";
                String subTitle = "";
                String subTitleColor = "";
                String subTitleBgColor = "";
                String subtitleWeight = "";
                String ThemeOneImgPosition = "";
                String subTitleFontSize = "14";

                String linkTitle = "";
                String linkUrl = "";
                String linkPosition = "";
                String linkTxtColor = "";
                String linkBgColor = "";

                String categoryTitleColor = "";
                String categoryTitleBgColor = "";
                String viewType = "";

                // A section without "widget_id" is given the id "0".
                if (homepageObj.has("widget_id")) {
                    WidgetId = homepageObj.getString("widget_id");
                } else {
                    WidgetId = "0";
                }

                if (homepageObj.has("view_type")) {
                    viewType = homepageObj.getString("view_type");
                }

                if (homepageObj.has("view_item")) {
                    viewItem = homepageObj.getString("view_item");
                }

                // Background, title, subtitle and category colors pass through
                // PriceFormatter.normalizeColor. The link colors are read as they are.
                if (homepageObj.has("widget_bg_color")) {
                    bgColor = homepageObj.optString("widget_bg_color", "#FFFFFF");
                    bgColor = PriceFormatter.normalizeColor(bgColor);
                }

                if (homepageObj.has("title")) {
                    bannerWidgetTitle = homepageObj.getString("title");
                }

                if (homepageObj.has("title_font_size")) {
                    bannerWidgetTitleSize = homepageObj.getString("title_font_size");
                }

                if (homepageObj.has("title_font_weight")) {
                    bannerWidgetTitleWeight = homepageObj.optString("title_font_weight", "0");
                }

                if (homepageObj.has("title_bg_color")) {
                    bannerWidgetTitleBgColor = homepageObj.optString("title_bg_color", "#FFFFFF");
                    bannerWidgetTitleBgColor = PriceFormatter.normalizeColor(bannerWidgetTitleBgColor);
                }

                if (homepageObj.has("title_font_color")) {
                    bannerWidgetTitleColor = homepageObj.optString("title_font_color", "#000000");
                    bannerWidgetTitleColor = PriceFormatter.normalizeColor(bannerWidgetTitleColor);
                }

                if (homepageObj.has("link_title")) {
                    linkTitle = homepageObj.getString("link_title");
                }

                if (homepageObj.has("link")) {
                    linkUrl = homepageObj.getString("link");
                }

                if (homepageObj.has("link_position")) {
                    linkPosition = homepageObj.getString("link_position");
                }

                if (homepageObj.has("link_font_color")) {
                    linkTxtColor = homepageObj.getString("link_font_color");
                }

                if (homepageObj.has("link_bg_color")) {
                    linkBgColor = homepageObj.getString("link_bg_color");
                }

                if (homepageObj.has("sub_title")) {
                    subTitle = homepageObj.getString("sub_title");
                }

                if (homepageObj.has("subtitleWeight")) {
                    subtitleWeight = homepageObj.getString("subtitleWeight");
                }

                if (homepageObj.has("subTitleSize")) {
                    subTitleFontSize = homepageObj.getString("subTitleSize");
                }

                if (homepageObj.has("sub_title_font_color")) {
                    subTitleColor = homepageObj.optString("sub_title_font_color", "#000000");
                    subTitleColor = PriceFormatter.normalizeColor(subTitleColor);
                }

                if (homepageObj.has("sub_title_bg_color")) {
                    subTitleBgColor = homepageObj.optString("sub_title_bg_color", "#FFFFFF");
                    subTitleBgColor = PriceFormatter.normalizeColor(subTitleBgColor);
                }

                // Only a JSON array under "data" is taken, and it is stored as its JSON text for
                // the adapter to parse. Any other value leaves imageUrl empty.
                if (homepageObj.optJSONArray("data") != null) {
                    imageUrl = homepageObj.getJSONArray("data").toString();
                }

                if (homepageObj.has("category_title_font_color")) {
                    categoryTitleColor = homepageObj.optString("category_title_font_color", "#000000");
                    categoryTitleColor = PriceFormatter.normalizeColor(categoryTitleColor);
                }

                if (homepageObj.has("category_title_bg_color")) {
                    categoryTitleBgColor = homepageObj.optString("category_title_bg_color", "#FFFFFF");
                    categoryTitleBgColor = PriceFormatter.normalizeColor(categoryTitleBgColor);
                }

                if (homepageObj.has("image_position")) {
                    ThemeOneImgPosition = homepageObj.getString("image_position");
                }

                if (homepageObj.has("bg_color")) {
                    backgroundColor = homepageObj.optString("bg_color", "#FFFFFF");
                    backgroundColor = PriceFormatter.normalizeColor(backgroundColor);
                }

                float leftTop = 0;
                float rightTop = 0;
                float rightBottom = 0;
                float leftBottom = 0;
                float radiusAll = 0;

                // Reads a CSS-like radius string. An empty string or "0" gives no rounding. Four
                // or more space-separated parts set the corners in the order left-top, right-top,
                // right-bottom, left-bottom. Fewer parts set radiusAll from the first part. In
                // every case a value is used only if the whole string contains "px".
                if (homepageObj.has("image_border_radius")) {
                    String image_border_radius = homepageObj.getString("image_border_radius");
                    if (image_border_radius.equalsIgnoreCase("") || image_border_radius.equalsIgnoreCase("0")) {
                        radiusAll = 0;
                        rightTop = 0;
                        leftTop = 0;
                        rightBottom = 0;
                        leftBottom = 0;
                    } else {
                        String[] parts = image_border_radius.split(" ");
                        if (parts.length > 3) {
                            leftTop = 0;
                            rightTop = 0;
                            leftBottom = 0;
                            rightBottom = 0;
                            // For "8px 8px 0px 0px" at density 2.0, left-top and right-top become
                            // 16 pixels and the bottom corners 0.
                            if (!parts[0].equalsIgnoreCase("") && image_border_radius.contains("px")) {
                                leftTop = dimenToPixels(PriceFormatter.toNumberString(parts[0].replace("px", "")));
                            }
                            if (!parts[1].equalsIgnoreCase("") && image_border_radius.contains("px")) {
                                rightTop = dimenToPixels(PriceFormatter.toNumberString(parts[1].replace("px", "")));
                            }
                            if (!parts[2].equalsIgnoreCase("") && image_border_radius.contains("px")) {
                                rightBottom = dimenToPixels(PriceFormatter.toNumberString(parts[2].replace("px", "")));
                            }
                            if (!parts[3].equalsIgnoreCase("") && image_border_radius.contains("px")) {
                                leftBottom = dimenToPixels(PriceFormatter.toNumberString(parts[3].replace("px", "")));
                            }
                        } else {
                            radiusAll = 0;
                            // For "12px" at density 2.0, radiusAll becomes 24 pixels. A value
                            // without "px", such as "12", leaves radiusAll at 0.
                            if (image_border_radius.contains("px")) {
                                radiusAll = dimenToPixels(PriceFormatter.toNumberString(parts[0].replace("px", "")));
                            }
                        }
                    }
                }

                Widget tempItem = new Widget(WidgetId, imgWidth, imgHeight, bannerWidgetTitle, bannerWidgetTitleColor, bannerWidgetTitleWeight, bannerWidgetTitleSize,
                        bannerWidgetTitleBgColor, linkTitle, linkUrl, linkPosition, linkTxtColor, linkBgColor, subTitle, subtitleWeight, subTitleFontSize, subTitleColor, subTitleBgColor,
                        type, viewType, viewItem, bgColor, ThemeOneImgPosition, imageUrl, categoryTitleColor, categoryTitleBgColor, backgroundColor,
                        radiusAll, leftTop, rightTop, rightBottom, leftBottom);

                homeItems.add(tempItem);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return homeItems;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);

        // The framework passes true when the fragment is hidden. This branch therefore runs when
        // it is shown again and either a refresh was flagged or no homepage has been parsed yet.
        // The flag is cleared so the next show does not reload again.
        if (!isVisibleToUser && (AppConfig.refreshHome || homeJson == null)) {
            requestHomepage();
            AppConfig.refreshHome = false;
            // The spinner is turned on by hand because this load was not started by a swipe.
            // showHomepage turns it off.
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public final void onResume() {
        notificationPrefs = getActivity().getSharedPreferences("com.android.doduae.notification", Context.MODE_MULTI_PROCESS);

        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                "customerData", Context.MODE_PRIVATE);

        int notCount = ((HashSet<String>) notificationPrefs.getStringSet("unreadNotifications", new HashSet<String>())).size();

        // The cart count stored under "cartItems" in "customerData" becomes the badge on tab 3,
        // with "0" when it is absent.
        String totalproducts = sharedPref.getString("cartItems", "0");
        AppUtils.setTabBadge(3, totalproducts);

        SharedPreferences.Editor configEditor = getActivity().getSharedPreferences("configureView",
                Context.MODE_PRIVATE).edit();
        configEditor.putBoolean("isMainCreated", true);
        configEditor.apply();


        // Both notification counters are reset to 0 each time the fragment resumes. commit writes
        // them synchronously before onResume continues.
        SharedPreferences.Editor counterEditor = getActivity().getSharedPreferences(
                "NotificationCounter", Context.MODE_PRIVATE).edit();
        counterEditor.putInt("countNotification", 0).commit();
        counterEditor.putInt("unreadServerNotification", 0).commit();

        super.onResume();
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            // Unregistering matches the registration made in onAttach, so broadcasts stop reaching
            // a destroyed fragment.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        }

    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("b0", " onSaveInstanceState.");
        // The text is stored under "homeData", the key onCreate reads. Nothing is saved before any
        // response has been parsed.
        if (homeJson != null) {
            outState.putString("homeData", homeJson.toString());
        }

    }

    /**
     * Treats the number as density-independent pixels and converts it with the display metrics, so
     * "8" at density 2.0 gives 16. An empty string gives 0, and non-numeric text throws
     * NumberFormatException.
     */
    public final float dimenToPixels(String sizeInDp) {

        float px = 0;
        if (!sizeInDp.equalsIgnoreCase("")) {
            Resources resources = getActivity().getResources();
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(sizeInDp), resources.getDisplayMetrics());
        }
        return px;
    }

    public void writeProductReviewResponse(String resultData) {

        try {
            // The loading dialog is dismissed before parsing, so it closes even when the response
            // is not valid JSON.
            MainActivity2.dismissLoadingDialog();
            JSONObject reviewobj = new JSONObject(resultData);

            // A "message" key marks success. The review dialog is then closed, a success alert is
            // shown, and the purchased products are requested again. Without "message", the
            // "error" text is shown, and if that key is also missing, the JSONException is caught
            // below.
            if (reviewobj.has("message")) {


                DialogFragment dialog = (DialogFragment) this.getParentFragmentManager().findFragmentByTag("WriteReview");
                if (dialog != null) {
                    dialog.dismiss();
                }

                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getResources().getString(R.string.congratulations))
                        .setContentText(getResources().getString(R.string.review_will_approve_you_got_points))
                        .show();
                requestPurchasedProducts();
                Toast.makeText(getActivity(), "" + reviewobj.getString("message"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "" + reviewobj.getString("error"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
