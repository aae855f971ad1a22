/*
 * Shows the shopping cart inside HomeActivity and handles every change made to it. On resume it
 * registers a receiver for "cartReceiver" broadcasts and, when the stored connectivity flag
 * allows, passes the viewCart action to DoduaeMakeConnection. Cart JSON that arrives through the
 * receiver goes to viewCartResponse, which rebuilds every row, discount section, note and total
 * from scratch and keeps the parsed response in the static mainObject. Quantity buttons, the
 * delete dialog and the move-to-wishlist dialog pass updateCart, removeFromCart or addToWishlist
 * to DoduaeMakeConnection, and the update and remove handlers just request the cart again. Row
 * listeners read mainObject by index at click time, and the static canProceedToCheckout flag
 * decides whether the checkout listener acts.
 */
package quateren.opencart.doduae.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import quateren.opencart.doduae.BaseActivity;
import quateren.opencart.doduae.Cart;
import quateren.opencart.doduae.CheckoutSteps;
import quateren.opencart.doduae.Convertr;
import quateren.opencart.doduae.CustomoptionData;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.LoadImagewithPicasso;
import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.MyWishlistActivity;
import quateren.opencart.doduae.OnePageCheckout;
import quateren.opencart.doduae.ProductEventInfo;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.Utils;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.connection.DoduaeMakeConnection;
import quateren.opencart.doduae.constants.AppThemeConstants;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.events.CartEvent;
import quateren.opencart.doduae.events.InitiateCheckoutEvent;
import quateren.opencart.doduae.events.ViewCartEvents;
import quateren.opencart.doduae.events.WishlistEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseFragment but needs a HomeActivity host, because onCreate casts getActivity() to
 * HomeActivity and the rest of the class reaches the activity through that field.
 */
public class CartFragment extends BaseFragment {
    /**
     * Request body for updateCart. The object is reused across calls and its "quantity" entry is
     * replaced each time UpdateCartWithPlusMinuseButn runs, for example {"quantity":{"k1":"3"}}
     * for a single row whose key is k1.
     */
    public JSONObject jo = new JSONObject();
    public ImageView productImage;
    public RatingBar ratingBar;
    public TextView productName, price, newPrice, discountPercentage;
    String cartData;
    /**
     * Cart row key. After a redraw it holds the key of the last rendered row. The wishlist dialog
     * overwrites it with the chosen row's key before addToWishlist is sent, and
     * addToWishlistResponse removes that key from the cart, so these two steps depend on this
     * order.
     */
    private String key = null;
    private String PrName, ProductColor;
    private TextView model;
    private int productId;
    private JSONArray itemIDSArray, itemQTYsArray;
    public JSONObject ApplyConnectionobject;
    JSONArray updateCartArr;
    /**
     * coupon codes static constants with types
     */
    private static final int COUPON_TYPE = 0;
    /**
     * The values 0, 1 and 2 are stored as view tags on the coupon, voucher and reward sections in
     * viewCartResponse, on the section layout and on each of its inner views.
     */
    private static final int VOUCHER_TYPE = 1;
    private static final int REWARD_TYPE = 2;
    /**
     * this is coupon pointsCode
     */
    private String pointsCode;
    private String voucherCode;
    /**
     * these are apply objects for coupon Objects
     */
    private JSONObject ApplyPointsObject, ApplyVoucherObject;
    private int progress_checker = 0;
    ArrayList<CustomoptionData> customOptnList;
    JSONArray cart_items;

    SharedPreferences configShared;

    protected ProgressDialog progressdialog;
    /**
     * these are the fb contentId's and contentId fb event tracking
     */
    List<String> contentIDs;
    /**
     * viewCartResponse appends one ProductEventInfo for each available row, and the checkout
     * listener passes the list to intiateCheckoutGoogleEvent.
     */
    List<ProductEventInfo> productsInfo;
    String contentId = null, TotalContentIds = null;
    /**
     * QuantityTotalProduct is the count shown in the Items and Checkout labels: total_products
     * minus SeparatedSoldOutTotalProduct, which is the summed quantity of the products_separate
     * rows. UpdateCartWithPlusMinuseButn also writes each row's quantity label into it, one row
     * after another.
     */
    int QuantityTotalProduct = 0, SeparatedSoldOutTotalProduct = 0;
    boolean paymentInfoAvailable = true;

    private Dialog dialog;
    int[] radioProductOptionValueId;
    Point size;
    /**
     * Pixel width taken in onCreate. Product thumbnails are requested at screen_width / 3.6 on
     * each side, so a width of 1080 gives 300 by 300.
     */
    int screen_width;
    int screen_height;

    private String qtyOfproduct = "1";

    public SharedPreferences.Editor editor;

    private Double base_price = 0.0;
    private String ProductSize = null;
    String FBWishtlistEventprice = null, prColor = "", prSize = "";
    /**
     * Product id of the row being moved to the wishlist. The confirmation dialog sets it, it is
     * sent as product_id, and addToWishlistResponse reports it in the wishlist event.
     */
    static int itemId;
    Boolean isAllReqOptnFilled = true;
    private int radioProductOptionValueIdColor = 0;
    private int radioProductOptionValueIdSize = 0;
    View Wishlistview;
    int totalQuantityProduct = 0;
    static boolean calledByCart = false;

    private DoduaeApplication mDoduaeApplication;
    ProgressBar progress;
    Boolean isLoggedIn;
    View view;

    AlertDialog.Builder alertDialog;

    /**
     * Set to true at the start of every viewCartResponse and set to false by any row message whose
     * type does not contain "notice". checkoutlistener does nothing while it is false. Because it
     * is static, every instance of this fragment shares it.
     */
    static Boolean canProceedToCheckout = true;

    TextView emptyCart;

    private boolean discountAvailability = true;

    static String couponCode;
    JSONArray customOptionsArr;


    JSONObject optionsObj;

    /*
     *
     * Static Variables */
    static JSONObject mainObject, emptyCartConnobject;
    static Cart cartObject = new Cart();

    /* String */
    String totalPriceFbEvent;

    private String image_url = null;

    LinearLayout linearLayoutMain, mywishlistLayout;
    ProgressBar spinner;
    public ProgressBar progressBar;
    static View viewToMoveToWishList;

    private String wishLishtProductName = null;

    public Dialog mDialoge;

    JSONArray productImageArr;
    private FirebaseAnalytics mFirebaseAnalytics;
    SharedPreferences notificationShared;
    public JSONObject responseObject;
    Object response = null, mainResponse = null;
    AppBarLayout appBarLayout;
    HomeActivity homeActivity;
    private ActionBar actionBar;
    Toolbar toolbar;
    private Button pdf_btn;

    Analytics weAnalytics;

    /**
     * Heading type passed to showErrorLayout. It is replaced when the cart has a non-empty
     * error_type and is never reset, so a later response without error_type reuses the last value
     * received.
     */
    String errorType ="note";

    /**
     * Refreshes the static BaseActivity.isInternetAvailable flag that checkInternetCallAPI and its
     * retry button read. The flag becomes true only when an active network exists and is both
     * connected and available. It becomes false when getActiveNetworkInfo returns null.
     */
    public void isOnline() {
        ConnectivityManager cm = (ConnectivityManager) homeActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        BaseActivity.isInternetAvailable = netInfo!=null && netInfo.isConnected() && netInfo.isAvailable() ? true : false;
    }

    /**
     * Neither parameter is stored. The fragment gets an empty argument bundle and all its data
     * comes from the cart request made in onResume.
     */
    public static CartFragment newInstance(String param1, String param2) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onResume so that the next callviewCartApi shows the main progress bar.
     * callviewCartApi clears it, so the reloads that follow an update or a removal run without
     * that bar.
     */
    boolean isResumeCart = false;

