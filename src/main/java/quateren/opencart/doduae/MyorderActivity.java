/*
 * Shows the customer's orders as a paged list with optional server-driven tabs, and lets each row
 * be tracked, cancelled, returned, have its return cancelled or be self-processed. reloadOrders
 * resets paging and sends getOrders. getOrdersResponse handles login redirects, then showOrders
 * builds the tabs once and a fresh OrdersAdapter. The scroll listener requests later pages, which
 * getOrdersResponseLazyLoad appends. pageNumber, loadedCount, orderTotal and loadingMore form the
 * shared paging state, and orderPath picks the filter sent with each request. Row actions record
 * their row in ordersAdapter.selectedPosition so the matching response handler can patch that row
 * in place without a reload.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import util.BundleUtil;
import util.PriceFormatter;
import app.cart2.CancelOrderFragment;
import app.cart2.SelfProcessingFragment;
import app.network.ApiRequestTask;
import app.timer.CountdownSeconds;
import app.ui.AppUtils;
import app.ui.MainActivity2;
import app.ui.OrderItemInfo;
import theme.ThemeColors;
import status.StatusColors;

import quateren.opencart.doduae.returnoder.MyReturnOrderListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyorderActivity extends MainActivity2
        implements SelfProcessingFragment.SelfPrListener {

    public ActionBar actionBar;
    
    /**
     * A token waiting to be sent with the next request. buildRequestParams clears it after one
     * use, so "" means no token is pending.
     */
    public String loginToken = "";
    /**
     * Set to false when the screen opens with path "7". That hides the self-processing strip on
     * every row.
     */
    public boolean showReturnable = true;
    
    /**
     * Counts login redirects caused by getOrders errors. Once it reaches 2, the next error
     * response closes the screen instead of opening login again.
     */
    public int loginRetryCount = 0;
    
    /**
     * Null until it is set from the intent extras or from a selected tab. When non-null, it is
     * sent as "path" with every getOrders request, including later pages.
     */
    public String orderPath;
    
    /**
     * Order id from the last self-processing tap. It is compared with pendingMessage to choose
     * between reopening the dialog, showing a wait toast or opening a fresh dialog.
     */
    public String selectedOrderId;
    /**
     * Passed to SelfProcessingFragment as "switchDialoge" and sent with the selfPrResult
     * broadcast.
     */
    public boolean switchDialog;
    
    /**
     * Overwritten for each entry while parsing, so afterwards it holds the last order parseOrders
     * read.
     */
    public JSONObject currentOrder;
    
    public ProgressBar progressBar;
    public TabLayout tabLayout;
    /**
     * tabMenu holds the latest "tab_menu" array. cancelReasons keeps the last non-empty list
     * received and is handed to the cancel dialog as a string.
     */
    public JSONArray tabMenu, cancelReasons;
    /**
     * orderTotal is the server's count of all orders for the current filter and caps paging.
     * Self-processing is offered on a row only while deliveredCount is at least 1.
     */
    public int orderTotal, deliveredCount = 0;
    
    /**
     * loadingMore blocks a second page request while one is in flight. loadedCount is the number
     * of rows received since the last reload, and pageNumber is the page buildRequestParams sends.
     */
    public boolean loadingMore = false;
    public int loadedCount = 0;
    public int pageNumber = 1;
    
    public RecyclerView ordersRecycler;
    public OrdersAdapter ordersAdapter;
    
    /* =========================
       Lifecycle
       ========================= */
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Theme colours are stored as strings and parsed here and throughout the class;
        // Color.parseColor throws on a malformed value.
        getWindow().setStatusBarColor(Color.parseColor(ThemeColors.primaryColor));
        
        updateNetworkStatus();
        // When offline, only the alert is shown. No layout is set and none of the views below are
        // looked up or themed.
        if (!MainActivity2.networkAvailable) {
            NoOpDialogClickListener dialogListener = new NoOpDialogClickListener();
            
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(MyorderActivity.this, R.style.alertDialog);
            builder.setMessage(getResources().getString(R.string.intenet_unavailable));
            builder.setNegativeButton(getResources().getString(android.R.string.cancel), dialogListener);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), dialogListener);
            builder.show();
        } else {
            setContentView(R.layout.activity_myorder);
            
            // The toolbar, tab indicator and selected tab text use the theme primary colour;
            // unselected tab text uses light_gray.
            toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
            setSupportActionBar(toolbar);
            
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.my_orders));
            
            tabLayout = findViewById(R.id.tabs);
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(ThemeColors.primaryColor));
            tabLayout.setTabTextColors(
                    getResources().getColor(R.color.light_gray),
                    Color.parseColor(ThemeColors.primaryColor)
            );
            
            RelativeLayout myorderContainer =
                    findViewById(R.id.myorderContainer);
            // Stays hidden until showOrders has filled in the list or the empty message and
            // reveals it.
            myorderContainer.setVisibility(View.GONE);
            
            // The "customerData" preferences hold isLoggedIn, which getOrdersResponse sets to true
            // after a successful load, and cartItems, which onResume reads for the badge.
            customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
            Boolean isLoggedIn =
                    customerPrefs.getBoolean("isLoggedIn", false);
            
            // When there are any extras, the stored-login check below is skipped. A caller can
            // therefore pass login_token and have it sent once with the first request.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("login_token")) {
                    loginToken =
                            getIntent().getExtras().getString("login_token");
                }
                if (getIntent().getExtras().containsKey("path")) {
                    orderPath =
                            getIntent().getExtras().getString("path");
                    // Path "6" only changes the title. Path "7" changes the title and also turns
                    // off self-processing on every row.
                    if (orderPath.equalsIgnoreCase("6")) {
                        actionBar.setTitle(
                                getResources().getString(R.string.return_order)
                        );
                    } else if (orderPath.equalsIgnoreCase("7")) {
                        actionBar.setTitle(
                                getResources().getString(R.string.cancel_order)
                        );
                        showReturnable = false;
                    }
                }
            } else {
                // With no extras and no stored login, the login screen is opened on top of this
                // one. This activity is not finished, and onResume still sends its getOrders
                // request.
                if (!isLoggedIn) {
                    Intent loginIntent =
                            new Intent(MyorderActivity.this, LoginRegisterActivity.class);
                    loginIntent.setFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                    );
                    startActivity(loginIntent);
                }
            }
            
            // This screen hides the seller filter present in its layout.
            findViewById(R.id.sellerOrderFilter)
                    .setVisibility(View.GONE);
            
            progressBar = findViewById(R.id.myorderprogress);
            // The MULTIPLY mode tints the indeterminate spinner with the theme colour.
            progressBar.getIndeterminateDrawable().setColorFilter(
                    Color.parseColor(ThemeColors.primaryColor),
                    android.graphics.PorterDuff.Mode.MULTIPLY
            );
            
            MainActivity2.applyButtonTheme(
                    findViewById(R.id.errorBStn),
                    ThemeColors.primaryColor
            );
        }
    }
    
    /**
     * Goes to HomeActivity with CLEAR_TOP, which removes activities stacked above an existing home
     * instance, and then finishes this screen.
     */
    public void onClickContinueShopBtn(View view) {
        Intent homeIntent = new Intent(MyorderActivity.this, HomeActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
    }
    
    @Override
    public final void onResume() {
        // Runs on every resume, including the first. Coming back from login, tracking or return
        // screens therefore refreshes the list from page 1.
        reloadOrders();
        
        // The badge is updated only when cartItem is non-null. It shows the stored cartItems
        // count, or "0" when none is stored.
        if (cartItem != null) {
            SharedPreferences prefs = getSharedPreferences("customerData", MODE_PRIVATE);
            LayerDrawable icon = (LayerDrawable) cartItem.getIcon();
            AppUtils.setLayerBadgeCount(
                    MyorderActivity.this, icon, prefs.getString("cartItems", "0")
            );
        }
        super.onResume();
    }
    
    /**
     * Paging is reset before building the request, so page 1 is sent and showOrders counts loaded
     * rows from zero.
     */
    public final void reloadOrders() {
        pageNumber = 1;
        loadedCount = 0;
        new ApiRequestTask(MyorderActivity.this)
                .execute(new String[]{"getOrders", buildRequestParams().toString()});
    }
    
    /* =========================
       API helpers
       ========================= */
    
    public final JSONObject buildRequestParams() {
        // For example, pageNumber 2 with orderPath "5" gives {"page":2,"path":"5"}. When a login
        // token is pending, a "token" key is added as well.
        JSONObject json = new JSONObject();
        try {
            json.put("page", pageNumber);
            if (orderPath != null) {
                json.put("path", orderPath);
            }
            if (!loginToken.equalsIgnoreCase("")) {
                json.put("token", loginToken);
                // Clearing the token here means it is sent only with the first request after it
                // was set.
                loginToken = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    
    public final ArrayList<OrderItemInfo> parseOrders(JSONArray array) {
        ArrayList<OrderItemInfo> orders = new ArrayList<>();
        try {
            // Every entry in the array becomes one OrderItemInfo in the same order. The "name"
            // field is read but not stored.
            for (int i = 0; i < array.length(); i++) {
                currentOrder = array.getJSONObject(i);
                // orderId here, and status_id below, are read without a has() check. An entry
                // missing either one throws; the catch outside the loop then ends parsing, and
                // only the orders built before it are returned.
                currentOrder.getString("orderId");
                currentOrder.toString(4);
                
                String orderId =
                        currentOrder.has("orderId") ? currentOrder.getString("orderId") : "";
                String date =
                        currentOrder.has("dateAdded") ? currentOrder.getString("dateAdded") : "";
                if (currentOrder.has("name")) {
                    currentOrder.getString("name");
                }
                String telephone =
                        currentOrder.has("telephone") ? currentOrder.getString("telephone") : "";
                String statusId =
                        currentOrder.has("status_id") ? currentOrder.getString("status_id") : "";
                String status =
                        currentOrder.has("status") ? currentOrder.getString("status") : "";
                String tracking =
                        currentOrder.has("tracking") ? currentOrder.getString("tracking") : "";
                String total =
                        currentOrder.has("total") ? currentOrder.getString("total") : "";
                String products =
                        currentOrder.has("products") ? currentOrder.getString("products") : "";
                String cancelable =
                        currentOrder.has("cancelable") ? currentOrder.getString("cancelable") : "";
                String returnCancelable =
                        currentOrder.has("return_cancelable") ? currentOrder.getString("return_cancelable") : "";
                String returnable =
                        currentOrder.has("returnable") ? currentOrder.getString("returnable") : "";
                
                // Only ids "23" and "19" override the server's status text, with "Processing" and
                // "Handover to Courier". Every other id keeps its "status" string, or "" if it is
                // absent.
                if (currentOrder.getString("status_id").equalsIgnoreCase("23")
                        || currentOrder.getString("status_id").equalsIgnoreCase("19")) {
                    if (currentOrder.getString("status_id").equalsIgnoreCase("23")) {
                        status = "Processing";
                    }
                    if (currentOrder.getString("status_id").equalsIgnoreCase("19")) {
                        status = "Handover to Courier";
                    }
                }
                
                // The argument order must match the OrderItemInfo constructor. Fields missing from
                // the entry are passed as "".
                orders.add(
                        new OrderItemInfo(
                                orderId, date, telephone,
                                status, statusId, tracking,
                                total, products, cancelable, returnCancelable, returnable
                        )
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orders;
    }
    
    /* =========================
       Response handlers
       ========================= */
    
    public void getOrdersResponse(String responseStr) {
        try {
            // Cleared first. showOrders assigns a new adapter only when the response has no error,
            // so after an error response ordersAdapter stays null.
            ordersAdapter = null;
            response = new JSONObject(responseStr);
            
            // On error "1" with redirect "customerLogin", login opens while loginRetryCount is
            // below 2. Once the count is 2, any error "1" finishes the screen. For example, two
            // redirects raise the count to 2, and the third error response closes the activity.
            if (response.has("error")
                    && response.getString("error").equalsIgnoreCase("1")) {
                if (loginRetryCount < 2
                        && response.has("redirect")
                        && response.getString("redirect")
                        .equalsIgnoreCase("customerLogin")) {
                    
                    loginRetryCount++;
                    Intent goToLogin =
                            new Intent(MyorderActivity.this, LoginRegisterActivity.class);
                    goToLogin.setFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                    );
                    startActivity(goToLogin);
                } else if (loginRetryCount >= 2) {
                    finish();
                }
            } else {
                // Any response without error "1" records the customer as logged in.
                SharedPreferences.Editor editor = customerPrefs.edit();
                editor.putBoolean("isLoggedIn", true);
                editor.apply();
            }
            
            // Runs for error responses too. In that case showOrders shows the empty layout with
            // the server's message.
            showOrders();
            
            // Tabs stay hidden when the caller fixed the path through the intent extras, and are
            // shown otherwise.
            if (getIntent().getExtras() != null
                    && getIntent().getExtras().containsKey("path")) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
            
            // Replaced only by a non-empty array, so a response with an empty or missing list
            // keeps the earlier reasons for the cancel dialog.
            if (response.has("cancel_reasons")
                    && response.getJSONArray("cancel_reasons").length() != 0) {
                cancelReasons =
                        response.getJSONArray("cancel_reasons");
                response.getJSONArray("cancel_reasons").toString(3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void getOrdersResponseLazyLoad(String responseStr) {
        try {
            // Appends the next page to the existing adapter instead of replacing it. For example,
            // loadedCount goes from 10 to 20, which moves the scroll trigger to row 19.
            response = new JSONObject(responseStr);
            // Hides the footer spinner that the scroll listener showed.
            findViewById(R.id.myOrderRequestBar)
                    .setVisibility(View.GONE);
            
            ArrayList<OrderItemInfo> extraOrders = new ArrayList<>();
            JSONArray ordersArray =
                    response.getJSONArray("orderData");
            
            loadedCount += response.getJSONArray("orderData").length();
            ordersAdapter.orders.addAll(parseOrders(ordersArray));
            ordersAdapter.notifyDataSetChanged();
            
            // Reset only after a successful parse. If the JSON throws, loadingMore stays true and
            // the scroll listener sends no further page requests.
            loadingMore = false;
        } catch (JSONException e) {
            String errorMsg = e.toString();
            e.printStackTrace();
        }
    }
    
    public final void showOrders() {
        try {
            // tab_menu is read before the error check. A response without it jumps straight to the
            // catch, so the progress bar stays visible and the container stays hidden.
            tabMenu = response.getJSONArray("tab_menu");
            // Tabs are built only while the tab layout is empty, so tabs from the first response
            // persist through later reloads.
            if (tabLayout.getTabCount() <= 0) {
                buildTabs();
            }
            
            if (!response.optString("error").equalsIgnoreCase("1")) {
                JSONArray ordersArray =
                        response.getJSONArray("orderData");
                // orderTotals arrives as a string and is parsed into an int. A non-numeric value
                // throws and is swallowed by the catch at the end of this method.
                orderTotal =
                        Integer.parseInt(response.getString("orderTotals"));
                deliveredCount =
                        response.getInt("deliveredOrders");
                
                // Added to rather than set. Because reloadOrders zeroes loadedCount first, after a
                // reload it equals the first page's size.
                loadedCount += ordersArray.length();
                ArrayList<OrderItemInfo> orders = new ArrayList<>();
                
                findViewById(R.id.orders_layout)
                        .setVisibility(View.VISIBLE);
                findViewById(R.id.Empty_order_layout)
                        .setVisibility(View.GONE);
                
                ordersRecycler =
                        findViewById(R.id.myorderLayout_recyclerview);
                // Each full load builds a new adapter, so rows appended by earlier lazy loads are
                // dropped and the list restarts at page 1.
                ordersAdapter =
                        new OrdersAdapter(MyorderActivity.this, parseOrders(ordersArray));
                
                ordersRecycler.setLayoutManager(
                        new LinearLayoutManager(MyorderActivity.this)
                );
                ordersRecycler.addOnScrollListener(scrollListener);
                ordersRecycler.setAdapter(ordersAdapter);
            } else {
                findViewById(R.id.orders_layout)
                        .setVisibility(View.GONE);
                findViewById(R.id.Empty_order_layout)
                        .setVisibility(View.VISIBLE);
                TextView emptyMsg =
                        findViewById(R.id.error_tv);
                emptyMsg.setText(response.getString("message"));
            }
            
            // Reached for both success and error responses. This is the only place the spinner is
            // hidden and the container revealed.
            dismissProgressDialog();
            progressBar.setVisibility(View.GONE);
            
            RelativeLayout innerContainer =
                    findViewById(R.id.myorderContainer);
            innerContainer.setVisibility(View.VISIBLE);
            
        } catch (Exception e) {
            e.toString();
        }
    }
    
    /* =========================
       Tabs
       ========================= */
    
    public final void buildTabs() {
        if (!tabMenu.equals("[]")) {
            
            tabLayout.setVisibility(View.VISIBLE);
            tabMenu.toString();
            
            // Each entry gets the custom tab layout, a blinking badge when "notify" is "1", and a
            // tag of name + "/" + path that onTabSelected reads back. A malformed entry is skipped
            // and the loop continues.
            for (int i = 0; i < tabMenu.length(); i++) {
                try {
                    String name = tabMenu.getJSONObject(i).getString("name");
                    String path = tabMenu.getJSONObject(i).getString("path");
                    
                    TabLayout.Tab tab = tabLayout.newTab();
                    View tabView = LayoutInflater.from(tab.view.getContext())
                            .inflate(R.layout.custom_tab_tag, tab.view, false);
                    tab.setCustomView(tabView);

                    if (tabMenu.getJSONObject(i).has("notify")
                            && tabMenu.getJSONObject(i).getString("notify").equalsIgnoreCase("1")) {

                        View badge = tabView.findViewById(R.id.badge);
                        badge.setVisibility(View.VISIBLE);

                        // Alpha goes from 1.0 to 0.1 over 400 ms and reverses endlessly, which
                        // makes the badge blink.
                        Animation anim = new AlphaAnimation(1.0f, 0.1f);
                        anim.setDuration(400);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setRepeatMode(Animation.REVERSE);

                        badge.startAnimation(anim);
                    } else {
                        tabView.findViewById(R.id.badge).setVisibility(View.GONE);
                    }

                    TextView heading = tabView.findViewById(R.id.heading);
                    heading.setTextColor(Color.parseColor(ThemeColors.primaryColor));
                    // Tab names are rendered as HTML, so entities and simple tags in them are
                    // interpreted.
                    heading.setText(Html.fromHtml(name));

                    // Inserted at index i, so getTabAt(i) returns this tab and tab order follows
                    // the array order.
                    tabLayout.addTab(tab, i);
                    TabLayout.Tab createdTab = tabLayout.getTabAt(i);
                    // Read back on selection by splitting on the last "/". Example: "Delivered/5"
                    // gives orderPath "5". A "/" inside the name stays part of the name.
                    Object tagValue = name + "/" + path;
                    createdTab.setTag(tagValue);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            // Attached only after every tab is added, so building the tabs does not fire a
            // selection and an extra reload.
            tabLayout.setOnTabSelectedListener(tabSelectedListener);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }
    
    public final TabLayout.OnTabSelectedListener tabSelectedListener =
            new TabLayout.OnTabSelectedListener() {
                @Override
                public final void onTabUnselected(TabLayout.Tab tab) { }
                
                @Override
                public final void onTabReselected(TabLayout.Tab tab) { }
                
                @Override
                public final void onTabSelected(TabLayout.Tab tab) {
                    // Selecting a tab switches orderPath and reloads from page 1 behind a progress
                    // dialog. Reselecting or unselecting a tab does nothing.
                    String[] parts = ((String) tab.getTag()).split("/(?=[^/]*$)");
                    String name = parts[0];
                    orderPath = parts[1];
                    reloadOrders();
                    getApplicationContext();
                    showProgressDialog();
                }
            };
    
    public final RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Fires when the last loaded row is visible, more orders exist and no page is
                    // pending. For example, with orderTotal 25 and 10 rows loaded, showing row 9
                    // bumps pageNumber to 2 and sends a request. Requests stop once loadedCount
                    // reaches 25.
                    if (layoutManager.findLastVisibleItemPosition()
                            == loadedCount - 1
                            && loadedCount < orderTotal
                            && !loadingMore) {
                        // Set before the request so that scroll events arriving during loading
                        // cannot send duplicate page requests.
                        loadingMore = true;
                        pageNumber++;
                        findViewById(R.id.myOrderRequestBar)
                                .setVisibility(View.VISIBLE);
                        ProgressBar loadMoreBar =
                                findViewById(R.id.myOrderRequestBar);
                        loadMoreBar.getIndeterminateDrawable().setColorFilter(
                                Color.parseColor(ThemeColors.primaryColor),
                                android.graphics.PorterDuff.Mode.MULTIPLY
                        );
                        
                        // buildRequestParams reuses the current orderPath, so the next page keeps
                        // the same tab filter.
                        new ApiRequestTask(MyorderActivity.this)
                                .execute(new String[]{"getOrders", buildRequestParams().toString()});
                    }
                }
            };
    
    /* =========================
       Activity results & dialogs
       ========================= */
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public final void onAttachFragment(Fragment fragment) {
        // Links each attached SelfProcessingFragment back to this activity, so finishing
        // self-processing calls selfPrResponse.
        if (fragment instanceof SelfProcessingFragment) {
            SelfProcessingFragment selfPrFragment =
                    (SelfProcessingFragment) fragment;
            selfPrFragment.selfPrListener = this;
        }
    }
    
    @Override
    public void selfPrResponse(String response) {
        // Reloads from page 1 so the row reflects the server's state after self-processing.
        reloadOrders();
    }
    
    /* =========================
       Adapter
       ========================= */
    
    public final class OrdersAdapter
            extends RecyclerView.Adapter {
        
        public final Context context;
        public final List<OrderItemInfo> orders;
        /**
         * Written by the cancel and cancel-return listeners just before their dialogs open.
         * cancelOrderResponse and cancelReturnResponse read it to patch that row, so only one such
         * action can be tracked at a time.
         */
        public int selectedPosition;

        public OrdersAdapter(Context context, ArrayList<OrderItemInfo> orders) {
            this.orders = orders;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        public final View.OnClickListener cancelOrderListener =
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The tag has the form "orderId/position", and the position is kept for
                        // cancelOrderResponse. The dialog receives the order id and the cancel
                        // reasons as a JSON string, or "[]" when none have been loaded.
                        String[] parts = ((String) v.getTag()).split("/");
                        String orderId = parts[0];
                        int position = Integer.parseInt(parts[1]);
                        selectedPosition = position;

                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        CancelOrderFragment cancelOrderFragment =
                                new CancelOrderFragment();
                        cancelOrderFragment.setCancelable(true);

                        Bundle args = BundleUtil.bundleOf("order_id", orderId);
                        args.putString(
                                "cancelReasons",
                                getActivity().cancelReasons != null
                                        ? getActivity().cancelReasons.toString() : "[]"
                        );
                        cancelOrderFragment.setArguments(args);

                        cancelOrderFragment.show(fm, "cancelOrder");
                    }
                };

        public final CancelReturnClickListener cancelReturnListener =
                new CancelReturnClickListener(OrdersAdapter.this);

        public final View.OnClickListener returnOrderListener =
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Both return listeners open MyReturnOrderListActivity with the bare order
                        // id as their tag. They differ only in the marker extra: "ReturnOdrer"
                        // here and "TrackReturn" below.
                        String orderId = (String) v.getTag();
                        Intent returnIntent = new Intent(getActivity(), MyReturnOrderListActivity.class);
                        returnIntent.putExtra("ReturnOdrer", "ReturnOdrer");
                        returnIntent.putExtra("orderId", orderId);
                        getActivity().startActivity(returnIntent);
                    }
                };

        public final View.OnClickListener trackReturnListener =
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        String orderId = (String) v.getTag();
                        Intent trackIntent = new Intent(getActivity(), MyReturnOrderListActivity.class);
                        trackIntent.putExtra("TrackReturn", "TrackReturn");
                        trackIntent.putExtra("orderId", orderId);
                        getActivity().startActivity(trackIntent);
                    }
                };

        public final View.OnClickListener trackOrderListener =
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The tag has the form "orderId/statusId", and the two parts become the
                        // orderId and order_status extras for TrackOrderActivity.
                        String[] parts = ((String) v.getTag()).split("/");
                        String orderId = parts[0];
                        String orderStatus = parts[1];
                        Intent trackOrderIntent = new Intent(getActivity(), TrackOrderActivity.class);
                        trackOrderIntent.putExtra("orderId", orderId);
                        trackOrderIntent.putExtra("order_status", orderStatus);
                        getActivity().startActivity(trackOrderIntent);
                    }
                };

        public final View.OnClickListener selfProcessingListener =
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The tag has the form "orderId/telephone/position", and the phone number
                        // goes to the fragment as customer_mobile.
                        String[] parts = ((String) v.getTag()).split("/");
                        selectedOrderId = String.valueOf(parts[0]);
                        String customerPhone = String.valueOf(parts[1]);
                        Integer.parseInt(parts[2]);

                        try {
                            if (CountdownSeconds.getInstance() != null) {
                                CountdownSeconds.getInstance();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        SelfProcessingFragment selfPrFragment =
                                new SelfProcessingFragment();
                        selfPrFragment.setCancelable(true);

                        Bundle args = BundleUtil.bundleOf("customer_mobile", customerPhone);
                        args.putString("order_id", selectedOrderId);

                        // While CountdownSeconds.remainingSeconds is non-zero, the order matching
                        // pendingMessage reopens with switchDialoge true, and any other order gets
                        // a wait toast and no dialog. With no countdown running, the fragment
                        // opens with switchDialoge false.
                        if (selectedOrderId.equalsIgnoreCase(pendingMessage)
                                && CountdownSeconds.remainingSeconds != 0) {
                            switchDialog = true;
                            args.putBoolean("switchDialoge", switchDialog);
                        } else {
                            if (!selectedOrderId.equalsIgnoreCase(pendingMessage)
                                    && selectedOrderId != null
                                    && CountdownSeconds.remainingSeconds != 0) {
                                // For example, 40 seconds left gives "Please wait for 40 "
                                // followed by the seconds string, then the OTP-already-sent string
                                // on a new line.
                                String message =
                                        "Please wait for " + CountdownSeconds.remainingSeconds + " "
                                                + getResources().getString(R.string.seconds) + ".\n"
                                                + getResources().getString(R.string.otp_already_sent);
                                showColoredToast("Info", message);
                                return;
                            } else {
                                switchDialog = false;
                                args.putBoolean("switchDialoge", switchDialog);
                            }
                        }

                        selfPrFragment.setArguments(args);
                        selfPrFragment.show(fm, "self_processing");
                    }
                };

        /**
         * White background applied on every bind to the id, date, total, product-count and
         * tracking texts.
         */
        public final int highlightColor = Color.parseColor("#FFFFFF");

        public final class OrderViewHolder
                extends RecyclerView.ViewHolder {

            public final TextView orderIdText;
            public final TextView orderDateText;
            public final TextView orderTotalText;
            public final TextView productCountText;
            public final TextView statusText;
            public final TextView detailButton;
            public final TextView trackButton;
            public final TextView optionsButton;
            public final TextView returnCancelButton;
            public final TextView selfProcessButton;
            public final TextView trackingNumberText;
            public final View lastLine;
            public final LinearLayout selfProcessingLayout;
            public final View statusLine;
            public final CardView orderCard;

            public OrderViewHolder(View root) {
                super(root);
                orderIdText = root.findViewById(R.id.myorderId);
                orderDateText = root.findViewById(R.id.myorderdate);
                orderTotalText = root.findViewById(R.id.myorderordertotal);
                productCountText = root.findViewById(R.id.no_of_products);
                statusText = root.findViewById(R.id.myorderstatus);
                detailButton = root.findViewById(R.id.order_detail_btn);
                trackButton = root.findViewById(R.id.track_order_btn);
                optionsButton = root.findViewById(R.id.order_options_btn);
                returnCancelButton = root.findViewById(R.id.return_cancel_Btn);
                selfProcessButton = root.findViewById(R.id.self_prcss_btn);
                trackingNumberText = root.findViewById(R.id.myorderTrackingNumber);
                orderCard = root.findViewById(R.id.order_card);
                lastLine = root.findViewById(R.id.lastline);
                selfProcessingLayout =
                        root.findViewById(R.id.self_processing_layout);
                statusLine = root.findViewById(R.id.status_line);

                // Every holder starts the infinite shake animation on its arrow view as soon as it
                // is created.
                Animation arrowAnim =
                        AnimationUtils.loadAnimation(context, R.anim.shake_infinite);
                View arrow = root.findViewById(R.id.arrow_anim);
                arrow.startAnimation(arrowAnim);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orders, parent, false);
            OrderViewHolder vh = new OrderViewHolder(v);
            // Holders are marked not recyclable, so RecyclerView does not hand this holder to
            // other positions.
            vh.setIsRecyclable(false);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;
            OrderItemInfo order = orders.get(position);

            // An empty orderId leaves the id text as it was inflated. The tag and the
            // OrderSingleTopClickListener are set regardless.
            if (!order.orderId.equalsIgnoreCase("")) {
                viewHolder.orderIdText.setText(
                        getResources().getString(R.string.order_id) + " " + order.orderId
                );
            }
            viewHolder.orderIdText.setTextSize(14f);
            viewHolder.orderIdText.setBackgroundColor(highlightColor);
            viewHolder.orderIdText.setTag(order.orderId);
            viewHolder.orderIdText.setOnClickListener(new OrderSingleTopClickListener(this));

            // Status ids "18" and "20" hide the track button. Every other status shows it, tagged
            // "orderId/statusId" for trackOrderListener.
            if (!(order.statusId.equalsIgnoreCase("18")
                    || order.statusId.equalsIgnoreCase("20"))) {
                viewHolder.trackButton.setVisibility(View.VISIBLE);
                viewHolder.trackButton.setTag(
                        order.orderId + "/" + order.statusId
                );
                viewHolder.trackButton.setOnClickListener(trackOrderListener);
            } else {
                viewHolder.trackButton.setVisibility(View.GONE);
            }

            // The cancel-return button appears only when return_cancelable is "1". Its tag carries
            // the position so that the confirmation flow can later patch this row.
            if (!order.returnCancelable.equalsIgnoreCase("")
                    && order.returnCancelable.equalsIgnoreCase("1")) {
                if (viewHolder.returnCancelButton.getVisibility() == View.GONE) {
                    viewHolder.returnCancelButton.setVisibility(View.VISIBLE);
                }
                viewHolder.returnCancelButton.setTag(
                        order.orderId + "/" + position
                );
                viewHolder.returnCancelButton.setOnClickListener(cancelReturnListener);
            } else {
                if (viewHolder.returnCancelButton.getVisibility() == View.VISIBLE) {
                    viewHolder.returnCancelButton.setVisibility(View.GONE);
                }
            }

            // The options button takes one role, checked in order: cancel when cancelable is "1",
            // return when returnable is "1", track return when returnable is "2", otherwise
            // hidden. For example, cancelable "1" with returnable "1" shows Cancel order.
            if (!order.cancelable.equalsIgnoreCase("")
                    && order.cancelable.equalsIgnoreCase("1")) {
                // cancelable
                if (viewHolder.optionsButton.getVisibility() == View.GONE) {
                    viewHolder.optionsButton.setVisibility(View.VISIBLE);
                }
                viewHolder.optionsButton.setText(
                        context.getResources().getString(R.string.cancel_order)
                );
                viewHolder.optionsButton.setTag(
                        order.orderId + "/" + position
                );
                viewHolder.optionsButton.setOnClickListener(cancelOrderListener);
            } else if (!order.returnable.equalsIgnoreCase("")
                    && order.returnable.equalsIgnoreCase("1")) {
                // returnable
                if (viewHolder.optionsButton.getVisibility() == View.GONE) {
                    viewHolder.optionsButton.setVisibility(View.VISIBLE);
                }
                viewHolder.optionsButton.setText(
                        context.getResources().getString(R.string.return_order)
                );
                viewHolder.optionsButton.setTag(order.orderId);
                viewHolder.optionsButton.setOnClickListener(returnOrderListener);
            } else if (!order.returnable.equalsIgnoreCase("")
                    && order.returnable.equalsIgnoreCase("2")) {
                // returned/track return
                if (viewHolder.optionsButton.getVisibility() == View.GONE) {
                    viewHolder.optionsButton.setVisibility(View.VISIBLE);
                }
                viewHolder.optionsButton.setText(
                        context.getResources().getString(R.string.track_return)
                );
                viewHolder.optionsButton.setTag(order.orderId);
                viewHolder.optionsButton.setOnClickListener(trackReturnListener);
            } else {
                if (viewHolder.optionsButton.getVisibility() == View.VISIBLE) {
                    viewHolder.optionsButton.setVisibility(View.GONE);
                }
            }

            viewHolder.statusText.setText(order.status);
            // One colour from StatusColors tints the status badge background (SRC_ATOP keeps its
            // shape) and fills the status line.
            viewHolder.statusText.getBackground().setColorFilter(
                    Color.parseColor(
                            StatusColors.colorForStatus(order.statusId)
                    ),
                    PorterDuff.Mode.SRC_ATOP
            );

            int statusColor =
                    Color.parseColor(
                            StatusColors.colorForStatus(order.statusId)
                    );
            viewHolder.statusLine.setBackgroundColor(statusColor);

            // Status "7", the id cancelOrderResponse sets along with "Cancelled", hides the
            // options button and the self-processing strip even when the flags above showed them.
            if (order.statusId.equalsIgnoreCase("7")) {
                if (viewHolder.selfProcessingLayout.getVisibility() == View.VISIBLE) {
                    viewHolder.lastLine.setVisibility(View.GONE);
                    viewHolder.selfProcessingLayout.setVisibility(View.GONE);
                }
                if (viewHolder.optionsButton.getVisibility() == View.VISIBLE) {
                    viewHolder.optionsButton.setVisibility(View.GONE);
                }
            }

            viewHolder.orderDateText.setText(order.dateAdded);
            viewHolder.orderDateText.setBackgroundColor(highlightColor);

            viewHolder.orderTotalText.setText(order.total);
            viewHolder.orderTotalText.setBackgroundColor(highlightColor);

            viewHolder.productCountText.setText(order.products);
            viewHolder.productCountText.setBackgroundColor(highlightColor);

            viewHolder.trackingNumberText.setBackgroundColor(highlightColor);
            // An empty tracking string is shown as the not-available text.
            viewHolder.trackingNumberText.setText(
                    order.tracking.equals("")
                            ? getResources().getString(R.string.not_available)
                            : order.tracking
            );

            viewHolder.detailButton.setTag(order.orderId);
            // Detail taps hand the order-id tag to a new OrderClickListener created on each bind.
            viewHolder.detailButton.setOnClickListener(new OrderClickListener(this));

            RelativeLayout.LayoutParams cardLp =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );

            // The self-processing strip needs all three conditions: deliveredCount at least 1,
            // status "1" and showReturnable true. Otherwise the strip is hidden and the card gets
            // a top margin of 10; when it is shown, the top margin becomes 33.
            if (deliveredCount < 1
                    || !String.valueOf(order.statusId).equalsIgnoreCase("1")
                    || showReturnable == false) {
                viewHolder.lastLine.setVisibility(View.GONE);
                viewHolder.selfProcessingLayout.setVisibility(View.GONE);
                cardLp.setMargins(10, 10, 10, 10);
            } else {
                String tag =
                        order.orderId + "/" + order.telephone + "/" + position;
                viewHolder.selfProcessButton.setTag(tag);
                cardLp.setMargins(10, 33, 10, 10);
                viewHolder.selfProcessingLayout.setVisibility(View.VISIBLE);
                viewHolder.lastLine.setVisibility(View.VISIBLE);
                viewHolder.selfProcessButton.setOnClickListener(selfProcessingListener);
            }
            viewHolder.orderCard.setLayoutParams(cardLp);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Lets the listener fields and CancelReturnClickListener reach the enclosing activity's
         * fields and methods.
         */
        final MyorderActivity getActivity() {
            return MyorderActivity.this;
        }
    }

    public void cancelOrderResponse(String message) {
        MainActivity2.dismissLoadingDialog();
        try {
            JSONObject json = new JSONObject(message);
            // Success means there is no "error" key at all. The selected row is then switched to
            // "Cancelled" with status "7" locally, without a reload, and the response is passed to
            // PriceFormatter.trackCancelledOrder.
            if (!json.has("error")) {
                showCustomToast(
                        getResources().getString(R.string.success),
                        json.getString("message")
                );
                List<OrderItemInfo> orders = ordersAdapter.orders;
                orders.get(ordersAdapter.selectedPosition)
                        .setStatus("Cancelled");
                orders.get(ordersAdapter.selectedPosition)
                        .setStatus_id("7");
                ordersAdapter.notifyDataSetChanged();
                PriceFormatter.trackCancelledOrder(MyorderActivity.this, app, json);
            } else {
                showColoredToast(
                        getResources().getString(R.string.error),
                        json.getString("message")
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cancelReturnResponse(String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            // Unlike cancelOrderResponse, success here needs an "error" key whose value is not
            // "1"; a missing key counts as failure.
            if (!json.has("error")
                    || json.getString("error").equalsIgnoreCase("1")) {
                showColoredToast(
                        getResources().getString(R.string.error),
                        json.getString("message")
                );
            } else {
                showCustomToast(
                        getResources().getString(R.string.success),
                        json.getString("message")
                );
                List<OrderItemInfo> orders = ordersAdapter.orders;
                // Sets return-cancel status "0" and returnable status "1" on the selected row,
                // then rebinds. The progress dialog is dismissed after either outcome.
                orders.get(ordersAdapter.selectedPosition)
                        .setCancelable_return_status("0");
                orders.get(ordersAdapter.selectedPosition)
                        .setReturnable_status("1");
                ordersAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dismissProgressDialog();
    }

    public void selfVerificationResponse(String responseStr) {
        // Resets switchDialog, then forwards the raw response through a local broadcast on
        // "selfProcessingReceiver", with hostClassName identifying this screen.
        switchDialog = false;
        Intent selfProcessingIntent =
                new Intent("selfProcessingReceiver");
        selfProcessingIntent.putExtra(
                "selfVerificationResult",
                responseStr
        );
        selfProcessingIntent.putExtra(
                "hostClassName",
                "MyorderActvitiy"
        );
        LocalBroadcastManager.getInstance(MyorderActivity.this)
                .sendBroadcast(selfProcessingIntent);
    }

    public void selfProcessingResponse(String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            // An "error" value of "0" sets switchDialog to true, and any other value leaves it
            // unchanged. A missing "error" key throws, and nothing is broadcast.
            if (json.getString("error")
                    .equalsIgnoreCase("0")) {
                switchDialog = true;
            }
            Intent selfProcessingIntent =
                    new Intent("selfProcessingReceiver");
            selfProcessingIntent.putExtra(
                    "selfPrResult",
                    responseStr
            );
            selfProcessingIntent.putExtra(
                    "switchDialoge",
                    switchDialog
            );
            LocalBroadcastManager.getInstance(MyorderActivity.this)
                    .sendBroadcast(selfProcessingIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