    @Override
    public void onResume() {
        // Registered before checkInternetCallAPI starts the request, so a "cartReceiver" broadcast
        // sent after the request is handled. RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out. The receiver is removed in onPause, so broadcasts that arrive while the
        // fragment is paused are lost.
        ContextCompat.registerReceiver(homeActivity, receiver, new IntentFilter("cartReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        isResumeCart = true;
        checkInternetCallAPI();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so each registration needs exactly one matching
        // removal.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Every later step reaches the activity through homeActivity, so a host of any other type
        // throws ClassCastException here.
        homeActivity = (HomeActivity) getActivity();
        if (Build.VERSION.SDK_INT >= 21) {
            // A status bar color needs API 21. The theme string must be a form that
            // Color.parseColor accepts, or it throws IllegalArgumentException.
            getActivity().getWindow().setStatusBarColor(Color.parseColor(AppThemeConstants.CartPageColor));
        }

        weAnalytics = WebEngage.get().analytics();

        mDoduaeApplication = (DoduaeApplication) homeActivity.getApplication();
        if (DoduaeApplication.getInstance() != null) {
            DoduaeApplication.getInstance().trackScreenView("Cart");
        }

        // size is filled once here. callviewCartApi reads size.x again for the request width, so
        // onCreate must run before any cart request.
        homeActivity.getWindowManager().getDefaultDisplay().getSize(size = new Point());
        screen_width = size.x;
        screen_height = size.y;

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        // Finds views and wires the listeners that do not depend on data. No cart data is
        // requested here, because onResume starts the load.
        view = inflater.inflate(R.layout.fragment_cart, container, false);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        appBarLayout.setBackgroundColor(Color.parseColor(AppThemeConstants.CartPageColor));

        productsInfo = new ArrayList<ProductEventInfo>();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.ctx);

        linearLayoutMain = (LinearLayout) view.findViewById(R.id.linearLayoutMain);

        ScrollView sv = (ScrollView) view.findViewById(R.id.scroll_view);
        // The scroll area starts hidden. viewCartResponse shows it when the response has
        // "products" and otherwise shows the empty-cart header.
        sv.setVisibility(View.GONE);

        final View svHeader = view.findViewById(R.id.svHeader);
        svHeader.setVisibility(View.GONE);

        wishlist_img = (ImageView) view.findViewById(R.id.wishlist_img);
        // SRC_IN keeps the icon's shape and replaces its color with the theme color.
        wishlist_img.setColorFilter(new PorterDuffColorFilter(Color.parseColor(Constants.APP_THEME_COLOR), PorterDuff.Mode.SRC_IN));

        wishlist_txt_btn = (TextView) view.findViewById(R.id.toolbar_wishlist_btn);
        wishlist_txt_btn.setOnClickListener(wishlistbtnListener);

        emptyCart = (TextView) view.findViewById(R.id.emptyCart);

        materialDesignFAM = (FloatingActionMenu) view.findViewById(R.id.material_design_android_floating_action_menu);
        floatingActionButton1 = (com.github.clans.fab.FloatingActionButton) view.findViewById(R.id.whatsapp);
        floatingActionButton1.setColorNormal(getResources().getColor(R.color.whats_app_color));
        floatingActionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsApp();
            }
        });


        return view;
    }

    /**
     * Toolbar wishlist button. wishlistopen checks the login state before showing anything.
     */
    private View.OnClickListener wishlistbtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            wishlistopen();

        }
    };

    /**
     * Reads the stored flag and does not query the network. When the flag is true it hides the
     * offline layout, shows the cart layout and requests the cart. When it is false it does the
     * reverse and wires the retry button.
     */
    public void checkInternetCallAPI() {
        if (BaseActivity.isInternetAvailable) {
            if (((LinearLayout) view.findViewById(R.id.connectivity_losslayout)).getVisibility() == View.VISIBLE) {
                ((LinearLayout) view.findViewById(R.id.connectivity_losslayout)).setVisibility(View.GONE);
            }

            if (((LinearLayout) view.findViewById(R.id.cartMainLayout)).getVisibility() == View.GONE) {
                view.findViewById(R.id.cartMainLayout).setVisibility(View.VISIBLE);
            }
            callviewCartApi();
        } else {
            retryConnection = (TextView) view.findViewById(R.id.retryBtn);
            ((LinearLayout) view.findViewById(R.id.connectivity_losslayout)).setVisibility(View.VISIBLE);
            if (((LinearLayout) view.findViewById(R.id.cartMainLayout)).getVisibility() == View.VISIBLE) {
                view.findViewById(R.id.cartMainLayout).setVisibility(View.GONE);
            }
            retryConnection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry handler reads the same stored flag. It loads the cart only once
                    // the flag has been set to true, for example by isOnline, and shows a toast
                    // until then.
                    if (BaseActivity.isInternetAvailable) {
                        checkInternetCallAPI();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.check_internet_connectivity), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Expects the cart JSON in the "cartItemslist" string extra. A missing extra gives null, and
     * viewCartResponse then throws a NullPointerException at its first log call, which neither
     * catch block handles.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cartData = intent.getStringExtra("cartItemslist");

            viewCartResponse(cartData);

        }
    };

    /**
     * Parses the cart JSON and redraws the screen in a fixed order: checkout bar, discount
     * sections, badge, available rows, notes, totals, shipping note, sold-out rows, item counts,
     * cart warning, then final visibility and the view event. A JSONException after parsing goes
     * to the inner catch and skips every later step, including hiding the progress indicators and
     * firing the event.
     */
    public void viewCartResponse(String cartItemslist) {
        try {
            Log.d("viewCartResponse", cartItemslist.toString());
            JSONObject jsonObject = new JSONObject(cartItemslist);
            mainObject = jsonObject;
            // Checkout starts out allowed on every response. Only a non-notice row message further
            // down takes it away again.
            canProceedToCheckout = true;
            contentIDs = new ArrayList<String>();
            contentIDs.clear();
            // The "cart" object is required. Without it getJSONObject throws, the outer catch ends
            // the method and nothing on screen is redrawn.
            if (jsonObject.getJSONObject("cart").has("products")) {
                try {
                    cart_items = mainObject.getJSONObject("cart").getJSONArray("products");
                    // Numeric form of the cart total, kept for ViewCartEvents and the checkout
                    // event. It is refreshed only when the cart has products.
                    totalPriceFbEvent = Convertr.onlyNumericValue(mainObject.getJSONObject("cart").getString("total"));
                    ((TextView) this.view.findViewById(R.id.total)).setText(mainObject.getJSONObject("cart").getString("total"));
                    this.view.findViewById(R.id.checkout_btn_layout).setVisibility(View.VISIBLE);

                    this.view.findViewById(R.id.proceedToCheckout2).setVisibility(View.VISIBLE);
                    this.view.findViewById(R.id.bottom_notification).setVisibility(View.VISIBLE);
                    this.view.findViewById(R.id.proceedToCheckout2).setOnClickListener(checkoutlistener);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                if (this.linearLayoutMain != null) {
                    // Rows are rebuilt from scratch on each response, so the old rows are removed
                    // first. Without this step each refresh would append a second copy of every
                    // row.
                    this.linearLayoutMain.removeAllViews();
                }

                // The top-level "coupon", "voucher" and "reward" objects are read with
                // getJSONObject. If any one of them is missing, the call throws and the rest of
                // the redraw is skipped.
                if (mainObject.getJSONObject("cart").has("products") || mainObject.getJSONObject("cart").has("products_separate")) {

                    // The coupon section appears only when the coupon object has a "coupon" key. A
                    // value of "false" or an empty value shows the prompt text and image. Any
                    // other value counts as an applied code and is shown with its delete icon, so
                    // {"coupon":"SAVE10"} shows SAVE10.
                    if (mainObject.getJSONObject("coupon").has("coupon")) {
                        this.view.findViewById(R.id.linearLaoyutDiscountTop).setVisibility(View.VISIBLE);

                        // The section layout and each of its views get COUPON_TYPE as their tag.
                        // The voucher and reward blocks below do the same with their own
                        // constants.
                        this.view.findViewById(R.id.linearLaoyutDiscountTop).setTag(COUPON_TYPE);

                        this.view.findViewById(R.id.couponImage).setTag(COUPON_TYPE);
                        this.view.findViewById(R.id.couponText).setTag(COUPON_TYPE);
                        this.view.findViewById(R.id.ApplyCouponText).setTag(COUPON_TYPE);
                        TextView ApplyCouponText = (TextView) this.view.findViewById(R.id.ApplyCouponText);
                        if (!mainObject.getJSONObject("coupon").getString("coupon").equalsIgnoreCase("false") && !mainObject.getJSONObject("coupon").getString("coupon").equalsIgnoreCase("")) {
                            ApplyCouponText.setText(mainObject.getJSONObject("coupon").getString("coupon"));
                            this.view.findViewById(R.id.couponText).setVisibility(View.GONE);
                            this.view.findViewById(R.id.couponImage).setVisibility(View.GONE);
                            this.view.findViewById(R.id.ApplyCouponText).setVisibility(View.VISIBLE);
                            this.view.findViewById(R.id.deleteCoupon).setVisibility(View.VISIBLE);
                        } else {
                            this.view.findViewById(R.id.couponText).setVisibility(View.VISIBLE);
                            this.view.findViewById(R.id.couponImage).setVisibility(View.VISIBLE);
                            this.view.findViewById(R.id.ApplyCouponText).setVisibility(View.GONE);
                            this.view.findViewById(R.id.deleteCoupon).setVisibility(View.GONE);
                        }
                    }
                    // Same rule as the coupon: a voucher value of "false" or an empty value means
                    // nothing is applied and the prompt is shown.
                    if (mainObject.getJSONObject("voucher").has("voucher")) {
                        this.view.findViewById(R.id.linearLaoyutApplyVoucher).setVisibility(View.VISIBLE);

                        this.view.findViewById(R.id.linearLaoyutApplyVoucher).setTag(VOUCHER_TYPE);
                        this.view.findViewById(R.id.voucherImage).setTag(VOUCHER_TYPE);
                        this.view.findViewById(R.id.voucherText).setTag(VOUCHER_TYPE);
                        this.view.findViewById(R.id.ApplyVoucherText).setTag(VOUCHER_TYPE);
                        TextView ApplyVoucherText = (TextView) this.view.findViewById(R.id.ApplyVoucherText);
                        if (!mainObject.getJSONObject("voucher").getString("voucher").equalsIgnoreCase("false") && !mainObject.getJSONObject("voucher").getString("voucher").equalsIgnoreCase("")) {
                            ApplyVoucherText.setText(mainObject.getJSONObject("voucher").getString("voucher"));
                            this.view.findViewById(R.id.voucherImage).setVisibility(View.GONE);
                            this.view.findViewById(R.id.voucherText).setVisibility(View.GONE);
                            this.view.findViewById(R.id.ApplyVoucherText).setVisibility(View.VISIBLE);
                            this.view.findViewById(R.id.deleteVoucher).setVisibility(View.VISIBLE);
                        } else {
                            this.view.findViewById(R.id.voucherImage).setVisibility(View.VISIBLE);
                            this.view.findViewById(R.id.voucherText).setVisibility(View.VISIBLE);
                            this.view.findViewById(R.id.ApplyVoucherText).setVisibility(View.GONE);
                            this.view.findViewById(R.id.deleteVoucher).setVisibility(View.GONE);
                        }
                    }

                    // The reward prompt takes its label from heading_title. An applied value is
                    // shown after the applied_rewards string, in place of the prompt.
                    if (mainObject.getJSONObject("reward").has("reward")) {
                        this.view.findViewById(R.id.linearLayoutApplyRewardCode).setVisibility(View.VISIBLE);

                        this.view.findViewById(R.id.linearLayoutApplyRewardCode).setTag(REWARD_TYPE);
                        this.view.findViewById(R.id.rewardImage).setTag(REWARD_TYPE);
                        this.view.findViewById(R.id.rewardText).setTag(REWARD_TYPE);
                        ((TextView) this.view.findViewById(R.id.rewardText)).setText(mainObject.getJSONObject("reward").getString("heading_title"));
                        this.view.findViewById(R.id.linearLayoutApplyRewardChild).setTag(REWARD_TYPE);
                        this.view.findViewById(R.id.ApplyRewardText).setTag(REWARD_TYPE);
                        TextView ApplyRewardCode = (TextView) this.view.findViewById(R.id.ApplyRewardText);
                        if (!mainObject.getJSONObject("reward").getString("reward").equalsIgnoreCase("false") && !mainObject.getJSONObject("reward").getString("reward").equalsIgnoreCase("")) {
                            ApplyRewardCode.setText(getString(R.string.applied_rewards) +  mainObject.getJSONObject("reward").getString("reward"));
                            this.view.findViewById(R.id.rewardImage).setVisibility(View.GONE);
                            this.view.findViewById(R.id.rewardText).setVisibility(View.GONE);
                            this.view.findViewById(R.id.ApplyRewardText).setVisibility(View.VISIBLE);
                            this.view.findViewById(R.id.deleteReward).setVisibility(View.VISIBLE);
                        } else {
                            this.view.findViewById(R.id.rewardImage).setVisibility(View.VISIBLE);
                            this.view.findViewById(R.id.rewardText).setVisibility(View.VISIBLE);
                            this.view.findViewById(R.id.ApplyRewardText).setVisibility(View.GONE);
                            this.view.findViewById(R.id.deleteReward).setVisibility(View.GONE);
                        }
                    }
                    // The item count is stored under cartItems in customerData, and the badge is
                    // then read back from that stored value, so the two match. A missing
                    // total_products stores "0", but the item-count step near the end still reads
                    // total_products and throws without it.
                    if (mainObject.getJSONObject("cart").has("total_products")) {

                        editor = homeActivity.getSharedPreferences("customerData", 0).edit();
                        editor.putString("cartItems", mainObject.getJSONObject("cart").getString("total_products"));
                        editor.apply();

                    } else {
                        editor = homeActivity.getSharedPreferences("customerData", 0).edit();
                        editor.putString("cartItems", "0");
                        editor.apply();
                    }
                    Utils.bottomBadgeCount(homeActivity.getSharedPreferences("customerData", 0).getString("cartItems", "0"), 3);

                    // Made visible here, but hidden again further down unless the cart has a
                    // shipping_note.
                    if (this.view.findViewById(R.id.items_on_top_layout).getVisibility() == View.GONE) {
                        this.view.findViewById(R.id.items_on_top_layout).setVisibility(View.VISIBLE);
                    }
                    TextView itemOnTop = (TextView) this.view.findViewById(R.id.itemsOnTop);


                    if (mainObject.getJSONObject("cart").has("products")) {
                        // Clears the empty-cart message that an earlier response may have left
                        // showing.
                        if (this.view.findViewById(R.id.errorTv).getVisibility() == View.VISIBLE) {

                            ((TextView) this.view.findViewById(R.id.errorTv)).setText(" ");
                            ((TextView) this.view.findViewById(R.id.errorTv)).setVisibility(View.GONE);
                        }
                        // Each available row gets its index i as its tag.
                        // UpdateCartWithPlusMinuseButn finds quantity labels by these tags, and
                        // the row listeners read the row again from mainObject using the same
                        // index.
                        for (int i = 0; i < mainObject.getJSONObject("cart").getJSONArray("products").length(); i++) {
                            LayoutInflater mInflaterChild = getLayoutInflater();

                            JSONObject childObject = mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(i);

                            final View child;

                            // Picks the layout. A stock value that is empty or true gives
                            // item_cart. A false stock with stock_left other than "false", for
                            // example "Only 2 left", still gives item_cart and gets a warning
                            // below. A false stock with stock_left "false" gives
                            // item_cart_soldout. getBoolean accepts a boolean or the string true
                            // or false and throws on any other value.
                            if (childObject.getString("stock").isEmpty() || childObject.getBoolean("stock")) {

                                child = mInflaterChild.inflate(R.layout.item_cart, null);
                            } else {

                                if (!childObject.getString("stock_left").equalsIgnoreCase("false")) {
                                    child = mInflaterChild.inflate(R.layout.item_cart, null);
                                } else {
                                    child = mInflaterChild.inflate(R.layout.item_cart_soldout, null);
                                }
                            }

                            // Either layout can reach this code, so item_cart and
                            // item_cart_soldout must both contain every id looked up here,
                            // including qty, add_qty, sub_qty, qtyTV, qty_warning, gift_tag,
                            // deleteBtn, deleteItemBtn, moveTOWishList and moveToWishlistBtn. If
                            // one is missing, findViewById returns null and the next call on it
                            // throws.
                            child.setTag(i);
                            TextView sellerStringTV = (TextView) child.findViewById(R.id.sellerStringTV);

                            // When shopTitle is present, profileUrl must be present too. The tag
                            // joins them as profileUrl/shopTitle and the visible text is the "by"
                            // label followed by the shop title.
                            if (childObject.has("shopTitle")) {
                                Log.d("DEBUG",childObject.toString());
                                sellerStringTV.setTag(childObject.getString("profileUrl") + "/" + childObject.getString("shopTitle"));
                                sellerStringTV.setVisibility(View.VISIBLE);
                                sellerStringTV.setText(getResources().getString(R.string.by) + ": " + childObject.getString("shopTitle"));
                            }

                            // The gift tag is hidden when the tag value is missing, "false" or
                            // empty.
                            if (childObject.has("tag") && !childObject.getString("tag").equalsIgnoreCase("false") && !childObject.getString("tag").equalsIgnoreCase("")) {
                                child.findViewById(R.id.gift_tag).setVisibility(View.VISIBLE);

                                ((TextView) child.findViewById(R.id.gift_tag)).setText(childObject.getString("tag"));

                            } else child.findViewById(R.id.gift_tag).setVisibility(View.GONE);


                            ImageView productImage = (ImageView) child.findViewById(R.id.productImage);
                            ProgressBar loading = (ProgressBar) child.findViewById(R.id.progrestBarinImage);
                            LoadImagewithPicasso ld = LoadImagewithPicasso.getContext(homeActivity);

                            // Thumbnails are requested square at screen_width / 3.6. An empty
                            // thumb gets a placeholder of the same size, so rows keep the same
                            // height.
                            if (!childObject.getString("thumb").isEmpty()) {
                                ld.loadImageWithPlaceholder(productImage, loading, childObject.getString("thumb"), (int) (screen_width / 3.6), (int) (screen_width / 3.6));

                            } else {
                                ld.loadPlaceHolder(productImage, (int) (screen_width / 3.6), (int) (screen_width / 3.6));
                            }

                            // temp fixes the index for the listeners. They read the row from
                            // mainObject when clicked, so after a refresh the same index points
                            // into the newer response.
                            final int temp = i;
                            productImage.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    try {
                                        JSONObject childObject = mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(temp);
                                        Intent intent = new Intent(homeActivity, mDoduaeApplication.viewProductSimple());
                                        intent.putExtra("idOfProduct", childObject.getString("product_id"));
                                        intent.putExtra("nameOfProduct", childObject.getString("name"));

                                        // The image and price extras are added only when the row
                                        // has a thumbnail. Otherwise the product screen gets just
                                        // the id and name.
                                        if (!childObject.getString("thumb").equalsIgnoreCase("")) {
                                            intent.putExtra("prImage", childObject.getString("thumb"));
                                            intent.putExtra("prSpecialPrice", childObject.getString("price"));
                                        }

                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            String stringnew = childObject.getString("name");


                            TextView product_name = (TextView) child.findViewById(R.id.product_name);
                            product_name.setText(Html.fromHtml(stringnew));
                            // Opens the same product screen as the image, with the same extras and
                            // the same thumbnail rule.
                            product_name.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent(homeActivity, mDoduaeApplication.viewProductSimple());
                                        intent.putExtra("idOfProduct", mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(temp).getString("product_id"));
                                        intent.putExtra("nameOfProduct", mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(temp).getString("name"));

                                        JSONObject childObject = mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(temp);
                                        if (!childObject.getString("thumb").equalsIgnoreCase("")) {
                                            intent.putExtra("prImage", childObject.getString("thumb"));
                                            intent.putExtra("prSpecialPrice", childObject.getString("price"));
                                        }
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            // Each non-empty product id is stored wrapped in double quotes, so 42
                            // becomes "42" with the quote marks kept. These entries form the id
                            // list of the checkout event.
                            if (!mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(i).getString("product_id").isEmpty()) {
                                contentIDs.add("\"" + mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(i).getString("product_id") + "\"");

                            }
                            final String quantity = childObject.getString("quantity");

                            ((TextView) child.findViewById(R.id.qtyTV)).setTextSize(18);

                            TextView qty = (TextView) child.findViewById(R.id.qty);
                            qty.setTextColor(getActivity().getResources().getColor(R.color.gray));

                            // A quantity of "0" is shown as 1. Because the quantity update reads
                            // the labels, the next update sends 1 for that row.
                            if (!quantity.equalsIgnoreCase("0")) {
                                qty.setText(quantity + "");
                            } else {
                                qty.setText("1");
                            }


                            // Raises the label by one, for example from 2 to 3, then sends an
                            // update covering every available row, not only this one. A
                            // non-numeric label is caught and logged, and no update is sent.
                            child.findViewById(R.id.add_qty).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        String getQty = ((TextView) child.findViewById(R.id.qty)).getText().toString();
                                        int numQty = Integer.parseInt(getQty);
                                        numQty = numQty + 1;
                                        ((TextView) child.findViewById(R.id.qty)).setText(numQty + "");
                                        UpdateCartWithPlusMinuseButn();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            // Lowers the label only while the result stays at least 1, so a label
                            // of 1 stays 1, but the update request is sent either way. A
                            // non-numeric label throws NumberFormatException here, which is not
                            // caught.
                            child.findViewById(R.id.sub_qty).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String getQty = ((TextView) child.findViewById(R.id.qty)).getText().toString();
                                    int numQty = Integer.parseInt(getQty);
                                    numQty = numQty - 1;
                                    // A label of 2 becomes 1; a label of 1 would give 0, which
                                    // fails this test, so the label is left unchanged.
                                    if (numQty >= 1) {
                                        ((TextView) child.findViewById(R.id.qty)).setText(numQty + "");
                                    }
                                    UpdateCartWithPlusMinuseButn();

                                }
                            });

                            CardView card_layout = (CardView) child.findViewById(R.id.item_cart_cardview);
                            // Matches the layout choice above. Only a row with a false stock and a
                            // stock_left other than "false" gets the stock warning, a red "**"
                            // after the name, a red quantity and the warning card. Rows with an
                            // empty or true stock check error_warning instead, which puts the "**"
                            // before the name.
                            if (!childObject.getString("stock").isEmpty() && !childObject.getBoolean("stock")) {

                                if (!childObject.getString("stock_left").equalsIgnoreCase("false")) {
                                    child.findViewById(R.id.qty_warning).setVisibility(View.VISIBLE);
                                    ((TextView) child.findViewById(R.id.qty_warning)).setText(childObject.getString("stock_left"));
                                    product_name.setText(Html.fromHtml(product_name.getText() + "<font color=\"#FF2107\">**</font>"));
                                    qty.setTextColor(getActivity().getResources().getColor(R.color.red_warning_color));

                                    showWarning(card_layout);

                                }


                            } else {
                                if (childObject.has("error_warning") && !childObject.getString("error_warning").equalsIgnoreCase("")) {
                                    child.findViewById(R.id.qty_warning).setVisibility(View.VISIBLE);
                                    ((TextView) child.findViewById(R.id.qty_warning)).setText(childObject.getString("error_warning"));

                                    product_name.setText(Html.fromHtml("<font color=\"#FF2107\">**</font>" + product_name.getText()));
                                    showWarning(card_layout);
                                    qty.setTextColor(getActivity().getResources().getColor(R.color.red_warning_color));

                                }

                            }

                            // Options and the reward line are added into optionsLL of the freshly
                            // inflated row, so each row starts with none.
                            LinearLayout optionsLL = (LinearLayout) child.findViewById(R.id.optionsLL);
                            prColor = "";
                            prSize = "";

                            // Each option is listed as name and value through Html.fromHtml. The
                            // name check for "Color" and "Size" is case-sensitive. The matched
                            // values go into the event info and into the delete bundle below.
                            if (childObject.has("option")) {
                                for (int j = 0; j < childObject.getJSONArray("option").length(); j++) {
                                    final View optionsChild = getLayoutInflater().inflate(R.layout.item_cart_options, null);

                                    optionsLL.addView(optionsChild);

                                    String order_no = childObject.getJSONArray("option").getJSONObject(j).getString("name") + ": ";
                                    String order_no1 = childObject.getJSONArray("option").getJSONObject(j).getString("value");

                                    TextView tv1 = (TextView) optionsChild.findViewById(R.id.tv1);
                                    tv1.setText(Html.fromHtml(order_no + order_no1));
                                    tv1.setTextSize(14);

                                    // prColor and prSize are fields shared by every row; both are
                                    // cleared before each product's options are read.
                                    if (childObject.getJSONArray("option").getJSONObject(j).getString("name").contains("Color")) {
                                        prColor = order_no1;
                                    }
                                    if (childObject.getJSONArray("option").getJSONObject(j).getString("name").contains("Size")) {
                                        prSize = order_no1;
                                    }

                                }
                            }

                            // The reward string must have the form label:value. It is split on ":"
                            // and str[1] is read, so "Points:50" shows a bold "Points: " followed
                            // by 50, and a value with no colon throws
                            // ArrayIndexOutOfBoundsException.
                            if (!childObject.getString("reward").isEmpty()) {
                                TextView rewardTV = new TextView(homeActivity);
                                rewardTV.setTextSize(14);
                                String[] str = childObject.getString("reward").split(":");
                                rewardTV.setText(Html.fromHtml("<b>" + str[0] + ": </b>" + str[1]));
                                optionsLL.addView(rewardTV);
                            }

                            LinearLayout errorLL = (LinearLayout) child.findViewById(R.id.errorLL);

                            // Each message is prefixed with "*". A type containing "notice" is
                            // shown in orange. Any other type turns checkout off and hides the
                            // checkout button and the bottom bar. A message with no type throws
                            // inside the try and is only logged, so checkout is left as it was.
                            if (childObject.has("messages")) {
                                for (int k = 0; k < childObject.getJSONArray("messages").length(); k++) {
                                    final View errorChild = getLayoutInflater().inflate(R.layout.item_cart_options, null);
                                    errorLL.addView(errorChild);
                                    String order_no = "*" + childObject.getJSONArray("messages").getJSONObject(k).getString("text");


                                    TextView tv1 = (TextView) errorChild.findViewById(R.id.tv1);
                                    tv1.setText(order_no);
                                    tv1.setTextSize(14);

                                    try {
                                        if (childObject.getJSONArray("messages").getJSONObject(k).getString("type").contains("notice")) {
                                            tv1.setTextColor(Color.parseColor("#E26703"));
                                        } else {
                                            canProceedToCheckout = false;
                                            this.view.findViewById(R.id.proceedToCheckout2).setVisibility(View.GONE);
                                            this.view.findViewById(R.id.bottom_notification).setVisibility(View.GONE);

                                            tv1.setTextColor(Color.parseColor("#FF0000"));
                                        }
                                    } catch (Exception e) {
                                        Log.d("fix me", e.getMessage());
                                    }
                                }
                            }

                            // childd is the same product entry as childObject, read again by
                            // index.
                            JSONObject childd = mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(i);
                            final String newKeyD = childd.getString("key");
                            // After the loop the field holds the last row's key. The wishlist flow
                            // sets it again before using it.
                            this.key = newKeyD;

                            if (productsInfo != null) {
                                // The quantity must parse as an int. Otherwise
                                // NumberFormatException escapes both catch blocks and ends the
                                // redraw.
                                ProductEventInfo ev = new ProductEventInfo(newKeyD, childd.getString("product_id"), childd.getString("name"), "", "", "product", "DODuae", prColor, prSize, childd.getString("option"), childd.getString("price"), "", "", Integer.parseInt(childd.getString("quantity")));
                                productsInfo.add(ev);
                            }


                            // Both delete views carry this bundle as their tag. onClickDeleteItem
                            // reads product_key from it, and callDeleteEvent reads the rest of the
                            // fields for the removal event.
                            Bundle bundleData = new Bundle();
                            bundleData.putString("product_key", newKeyD);
                            bundleData.putString("pr_id", childd.getString("product_id"));
                            bundleData.putString("name", childd.getString("name"));
                            bundleData.putString("model", childd.getString("model"));
                            bundleData.putString("price", childd.getString("price"));
                            bundleData.putString("total_price", childd.getString("total"));
                            bundleData.putString("image", childd.getString("thumb"));
                            bundleData.putString("color", prColor);
                            bundleData.putString("size", prSize);
                            bundleData.putInt("quantity", Integer.parseInt(childd.getString("quantity")));
                            bundleData.putBoolean("discounted", true);

                            child.findViewById(R.id.deleteBtn).setTag(bundleData);
                            child.findViewById(R.id.deleteBtn).setOnClickListener(onClickDeleteItemListener);
                            /**
                             * these are Move to wishlist functionality on the click of available product, Sold out product and delete product
                             */
                            child.findViewById(R.id.moveTOWishList).setTag("AvailablePr" + "/" + i);
                            // The tag "AvailablePr/i", for example "AvailablePr/2", tells
                            // onClickMoveToWishListTV which array to read and at which index.
                            // Sold-out rows use "SoldoutPr/i".
                            child.findViewById(R.id.moveTOWishList).setOnClickListener(onClickMoveToWishListListener);

                            child.findViewById(R.id.moveToWishlistBtn).setTag("AvailablePr" + "/" + i);
                            child.findViewById(R.id.moveToWishlistBtn).setOnClickListener(onClickMoveToWishListListener);


                            child.findViewById(R.id.deleteItemBtn).setTag(bundleData);
                            child.findViewById(R.id.deleteItemBtn).setOnClickListener(onClickDeleteItemListener);

                            TextView productPrice = (TextView) child.findViewById(R.id.product_price);
                            // A price of "false" hides the label with INVISIBLE, which keeps its
                            // space in the row. The subtotal below follows the same rule.
                            if (!childObject.getString("price").equalsIgnoreCase("false")) {
                                productPrice.setText(Html.fromHtml(getResources().getString(R.string.price_label) + " " + childObject.getString("price")));
                            } else {
                                productPrice.setVisibility(View.INVISIBLE);
                            }

                            TextView productSubTotal = (TextView) child.findViewById(R.id.subTotal);
                            if (!childObject.getString("total").equalsIgnoreCase("false")) {
                                Log.d("Cart", "total-----> " + childObject);
                                productSubTotal.setText(Html.fromHtml(getResources().getString(R.string.subtotal_label) + childObject.getString("total")));
                            } else {
                                productSubTotal.setVisibility(View.INVISIBLE);
                            }

                            // Available rows are added before any sold-out row. A search of this
                            // layout by integer tag therefore reaches them first.
                            linearLayoutMain.addView(child);


                        }

                        // Each custom note is HTML shown in a new WebView from notes(). The holder
                        // is emptied first so that repeated refreshes do not stack WebViews, and
                        // an empty or missing note hides its card.
                        if (mainObject.getJSONObject("cart").has("custom_note1") && !mainObject.getJSONObject("cart").getString("custom_note1").equalsIgnoreCase("")) {
                            try {
                                String note1 = mainObject.getJSONObject("cart").getString("custom_note1");

                                View adview1 = notes(note1, homeActivity);
                                RelativeLayout relativeLayoutH = (RelativeLayout) view.findViewById(R.id.note_layout1);
                                relativeLayoutH.removeAllViews();
                                relativeLayoutH.addView(adview1);
                                this.view.findViewById(R.id.note_cardView1).setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            this.view.findViewById(R.id.note_cardView1).setVisibility(View.GONE);
                        }
                        if (mainObject.getJSONObject("cart").has("custom_note2") && !mainObject.getJSONObject("cart").getString("custom_note2").equalsIgnoreCase("")) {
                            try {
                                String note2 = mainObject.getJSONObject("cart").getString("custom_note2");

                                View adview2 = notes(note2, homeActivity);
                                RelativeLayout relativeLayoutH = (RelativeLayout) view.findViewById(R.id.note_layout2);
                                relativeLayoutH.removeAllViews();
                                relativeLayoutH.addView(adview2);
                                this.view.findViewById(R.id.note_cardView2).setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            this.view.findViewById(R.id.note_cardView2).setVisibility(View.GONE);
                        }

                        // The delivery note is shown as plain text and skipped when it is missing,
                        // empty or "false".
                        if (mainObject.getJSONObject("cart").has("delivery_note") && !mainObject.getJSONObject("cart").getString("delivery_note").equalsIgnoreCase("") && !mainObject.getJSONObject("cart").getString("delivery_note").equalsIgnoreCase("false")) {
                            try {
                                String note1 = mainObject.getJSONObject("cart").getString("delivery_note");
                                ((TextView) this.view.findViewById(R.id.estimated_delivery_msg)).setText(note1);
                                this.view.findViewById(R.id.estimated_delivery_msg_card).setVisibility(View.VISIBLE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            this.view.findViewById(R.id.estimated_delivery_msg_card).setVisibility(View.GONE);
                        }

                        // The VAT note is shown unless it is missing or "false". Unlike the
                        // delivery note, an empty string still shows it.
                        if (mainObject.getJSONObject("cart").has("vat_note") && !mainObject.getJSONObject("cart").getString("vat_note").equalsIgnoreCase("false")) {
                            ((TextView) this.view.findViewById(R.id.taxNote)).setText(mainObject.getJSONObject("cart").getString("vat_note"));
                            this.view.findViewById(R.id.taxNote).setVisibility(View.VISIBLE);
                        } else {
                            this.view.findViewById(R.id.taxNote).setVisibility(View.GONE);
                        }

                        LinearLayout linearLaoyutCartTotals = (LinearLayout) this.view.findViewById(R.id.linearLaoyutCartTotals);
                        if (linearLaoyutCartTotals != null) {
                            linearLaoyutCartTotals.removeAllViews();
                        }
                        // One row is added for each entry of "totals", which must exist. A row
                        // whose title is exactly "Total" (the check is case-sensitive) is drawn
                        // bold, with or without a vat_note. Every other row is plain.
                        for (int i = 0; i < mainObject.getJSONObject("cart").getJSONArray("totals").length(); i++) {
                            LayoutInflater mInflaterChild = getLayoutInflater();
                            final View totalsChild = mInflaterChild.inflate(R.layout.item_cart_total, null);

                            JSONObject childObject = mainObject.getJSONObject("cart").getJSONArray("totals").getJSONObject(i);
                            Log.d("product", "hai" + mainObject.getJSONObject("cart").getJSONArray("totals").getJSONObject(i));
                            TextView tv1 = (TextView) totalsChild.findViewById(R.id.tv1);
                            TextView tv2 = (TextView) totalsChild.findViewById(R.id.tv2);

                            if (childObject.getString("title").equals("Total") && mainObject.getJSONObject("cart").has("vat_note") && !mainObject.getJSONObject("cart").getString("vat_note").equalsIgnoreCase("false")) {

                                tv1.setText(childObject.getString("title"));
                                tv2.setText(childObject.getString("text"));

                                tv1.setTypeface(Typeface.DEFAULT_BOLD);
                                tv2.setTypeface(Typeface.DEFAULT_BOLD);
                            } else if (childObject.getString("title").equals("Total")) {

                                tv1.setText(childObject.getString("title"));
                                tv2.setText(childObject.getString("text"));

                                tv1.setTypeface(Typeface.DEFAULT_BOLD);
                                tv2.setTypeface(Typeface.DEFAULT_BOLD);
                            } else {
                                tv1.setText(childObject.getString("title"));
                                tv2.setText(childObject.getString("text"));
                            }
                            linearLaoyutCartTotals.addView(totalsChild);

                        }
                        TextView total = (TextView) this.view.findViewById(R.id.totalAmountOnTop);

                        // With no totals, the top amount is hidden instead of showing an empty
                        // figure.
                        if (mainObject.getJSONObject("cart").getJSONArray("totals").length() == 0) {
                            total.setVisibility(View.INVISIBLE);

                        } else {
                            total.setText(getResources().getString(R.string.total_amount) + mainObject.getJSONObject("cart").getString("total"));
                        }

                        TextView shippingNote = (TextView) this.view.findViewById(R.id.shippingNote);
                        // The items bar stays visible only when there is a shipping_note, which is
                        // shown as HTML. Without one, the bar made visible earlier is hidden
                        // again.
                        if (mainObject.getJSONObject("cart").has("shipping_note")) {
                            this.view.findViewById(R.id.items_on_top_layout).setVisibility(View.VISIBLE);

                            Log.d("ReadShippingNote", mainObject.getJSONObject("cart").getString("shipping_note"));
                            shippingNote.setText(Html.fromHtml(mainObject.getJSONObject("cart").getString("shipping_note")));

                            Button addMoreCustomLink = (Button) view.findViewById(R.id.add_more_items);

                            // add_custom_link must be a JSON object, or getJSONObject throws. When
                            // it is present, the button takes the cart color and its clicks go
                            // through callActivity. Otherwise the button is hidden.
                            if (mainObject.getJSONObject("cart").has("add_custom_link") && mainObject.getJSONObject("cart").getJSONObject("add_custom_link") != null) {

                                BaseActivity.defaultBtnBgColorChange(addMoreCustomLink, AppThemeConstants.CartPageColor);
                                addMoreCustomLink.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            JSONObject add_custom_link_obj = mainObject.getJSONObject("cart").getJSONObject("add_custom_link");
                                            Log.d("LinkRead", add_custom_link_obj.toString(3));

                                            // type, id, path and title each fall back to "" when
                                            // absent or empty. An empty or unknown type makes
                                            // callActivity do nothing.
                                            String type = add_custom_link_obj.has("type") ? !add_custom_link_obj.getString("type").equalsIgnoreCase("") ? add_custom_link_obj.getString("type") : "" : "";
                                            String id = add_custom_link_obj.has("id") ? !add_custom_link_obj.getString("id").equalsIgnoreCase("") ? add_custom_link_obj.getString("id") : "" : "";
                                            String path = add_custom_link_obj.has("path") ? !add_custom_link_obj.getString("path").equalsIgnoreCase("") ? add_custom_link_obj.getString("path") : "" : "";
                                            String title = add_custom_link_obj.has("title") ? !add_custom_link_obj.getString("title").equalsIgnoreCase("") ? add_custom_link_obj.getString("title") : "" : "";

                                            callActivity(type, id, path, title);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                addMoreCustomLink.setVisibility(View.GONE);
                            }
                        } else {
                            if (this.view.findViewById(R.id.items_on_top_layout).getVisibility() == View.VISIBLE) {
                                this.view.findViewById(R.id.items_on_top_layout).setVisibility(View.GONE);
                            }
                        }
                    }

                    // Sold-out rows always use item_cart_soldout. Their quantities are added into
                    // SeparatedSoldOutTotalProduct, which is first reset to 0. Clicking the image
                    // or name opens the product with only its id and name.
                    if (mainObject.getJSONObject("cart").has("products_separate")) {
                        SeparatedSoldOutTotalProduct = 0;
                        for (int i = 0; i < mainObject.getJSONObject("cart").getJSONArray("products_separate").length(); i++) {
                            LayoutInflater mInflaterChild = getLayoutInflater();

                            JSONObject childObject = mainObject.getJSONObject("cart").getJSONArray("products_separate").getJSONObject(i);
                            final View child = mInflaterChild.inflate(R.layout.item_cart_soldout, null);

                            child.setTag(i);
                            TextView sellerStringTV = (TextView) child.findViewById(R.id.sellerStringTV);

                            // Quantities of 1 and 2 across two sold-out rows give 3. Each quantity
                            // must parse as an int.
                            SeparatedSoldOutTotalProduct = SeparatedSoldOutTotalProduct + Integer.parseInt(childObject.getString("quantity"));

                            ImageView productImage = (ImageView) child.findViewById(R.id.productImage);
                            ProgressBar loading = (ProgressBar) child.findViewById(R.id.progrestBarinImage);
                            LoadImagewithPicasso ld = LoadImagewithPicasso.getContext(homeActivity);
                            if (!childObject.getString("thumb").isEmpty()) {
                                ld.loadImageWithPlaceholder(productImage, loading, childObject.getString("thumb"), (int) (screen_width / 3.6), (int) (screen_width / 3.6));

                            } else {

                                ld.loadPlaceHolder(productImage, (int) (screen_width / 3.6), (int) (screen_width / 3.6));
                            }
                            // As for available rows, the index is fixed now and the row is read
                            // from products_separate when clicked.
                            final int temp = i;
                            productImage.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent(homeActivity, mDoduaeApplication.viewProductSimple());
                                        intent.putExtra("idOfProduct", mainObject.getJSONObject("cart").getJSONArray("products_separate").getJSONObject(temp).getString("product_id"));
                                        intent.putExtra("nameOfProduct", mainObject.getJSONObject("cart").getJSONArray("products_separate").getJSONObject(temp).getString("name"));
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            String stringnew = childObject.getString("name");

                            TextView product_name = (TextView) child.findViewById(R.id.product_name);
                            product_name.setText(Html.fromHtml(stringnew));
                            product_name.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent(homeActivity, mDoduaeApplication.viewProductSimple());
                                        intent.putExtra("idOfProduct", mainObject.getJSONObject("cart").getJSONArray("products_separate").getJSONObject(temp).getString("product_id"));
                                        intent.putExtra("nameOfProduct", mainObject.getJSONObject("cart").getJSONArray("products_separate").getJSONObject(temp).getString("name"));
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            LinearLayout optionsLL = (LinearLayout) child.findViewById(R.id.optionsLL);

                            if (childObject.has("option")) {
                                for (int j = 0; j < childObject.getJSONArray("option").length(); j++) {
                                    final View optionsChild = getLayoutInflater().inflate(R.layout.item_cart_options, null);
                                    optionsLL.addView(optionsChild);

                                    String order_no = childObject.getJSONArray("option").getJSONObject(j).getString("name") + ": ";
                                    String order_no1 = childObject.getJSONArray("option").getJSONObject(j).getString("value");

                                    TextView tv1 = (TextView) optionsChild.findViewById(R.id.tv1);
                                    tv1.setText(Html.fromHtml(order_no + order_no1));
                                    tv1.setTextSize(11);

                                    if (childObject.getJSONArray("option").getJSONObject(j).getString("name").contains("Color")) {
                                        prColor = order_no1;
                                    }
                                    if (childObject.getJSONArray("option").getJSONObject(j).getString("name").contains("Size")) {
                                        prSize = order_no1;
                                    } else prSize = "";

                                }
                            }


                            LinearLayout errorLL = (LinearLayout) child.findViewById(R.id.errorLL);

                            if (childObject.has("messages")) {
                                for (int k = 0; k < childObject.getJSONArray("messages").length(); k++) {
                                    final View errorChild = getLayoutInflater().inflate(R.layout.item_cart_options, null);
                                    errorLL.addView(errorChild);
                                    String order_no = "*" + childObject.getJSONArray("messages").getJSONObject(k).getString("text");

                                    TextView tv1 = (TextView) errorChild.findViewById(R.id.tv1);
                                    tv1.setText(order_no);
                                    tv1.setTextSize(14);

                                    try {
                                        if (childObject.getJSONArray("messages").getJSONObject(k).getString("type").contains("notice")) {
                                            tv1.setTextColor(Color.parseColor("#E26703"));
                                        } else {
                                            canProceedToCheckout = false;
                                            this.view.findViewById(R.id.proceedToCheckout2).setVisibility(View.GONE);
                                            this.view.findViewById(R.id.bottom_notification).setVisibility(View.GONE);

                                            tv1.setTextColor(Color.parseColor("#FF0000"));
                                        }
                                    } catch (Exception e) {
                                        Log.d("fix me", e.getMessage());
                                    }
                                }
                            }

                            // Sold-out rows carry the same bundle keys as available rows, so the
                            // delete dialog and the removal event treat both kinds the same way.
                            final String newKeyD = childObject.getString("key");
                            this.key = newKeyD;

                            Bundle bundleData = new Bundle();
                            bundleData.putString("product_key", newKeyD);
                            bundleData.putString("pr_id", childObject.getString("product_id"));
                            bundleData.putString("name", childObject.getString("name"));
                            bundleData.putString("model", childObject.getString("model"));
                            bundleData.putString("price", childObject.getString("price"));
                            bundleData.putString("total_price", childObject.getString("total"));
                            bundleData.putString("image", childObject.getString("thumb"));
                            bundleData.putString("color", prColor);
                            bundleData.putString("size", prSize);
                            bundleData.putInt("quantity", Integer.parseInt(childObject.getString("quantity")));
                            bundleData.putBoolean("discounted", true);

                            child.findViewById(R.id.deleteBtn).setTag(bundleData);
                            child.findViewById(R.id.deleteBtn).setOnClickListener(onClickDeleteItemListener);
                            /**
                             * these are Move to wishlist functionality on the click of available product, Sold out product and delete product
                             */
                            child.findViewById(R.id.moveTOWishList).setTag("SoldoutPr" + "/" + i);
                            // "SoldoutPr" tells the wishlist dialog to read products_separate at
                            // index i.
                            child.findViewById(R.id.moveTOWishList).setOnClickListener(onClickMoveToWishListListener);

                            child.findViewById(R.id.moveToWishlistBtn).setTag("SoldoutPr" + "/" + i);
                            child.findViewById(R.id.moveToWishlistBtn).setOnClickListener(onClickMoveToWishListListener);

                            child.findViewById(R.id.deleteItemBtn).setTag(bundleData);
                            child.findViewById(R.id.deleteItemBtn).setOnClickListener(onClickDeleteItemListener);


                            TextView productPrice = (TextView) child.findViewById(R.id.product_price);
                            if (!childObject.getString("price").equalsIgnoreCase("false")) {
                                productPrice.setText(Html.fromHtml(getResources().getString(R.string.price_label) + " " + childObject.getString("price")));
                            } else {
                                productPrice.setVisibility(View.INVISIBLE);
                            }

                            TextView productSubTotal = (TextView) child.findViewById(R.id.subTotal);
                            if (!childObject.getString("total").equalsIgnoreCase("false")) {
                                Log.d("Cart", "total-----> " + childObject);
                                productSubTotal.setText(Html.fromHtml(getResources().getString(R.string.subtotal_label) + childObject.getString("total")));
                            } else {
                                productSubTotal.setVisibility(View.INVISIBLE);
                            }

                            linearLayoutMain.addView(child);


                        }
                    }

                    Log.d("TOTALVAlues", mainObject.getJSONObject("cart").getString("total_products") + "   " + SeparatedSoldOutTotalProduct);
                    // The available count is total_products minus the sold-out quantity, so "5"
                    // minus 2 gives 3, shown as Items (3) and Checkout (3). total_products must be
                    // present and numeric here.
                    int QuantityAvailableTotalProduct = Integer.parseInt(mainObject.getJSONObject("cart").getString("total_products")) - SeparatedSoldOutTotalProduct;
                    QuantityTotalProduct = QuantityAvailableTotalProduct;
                    itemOnTop.setText(getString(R.string.items) + " (" + QuantityTotalProduct + ")");
                    ((TextView) this.view.findViewById(R.id.proceedToCheckout2)).setText("");
                    ((TextView) this.view.findViewById(R.id.proceedToCheckout2)).setText(getResources().getString(R.string.checkout) + " (" + QuantityTotalProduct + ")");

                } else {

                    ((TextView) this.view.findViewById(R.id.errorTv)).setText(getActivity().getResources().getString(R.string.no_item_in_cart));
                    ((TextView) this.view.findViewById(R.id.errorTv)).setVisibility(View.VISIBLE);
                    // Reached when neither products nor products_separate exists. The empty
                    // message is shown, the stored count and the badge drop to 0, and the checkout
                    // bar, banner, delivery card, items bar and discount section are hidden.
                    emptyCart.setText(getResources().getString((R.string.empty_cart)));

                    this.view.findViewById(R.id.checkout_btn_layout).setVisibility(View.GONE);

                    editor = homeActivity.getSharedPreferences("customerData", 0).edit();
                    editor.putString("cartItems", "0");
                    editor.apply();
                    Utils.bottomBadgeCount("0", 3);

                    if (this.view.findViewById(R.id.error_message_layout).getVisibility() == View.VISIBLE) {
                        this.view.findViewById(R.id.error_message_layout).setVisibility(View.GONE);
                    }
                    if (this.view.findViewById(R.id.estimated_delivery_msg_card).getVisibility() == View.VISIBLE) {
                        this.view.findViewById(R.id.estimated_delivery_msg_card).setVisibility(View.GONE);
                    }

                    if (this.view.findViewById(R.id.items_on_top_layout).getVisibility() == View.VISIBLE) {
                        this.view.findViewById(R.id.items_on_top_layout).setVisibility(View.GONE);
                    }

                    this.view.findViewById(R.id.linearLaoyutDiscountTop).setVisibility(View.GONE);

                }
                // A non-empty cart-level error_warning shows the banner under errorType. errorType
                // keeps its previous value when error_type is missing or empty.
                if (mainObject.getJSONObject("cart").has("error_warning") && !mainObject.getJSONObject("cart").getString("error_warning").equalsIgnoreCase("")) {
                    String errorMessage = mainObject.getJSONObject("cart").getString("error_warning");


                    if (mainObject.getJSONObject("cart").has("error_type") && !mainObject.getJSONObject("cart").getString("error_type").equalsIgnoreCase("")) {
                        errorType = mainObject.getJSONObject("cart").getString("error_type");
                        Log.d("errormessage", errorType);
                    }
                    Log.d("errormessage", errorType);

                    showErrorLayout(errorMessage, errorType);

                    // With a warning and "checkout" equal to "1", checkout is unblocked and the
                    // warning shown again, as unblocking hides it. A missing "checkout" key
                    // throws here.
                    if (!mainObject.getJSONObject("cart").getString("checkout").equalsIgnoreCase("1"))
                        blockProceedToCheckout(true);
                    else {
                        blockProceedToCheckout(false);
                        showErrorLayout(errorMessage, errorType);
                    }
                } else {
                    // With no cart warning, the checkout buttons are enabled and recolored and the
                    // bottom bar is shown. This shows the bar again even if a row message hid it,
                    // though proceedToCheckout2 stays gone and canProceedToCheckout stays false.
                    blockProceedToCheckout(false);
                }


                // Only "products" decides here. A cart with sold-out rows alone shows the empty
                // header and hides the scroll area and the bottom bar.
                if (!mainObject.getJSONObject("cart").has("products")) {
                    this.view.findViewById(R.id.svHeader).setVisibility(View.VISIBLE);
                    this.view.findViewById(R.id.scroll_view).setVisibility(View.GONE);
                    this.view.findViewById(R.id.bottom_notification).setVisibility(View.GONE);
                } else {
                    this.view.findViewById(R.id.svHeader).setVisibility(View.GONE);
                    this.view.findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
                }

                // Both progress indicators are hidden only when the redraw reaches this point
                // without an exception.
                BaseActivity.hideFragProgressDialog();
                BaseActivity.hidePopupProgress();

                if (progress != null) {
                    if (progress.getVisibility() == View.VISIBLE) {
                        progress.setVisibility(View.GONE);
                    }
                }

                // Fires the view-cart event with the numeric total and the available item count
                // worked out above.
                new ViewCartEvents(getActivity(), mDoduaeApplication).view(totalPriceFbEvent, QuantityTotalProduct);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }



    /**
     * The response body is not read. The cart is requested again through callviewCartApi and the
     * screen is redrawn from that result.
     */
    public void updateCartResponse(String response) {
        callviewCartApi();
    }

    /**
     * Logs the response, then requests the cart again in the same way as an update.
     */
    public void removeFromCartResponse(String response) {
        Log.d("connectoin", response);
        callviewCartApi();
    }

    /**
     * Sends the viewCart action with the screen width and the stored currencyCode, or an empty
     * string when none is stored, for example {"width":1080,"currency_code":"AED"}. Only the first
     * call after onResume colors and shows the main progress bar.
     */
    public void callviewCartApi() {
        if (isResumeCart) {
            progress = (ProgressBar) view.findViewById(R.id.main_progress_bar);
            progress.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppThemeConstants.CartPageColor), android.graphics.PorterDuff.Mode.MULTIPLY);
            progress.setVisibility(View.VISIBLE);
        }

        isResumeCart = false;

        SharedPreferences sh = homeActivity.getSharedPreferences("configurationPreference", 0);

        JSONObject jsonObject = new JSONObject();
        // Read again from size, which onCreate filled, so the width sent matches the one used for
        // thumbnails.
        screen_width = size.x;
        try {
            jsonObject.put("width", screen_width);
            jsonObject.put("currency_code", sh.getString("currencyCode", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new DoduaeMakeConnection(homeActivity, this).execute("viewCart", jsonObject.toString());

    }

    /**
     * Does nothing while a row message has blocked checkout. Otherwise it logs the checkout
     * events, then opens CheckoutSteps when HomeActivity.isCheckoutWithSteps is set,
     * OnePageCheckout for a logged-in user, or LoginRegisterActivity with the canProceedToChecout
     * extra set to "1".
     */
    public View.OnClickListener checkoutlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (canProceedToCheckout) {
                Boolean isLoggedIn = homeActivity.getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false);

                // The HashSet removes duplicates, so two rows of product 42 give one entry.
                // String.valueOf then renders the set as a bracketed list in no fixed order.
                HashSet<String> productIds = new HashSet<String>(contentIDs);

                InitiateCheckoutEvent InitiateCheckout = new InitiateCheckoutEvent(getActivity(), mDoduaeApplication);
                // The currency for this event is fixed as AED, while the cart request uses the
                // stored currency code.
                InitiateCheckout.logInitiatedCheckoutEvent(String.valueOf(productIds), "product", QuantityTotalProduct, paymentInfoAvailable, "AED", totalPriceFbEvent);

                InitiateCheckout.intiateCheckoutGoogleEvent(productsInfo);

                Intent launchNewIntent;
                if (!HomeActivity.isCheckoutWithSteps) {
                    if (isLoggedIn) {
                        launchNewIntent = new Intent(homeActivity, OnePageCheckout.class);
                    } else {
                        launchNewIntent = new Intent(homeActivity, LoginRegisterActivity.class);
                        launchNewIntent.putExtra("canProceedToChecout", "1");
                    }
                } else {
                    launchNewIntent = new Intent(homeActivity, CheckoutSteps.class);
                }
                startActivity(launchNewIntent);
            }
        }
    };
    /**
     * Shared by the deleteBtn and deleteItemBtn of every row. The row is known from the bundle in
     * the clicked view's tag.
     */
    public View.OnClickListener onClickDeleteItemListener = new View.OnClickListener() {
        public void onClick(View v) {
            onClickDeleteItem(v);
        }
    };

    /**
     * Shared by both wishlist views of every row. The row is known from the string in the clicked
     * view's tag.
     */
    public View.OnClickListener onClickMoveToWishListListener = new View.OnClickListener() {
        public void onClick(View v) {
            onClickMoveToWishListTV(v);
        }
    };

    /**
     * Splits the tag, so "SoldoutPr/1" means products_separate at index 1, then asks for
     * confirmation. The login check runs for either button, so a guest who taps No also sees the
     * login message. On Yes, the row's product id, key, price and name are stored in fields before
     * addToWishlist is sent, and addToWishlistResponse uses them.
     */
    public void onClickMoveToWishListTV(final View view) {
        String[] wishlistTv = String.valueOf(view.getTag()).split("/");
        final String availableORsoldOutPr = wishlistTv[0];
        // A tag with no "/" or with a non-numeric index throws here, before any dialog opens.
        final int childPosition = Integer.parseInt(wishlistTv[1]);
        viewToMoveToWishList = view;
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean isLoggedIn = homeActivity.getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false);
                if (!isLoggedIn) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(homeActivity, R.style.alertDialog);
                    builder1.setNegativeButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.setMessage(Html.fromHtml(getResources().getString(R.string.wishlist_msg))).show();
                } else {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            BaseActivity.showProgressForFragments(getActivity());

                            try {
                                if (availableORsoldOutPr.equalsIgnoreCase("AvailablePr")) {
                                    // getInt needs a numeric product_id. If any lookup fails,
                                    // progress is hidden and the switch exits without sending a
                                    // request.
                                    itemId = mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(childPosition).getInt("product_id");
                                    key = mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(childPosition).getString("key");
                                    FBWishtlistEventprice = Convertr.onlyNumericValue(mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(childPosition).getString("price"));
                                    wishLishtProductName = mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(childPosition).getString("name");
                                } else {
                                    itemId = mainObject.getJSONObject("cart").getJSONArray("products_separate").getJSONObject(childPosition).getInt("product_id");
                                    key = mainObject.getJSONObject("cart").getJSONArray("products_separate").getJSONObject(childPosition).getString("key");
                                    FBWishtlistEventprice = Convertr.onlyNumericValue(mainObject.getJSONObject("cart").getJSONArray("products_separate").getJSONObject(childPosition).getString("price"));
                                    wishLishtProductName = mainObject.getJSONObject("cart").getJSONArray("products_separate").getJSONObject(childPosition).getString("name");
                                }
                                Log.d("prName", wishLishtProductName);


                            } catch (JSONException e) {
                                e.printStackTrace();
                                BaseActivity.hideFragProgressDialog();
                                BaseActivity.hidePopupProgress();
                                break;
                            }

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("product_id", itemId);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // key and itemId were set just above for this row, before the request
                            // leaves.
                            new DoduaeMakeConnection(homeActivity, CartFragment.this).execute("addToWishlist", jsonObject.toString());
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity, R.style.alertDialog);
        builder.setMessage(getResources().getString(R.string.ques_move_to_wishlist)).setNegativeButton(getResources().getString(android.R.string.no), dialogClickListener)
                .setPositiveButton(getResources().getString(android.R.string.yes), dialogClickListener).show();

    }

    /**
     * Builds one map from every available row's key to the quantity now in its label and sends it
     * as updateCart. Rows k1 at 2 and k2 at 3 give {"quantity":{"k1":"2","k2":"3"}}. After the
     * loop QuantityTotalProduct holds the last row's label.
     */
    public void UpdateCartWithPlusMinuseButn() {
        BaseActivity.showProgressForFragments(getActivity());
        updateCartArr = new JSONArray();
        itemIDSArray = new JSONArray();
        itemQTYsArray = new JSONArray();
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayoutMain);
        try {

            JSONObject jsonObject2 = new JSONObject();

            for (int i = 0; i < mainObject.getJSONObject("cart").getJSONArray("products").length(); i++) {
                // findViewWithTag compares tags with equals, so the boxed Integer i matches the
                // tag set by child.setTag(i). Available rows come first in the layout, so a
                // sold-out row with the same index is not reached.
                View v = linearLayout.findViewWithTag(i);
                QuantityTotalProduct = Integer.parseInt(((TextView) v.findViewById(R.id.qty)).getText().toString());

                jsonObject2.put(mainObject.getJSONObject("cart").getJSONArray("products").getJSONObject(i).getString("key"), ((TextView) v.findViewById(R.id.qty)).getText().toString());

            }


            jo.put("quantity", jsonObject2);

            new DoduaeMakeConnection(homeActivity,
                    CartFragment.this).execute("updateCart", jo.toString());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads product_key from the bundle in the tag. String.valueOf turns a missing key into
     * "null", so only an empty key shows the toast. On Yes it sends removeFromCart for that key,
     * then fires the removal event from the same bundle.
     */
    public void onClickDeleteItem(final View view) {

        final Bundle bundle = (Bundle) view.getTag();
        // This local key, not the field, is the one the dialog deletes. The field stays untouched.
        String key = String.valueOf(bundle.getString("product_key"));
        if (!key.equalsIgnoreCase("")) {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            BaseActivity.showProgressForFragments(getActivity());
                            deleteItem(key);
                            callDeleteEvent(bundle);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity, R.style.alertDialog);
            builder.setMessage(getResources().getString(R.string.are_you_sure)).setNegativeButton(getResources().getString(android.R.string.no), dialogClickListener)
                    .setPositiveButton(getResources().getString(android.R.string.yes), dialogClickListener).show();

        } else {
            Toast.makeText(homeActivity, getActivity().getResources().getString(R.string.deletion_not_available), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Unpacks the bundle built in viewCartResponse and passes its fields to
     * CartEvent.removeFromCart. For a missing key, getInt returns 0 and getBoolean returns false.
     */
    public void callDeleteEvent(Bundle data) {

        String prId = data.getString("pr_id");
        String name = data.getString("name");
        String model = data.getString("model");
        String price = data.getString("price");
        String totalPrice = data.getString("total_price");
        String image = data.getString("image");
        String color = data.getString("color");
        String size = data.getString("size");
        int quantity = data.getInt("quantity");
        boolean discounted = data.getBoolean("discounted");


        new CartEvent(getActivity(), mDoduaeApplication).removeFromCart(prId, name, model, price, totalPrice, image, color, size, quantity, discounted);

    }

    /**
     * Replaces the card's layout params with full width and top and bottom margins of 12 pixels,
     * sets the card_background drawable and passes the cart color to
     * BaseActivity.customStrockColor.
     */
    public void showWarning(CardView cardView) {
        LinearLayout.LayoutParams card_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        card_params.setMargins(0, 12, 0, 12);

        cardView.setLayoutParams(card_params);
        cardView.setBackground(getResources().getDrawable(R.drawable.card_background));
        BaseActivity.customStrockColor(cardView, AppThemeConstants.CartPageColor);

    }

    /**
     * An error of "0" with a message fires the wishlist event and removes the moved row using the
     * field key; progress stays shown in that case. An error of "0" without a message just hides
     * progress. Any other error titles the dialog Error and hides progress. The dialog opens only
     * when "info" exists, and any exception is only logged.
     */
    public void addToWishlistResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            alertDialog = new AlertDialog.Builder(getActivity(), R.style.alertDialog);

            if (jsonObject.getString("error").equalsIgnoreCase("0")) {
                if (jsonObject.has("message")) {
                    new WishlistEvent(getActivity(), mDoduaeApplication).addItem(wishLishtProductName, String.valueOf(itemId), "product", "AED", FBWishtlistEventprice);
                    deleteItem(key);
                } else {
                    BaseActivity.hideFragProgressDialog();
                    BaseActivity.hidePopupProgress();
                }
            } else {
                alertDialog.setTitle(getResources().getString(R.string.Error));
                BaseActivity.hideFragProgressDialog();
                BaseActivity.hidePopupProgress();
            }
            alertDialog.setNegativeButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            if (jsonObject.has("info")) {
                alertDialog.setMessage(Html.fromHtml(jsonObject.getString("info"))).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends removeFromCart with the body {"key": key}. Both the delete dialog and the wishlist
     * move call it.
     */
    private void deleteItem(String key) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", key);
            new DoduaeMakeConnection(getActivity(), CartFragment.this).execute("removeFromCart", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A guest is sent to LoginRegisterActivity. A logged-in user gets BottomDialogeFrag, shown
     * through getFragmentManager under the tag "layout" and closable by the user.
     */
    public void wishlistopen() {

        Boolean isLoggedIn = homeActivity.getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false);
        if (!isLoggedIn) {
            startActivity(new Intent(homeActivity, LoginRegisterActivity.class));
        } else {
            FragmentManager fm = getFragmentManager();
            BottomDialogeFrag bottomDialogeFrag = new BottomDialogeFrag();
            bottomDialogeFrag.setCancelable(true);
            bottomDialogeFrag.show(fm, "layout");
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MyWishlistActivity in the
     * task instead of stacking a second copy.
     */
    public void gotoWishlist() {
        Intent intent;
        intent = new Intent(homeActivity, MyWishlistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Maps the type to a heading and colors. "important" and "warning" keep the yellow pair,
     * "note" uses gray, "error" uses red, and any other type gets the Note heading with yellow
     * colors. A switch on a null type throws NullPointerException, but viewCartResponse always
     * passes a non-null errorType.
     */
    public void showErrorLayout(String msg, String type) {
        String heading = "";

        int warningBackgroundColor = R.color.warning_yellow;
        int warningFillColor = R.color.light_yellow;

        switch (type) {
            case "important":
                heading = getActivity().getResources().getString(R.string.important);
                break;
            case "note":
                heading = getActivity().getResources().getString(R.string.note);
                warningBackgroundColor = R.color.light_gray;
                warningFillColor = R.color.light_gray_color;

                break;
            case "warning":
                heading = getActivity().getResources().getString(R.string.warning);
                break;
            case "error":
                heading = getActivity().getResources().getString(R.string.error);
                warningBackgroundColor = R.color.red_warning_color;
                warningFillColor = R.color.error_background_color;
                break;
            default:
                heading = getActivity().getResources().getString(R.string.note);
                break;
        }

        CardView warnLayout = (CardView) this.view.findViewById(R.id.error_message_layout);

        ((TextView) this.view.findViewById(R.id.error_heading)).setText(heading);
        ((TextView) this.view.findViewById(R.id.error_msg)).setText(msg);
        warnLayout.setCardBackgroundColor(getResources().getColor(warningBackgroundColor));
        this.view.findViewById(R.id.error_fill_layout).setBackgroundColor(getActivity().getResources().getColor(warningFillColor));


        if (this.view.findViewById(R.id.error_message_layout).getVisibility() == View.GONE) {
            this.view.findViewById(R.id.error_message_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * true disables both buttons and applies the gray styles but leaves the banner and the bottom
     * bar as they are. false hides the banner, applies the orange drawable, enables both buttons,
     * recolors proceedToCheckout2 with the cart color and shows the bottom bar. Disabling only
     * blocks taps, because checkoutlistener checks canProceedToCheckout separately.
     */
    public void blockProceedToCheckout(boolean blockTrue) {
        if (blockTrue) {

            view.findViewById(R.id.proceedToCheckout1).setEnabled(false);
            view.findViewById(R.id.proceedToCheckout2).setEnabled(false);

            ((Button) view.findViewById(R.id.proceedToCheckout1)).setTextColor(getResources().getColor(android.R.color.darker_gray));
            ((Button) view.findViewById(R.id.proceedToCheckout2)).setTextColor(getResources().getColor(android.R.color.white));

            view.findViewById(R.id.proceedToCheckout1).setBackgroundResource(R.drawable.accent_btn);
            view.findViewById(R.id.proceedToCheckout2).setBackgroundResource(R.drawable.mybutton_gray_hidden);

        } else {
            view.findViewById(R.id.error_message_layout).setVisibility(View.GONE);

            view.findViewById(R.id.proceedToCheckout1).setBackgroundResource(R.drawable.mybutton_box_orange);
            view.findViewById(R.id.proceedToCheckout2).setBackgroundResource(R.drawable.mybutton_box_orange);

            view.findViewById(R.id.proceedToCheckout1).setEnabled(true);
            view.findViewById(R.id.proceedToCheckout2).setEnabled(true);

            BaseActivity.defaultBtnBgColorChange(((Button)view.findViewById(R.id.proceedToCheckout2)), AppThemeConstants.CartPageColor);


            view.findViewById(R.id.bottom_notification).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is created once and then reused. It cannot be dismissed by the back key or by
     * touching outside, and its transparent window shows only the fb_dialog content.
     */
    public void showProgressDialog() {

        if (mDialoge == null) {
            mDialoge = new Dialog(homeActivity);
            mDialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialoge.setCancelable(false);
            mDialoge.setContentView(R.layout.fb_dialog);
            mDialoge.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));

        }

        mDialoge.show();

    }

    /**
     * Does nothing when the dialog was never created or is not showing, so it can be called at any
     * time.
     */
    public void hideProgressDialog() {
        if (mDialoge != null) {
            if (mDialoge.isShowing()) {
                mDialoge.dismiss();
            }
        }
    }

    public WebView notes(String ad, Context context) {

        WebView myWebView = new WebView(context);
        RelativeLayout.LayoutParams Params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        myWebView.setLayoutParams(Params2);
        myWebView.setFocusable(true);

        String baseUrl = "file:///android_asset/";
        String mimeType = "text/html";
        String encoding = "utf-8";
        String htmlText = "<HTML><HEAD><LINK href=\"stylesheet1.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>" + ad + "</body></HTML>";
        myWebView.loadDataWithBaseURL(baseUrl, htmlText, mimeType, encoding, null);
        return myWebView;
    }

    /**
     * When the com.whatsapp package is installed, opens its conversation screen with a jid built
     * from the fixed number and the s.whatsapp.net suffix. Otherwise it shows a toast and opens
     * the package's store page through a market: URI. Starting that intent throws
     * ActivityNotFoundException if no app handles market: links.
     */
    public void whatsApp() {
        if (whatsappInstalledOrNot("com.whatsapp")) {
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("971500000000") + "@s.whatsapp.net");
            startActivity(sendIntent);
        } else {
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            Toast.makeText(homeActivity, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            startActivity(goToMarket);
        }
    }

    /**
     * getPackageInfo returns normally for an installed package and throws NameNotFoundException
     * otherwise. The result is taken from that.
     */
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = homeActivity.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    FloatingActionMenu materialDesignFAM;
    com.github.clans.fab.FloatingActionButton floatingActionButton1;
    TextView wishlist_txt_btn;
    ImageView wishlist_img;

    /**
     * Plays bubble_anim_fast on the given view. Calling it again replaces the running animation.
     */
    public void startBubbleAnim(View wishText) {
        Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_anim_fast);
        wishText.startAnimation(slide);
    }

    /**
     * roundness sets the stroke width in pixels, not the corners. The corner radius is fixed at 4
     * and the fill is white. codeColor must be a string Color.parseColor accepts, such as
     * "#FF2107".
     */
    public GradientDrawable borderProgrammatically(int roundness, String codeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(R.color.white));
        gradientDrawable.setCornerRadius((float) 4);
        gradientDrawable.setStroke(roundness, Color.parseColor(codeColor));
        return gradientDrawable;
    }

    /**
     * "category" opens the category grid with ID set to id. "offer" opens the daily deals list
     * with ID set to path. "custom" opens the category grid with type "custom" and a lowercase id
     * extra. "product" opens the product screen. The type match ignores case, and any other type
     * starts nothing.
     */
    public void callActivity(String type, String id, String path, String title) {
        if (type.equalsIgnoreCase("category")) {
            Intent categoryList = new Intent(getActivity(),
                    mDoduaeApplication.viewCategoryGrid());
            categoryList.putExtra("ID", id);
            categoryList.putExtra("CATEGORY_NAME", title);
            categoryList.putExtra("drawerData", "");
            startActivity(categoryList);
        } else if (type.equalsIgnoreCase("offer")) {
            Intent dailyDealsList = new Intent(getActivity(), mDoduaeApplication.viewDailyDealsList());
            dailyDealsList.putExtra("CATEGORY_NAME", title);
            dailyDealsList.putExtra("ID", path);
            startActivity(dailyDealsList);
        } else if (type.equalsIgnoreCase("custom")) {
            Intent categoryList = new Intent(getActivity(), mDoduaeApplication.viewCategoryGrid());
            categoryList.putExtra("type", "custom");
            categoryList.putExtra("id", id);
            categoryList.putExtra("CATEGORY_NAME", title);
            startActivity(categoryList);
            Log.d("tag", "" + id);

        } else if (type.equalsIgnoreCase("product")) {

            Intent intent = new Intent(getActivity(), mDoduaeApplication.viewProductSimple());
            intent.putExtra("idOfProduct", id);
            intent.putExtra("nameOfProduct", title);
            startActivity(intent);

        }

    }
}
