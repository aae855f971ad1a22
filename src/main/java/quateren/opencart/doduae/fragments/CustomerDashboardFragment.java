/*
 * Runs the customer account dashboard inside HomeActivity and switches it between a logged-in
 * layout and a logged-out layout. onCreate caches the host, the preferences and the screen width,
 * and onCreateView binds the views and wires their listeners. On each onResume the fragment
 * registers a broadcast receiver, and callAPI then either requests the account data or shows the
 * logged-out state. loadUI parses the account JSON into the profile, counters, wallet, recent
 * order, rating card and notification cards, and it can trigger follow-up requests for order
 * tracking and viewed-product history. Newsletter, logout, cancel-order and history results come
 * back as broadcasts, and the receiver routes each one to its handler by extra key.
 */
package quateren.opencart.doduae.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import quateren.opencart.doduae.AccountinfoActivity;
import quateren.opencart.doduae.AddrBookActivity;
import quateren.opencart.doduae.BaseActivity;
import quateren.opencart.doduae.Convertr;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.MyReviewsDetailActivity;
import quateren.opencart.doduae.MyWishlistActivity;
import quateren.opencart.doduae.MyorderActivity;
import quateren.opencart.doduae.PointsAndTransactions;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ServicesActivity;
import quateren.opencart.doduae.ServicesFragment;
import quateren.opencart.doduae.TrackOrderActivity;
import quateren.opencart.doduae.Utils;
import quateren.opencart.doduae.ViewMyOrderActivity;
import quateren.opencart.doduae.adapters.stickyadapter.StickyAdapter;
import quateren.opencart.doduae.adapters.stickyadapter.files.StickyHeaderGridLayoutManager;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.connection.DoduaeMakeConnection;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.counter.CounterClass;
import quateren.opencart.doduae.custom.CircularTextView;
import quateren.opencart.doduae.custom.ratingbar.EmojiRatingBar;
import quateren.opencart.doduae.events.LoginEvent;
import quateren.opencart.doduae.events.triggers.OrderEventTrigger;
import quateren.opencart.doduae.help.CustomerHelpMenuFrag;
import quateren.opencart.doduae.helper.LocaleHelper;
import quateren.opencart.doduae.homeAdapter.WishlistAndLikedAdapter;
import quateren.opencart.doduae.reviewapp.AppReview;
import quateren.opencart.doduae.settings.SettingsActivity;
import quateren.opencart.doduae.shareviewmodel.SharedViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects its host to be HomeActivity, because onCreate casts getActivity() to it. Much of the
 * state lives in shared preferences and in static fields of HomeActivity, BaseActivity and
 * Constants, so the same values can change outside this fragment.
 */
public class CustomerDashboardFragment extends BaseFragment {

    LinearLayout login_register, totalOrder_layout, dashboard, edit_profile_layout, reward_points_layout, wallet_amount_layout, edit_logout_layout, recent_orderStatus_layout, call_layout, edit_all_order_layout, edit_address_layout, edit_wishlist_layout, edit_news_letter_layout, edit_password_layout, dsb_aboutus_layout;
    TextView totalOrder_count_btn, totalOrder_count, totalPoints_count_btn, totalPoints_count, totalAmount_count, totalAmount_count_btn, edit_profile_txt, edit_profile_error, edit_password_txt, edit_address_txt, my_reviews_txt, wishlist_txt,
            view_all_order, about_us_txt, customerName, customer_mobile, customer_email, description, date, trackOrder, cancelOrder, wallet, orderDetialBtn, orders_counter, rateUSPlayStore,settings_txt, OrderID_link, privacy_policy,help_menu,offline_help_menu,call_customerService,offline_call_customerService,chat_customercare,offline_chat_customerService,dsb_about_us_txt,logout_txt,liked_layout_title;
    Button change_langTxt;
    ImageButton warning_message_cross;
    RecyclerView history_recyclerview,liked_pr_recyclerview;
    /**
     * dashboardData keeps the last raw account response and is set to null when onCreateView finds
     * no login. recentOrderStatus stays null until a recent order is parsed, and
     * trackOrderListener adds order_status only when it is not null. cancelMenustatus and
     * returnMenuStatus stay null until a response carries returnable_order or cancelable_order,
     * and helpListener passes them on unchanged.
     */
    String dashboardData, setNewsLetterData, logoutData, recentOrderStatus = null, cancelOrderData,cancelMenustatus, returnMenuStatus;
    SwitchCompat newsLetter;
    HomeActivity homeActivity;
    Dialog mDialoge, progress;
    ProgressBar spinner,paggingProgressBar,liked_items_progressbar;
    /**
     * Each response parser reuses this object (history, lazy load, newsletter, tracking), so it
     * only ever holds whichever response was parsed last.
     */
    public JSONObject responseObject;
    /**
     * Holds the parsed account response that loadUI last handled. initCancelOrder reads
     * recent_order from here, so it must run only after loadUI has assigned it.
     */
    JSONObject mainObject;
    private RadioGroup langChangeRg;
    private RadioButton englishRb,arabicRb;
    private Button languageChangeBtn;
    /**
     * Backed by the "customerData" file, which holds isLoggedIn, the stored customer name, email,
     * mobile and id, and the cart count.
     */
    public SharedPreferences shared;
    /**
     * configShared ("configureView") supplies DISABLED_APP_RATTING, storeLanguage and
     * currencyCode. notificationShared supplies the set of unread notifications that feeds a
     * bottom badge.
     */
    SharedPreferences configShared, notificationShared,customerDataShared;
    public SharedPreferences.Editor editor;
    SharedPreferences.Editor mConfigSharedEditor;
    RelativeLayout welcome_layout, rateusPlayLayout, edit_reviews_layout, outerlayout;
    CircularTextView unReviewedItem_count, wishlistItem_count;
    /**
     * Read again from preferences in onCreateView, callAPI and onResume, because login and logout
     * can happen in other activities. loadUI renders data only while this is true.
     */
    Boolean isLoggedIn;
    /**
     * The inflated root, used for every later findViewById and as the anchor of each snackbar.
     */
    View logoutLayout, view;
    private SharedViewModel sharedViewModel;
    /**
     * The most recent indefinite no-internet snackbar, kept so that callAPI and onHiddenChanged
     * can dismiss it once the connection is back.
     */
    private Snackbar snackbar;
    private TextView updateApp;
    private int radioId;

    /**
     * Display width in pixels taken in onCreate, sent as "width" in the account and history
     * requests, for example 1080.
     */
    int screen_width;
    private StickyAdapter stickyAdapter;
    private TextView appVersionText;
    private JSONArray notificationArray;
    private String sellerList, office_timeing_note;
    private DoduaeApplication mDoduaeApplication;
    /**
     * Id of the most recent order from the last account response. It is null until one arrives and
     * is passed to the order-detail and tracking screens.
     */
    String Order_id = null;
    int newsLetterStatus = 0, likedPrStatus;
    private FloatingActionButton mFloatingActionButton;
    FloatingActionButton floatingActionButton1;
    LinearLayout mainDashboardLayout;
    NestedScrollView nestedScrollviewObject;
    AppBarLayout appBarLayout;

    /**
     * "0.00" followed by a smaller "AED" span, shown before data loads and again after logout.
     */
    CharSequence defaultWalletamount;
    ImageView edit_password_img, edit_address_img, edit_profile_img, circle_clock_img;
    private String appVersionCode = "";
    private WishlistAndLikedAdapter likePrAdapter;
    /**
     * Keeps paging to one request at a time. The scroll listener sets it to true before asking for
     * a page, and the history handlers set it back to false only after a response with products.
     */
    private boolean loading = false;
    /**
     * callHistoryAPi resets this to 1, and the scroll listener raises it by one before each
     * next-page request.
     */
    protected int pageNumber = 1;
    /**
     * loadUI sends user attributes and may load history only on the first load or while the
     * dashboard is visible. onHiddenChanged keeps isDashboardVisible current.
     */
    private boolean isFirstTimeVisible = true;
    private boolean isDashboardVisible = false;
    /**
     * Stops onResume from registering the receiver twice. onStop clears it after unregistering.
     */
    private boolean receiverRegistered = false;
    private int rbuttonChecked;
    AppReview appReview;
    int review_status = 1;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CustomerDashboardFragment() {
    }

    /**
     * Both parameters are ignored, and the fragment gets an empty argument bundle.
     */
    public static CustomerDashboardFragment newInstance(String param1, String param2) {
        CustomerDashboardFragment fragment = new CustomerDashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isDashboardVisible = false;
        } else {
            isDashboardVisible = true;

            // On becoming visible, the connection state is checked again: offline shows the retry
            // snackbar, and online removes any one still showing.
            if (!BaseActivity.isInternetAvailable)
                showSnackbar(view, getActivity().getResources().getString(R.string.err_no_internet));
            else if (snackbar != null && snackbar.isShown())
                snackbar.dismiss();

        }
    }

    /**
     * Entry point for refreshing the dashboard. When online and logged in, it requests the
     * account. When online and logged out, loadUI("logout") falls through to clearDataOnLogOut.
     * When offline, it hides the shared progress dialog and shows a snackbar whose retry action
     * calls this method again.
     */
    public void callAPI() {
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        if (BaseActivity.isInternetAvailable) {
            if (isLoggedIn) {
                callgetCustomerAccountApi();
            } else {
                loadUI("logout");
            }
            // A snackbar left from an earlier offline attempt is dismissed once a request can go
            // out.
            if (snackbar != null) {
                if (snackbar.isShown())
                    snackbar.dismiss();
            }
        } else {
            BaseActivity.hideFragProgressDialog();
            showSnackbar(view, getActivity().getResources().getString(R.string.err_no_internet));
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the message up until callAPI or onHiddenChanged dismisses it. The
     * field is overwritten, so only the newest snackbar can be dismissed from outside.
     */
    public void showSnackbar(View view, String text) {
        snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.setAction(getActivity().getResources().getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAPI();
            }
        });
        snackbar.show();
    }

    @Override
    public void onResume() {
        // Android 13 and later accept an export flag at registration, and RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app. Older versions use the plain overload.
        // Either branch runs only while receiverRegistered is false.
        if (!receiverRegistered && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            homeActivity.registerReceiver(CustomerDashBoardReceiver, new IntentFilter("CustmoerDashboardResponseReceiver"), Context.RECEIVER_NOT_EXPORTED);
        } else if (!receiverRegistered) {
            homeActivity.registerReceiver(CustomerDashBoardReceiver, new IntentFilter("CustmoerDashboardResponseReceiver"));
        }
        // Set to true after either branch so repeated resumes do not register again. onStop clears
        // it once the receiver is removed.
        receiverRegistered = true;
        // callAPI relies on the shared field set in onCreate, and the same "customerData" file is
        // loaded again just below.
        callAPI();
        // Refreshes two bottom-bar badges: slot 2 gets the size of the unread-notification set,
        // and slot 3 gets the stored cartItems string, which defaults to "0".
        notificationShared = homeActivity.getSharedPreferences("com.android.doduae.notification", Context.MODE_MULTI_PROCESS);
        Set<String> s = notificationShared.getStringSet("unreadNotifications", new HashSet<String>());
        Utils.bottomBadgeCount(String.valueOf(s.size()), 2);
        SharedPreferences cartCountShared = homeActivity.getSharedPreferences("customerData", 0);
        Utils.bottomBadgeCount(cartCountShared.getString("cartItems", "0"), 3);
        shared = homeActivity.getSharedPreferences("customerData", 0);
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        // A login made elsewhere shows up here immediately. The null checks cover views that
        // onCreateView has not bound yet.
        if (isLoggedIn) {
            if (null != appBarLayout)
                appBarLayout.setVisibility(View.VISIBLE);
            if (null != mainDashboardLayout)
                mainDashboardLayout.setVisibility(View.VISIBLE);
            if (null != login_register)
                login_register.setVisibility(View.GONE);
            if (null != logoutLayout)
                logoutLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        homeActivity = ((HomeActivity) getActivity());
        mDoduaeApplication = (DoduaeApplication) getActivity().getApplication();
        shared = homeActivity.getSharedPreferences("customerData", 0);
        configShared = getActivity().getSharedPreferences("configureView", 0);
        // AbsoluteSizeSpan with an int is measured in pixels. The range 0..3 covers the three
        // letters, and TextUtils.concat keeps the span, giving "0.00" followed by a 16 px "AED".
        SpannableString cur_wallet = new SpannableString("AED");
        cur_wallet.setSpan(new AbsoluteSizeSpan(16), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        defaultWalletamount = TextUtils.concat("0.00", "", cur_wallet);
        // Stores the display width in pixels, for example 1080 on a 1080x2340 screen. This value
        // is later sent as "width".
        Display display = homeActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screen_width = size.x;
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor(Constants.APP_THEME_COLOR));
        }

        view = inflater.inflate(R.layout.fragment_customer_dashboard, container, false);
        appBarLayout = view.findViewById(R.id.appbar);
        isLoggedIn = shared.getBoolean("isLoggedIn", false);
        int colorWithAlpha = adjustAlpha(Color.parseColor(Constants.APP_THEME_COLOR), 150);
        // SRC_ATOP paints the theme colour over the header background while keeping the
        // background's shape and transparency.
        view.findViewById(R.id.header).getBackground().setColorFilter(colorWithAlpha, PorterDuff.Mode.SRC_ATOP);
        appReview=new AppReview(getActivity());

        welcome_layout = (RelativeLayout) view.findViewById(R.id.welcome_layout);
        mainDashboardLayout = (LinearLayout) view.findViewById(R.id.dashboard_login_layout);
        customerName = (TextView) view.findViewById(R.id.customer_name);
        customer_email = (TextView) view.findViewById(R.id.customer_email);
        customer_mobile = (TextView) view.findViewById(R.id.customer_mobile);

        // Tapping the name, email or mobile opens the account-info screen.
        customerName.setOnClickListener(editProfileListener);
        customer_email.setOnClickListener(editProfileListener);
        customer_mobile.setOnClickListener(editProfileListener);

        login_register = (LinearLayout) view.findViewById(R.id.login_register);
        // The tag chooses the tab that opens on the login screen: login_register and loginBtn use
        // "0", registerBtn uses "1". login_registerListener reads it back.
        login_register.setTag("0");
        login_register.setOnClickListener(login_registerListener);
        totalOrder_layout = (LinearLayout) view.findViewById(R.id.totalOrder_layout);
        reward_points_layout = (LinearLayout) view.findViewById(R.id.reward_points_layout);
        wallet_amount_layout = (LinearLayout) view.findViewById(R.id.wallet_amount_layout);
        totalAmount_count_btn = (TextView) view.findViewById(R.id.totalAmount_count_btn);
        totalPoints_count_btn = (TextView) view.findViewById(R.id.totalPoints_count_btn);
        totalOrder_count_btn = (TextView) view.findViewById(R.id.totalOrder_count_btn);
        totalAmount_count = (TextView) view.findViewById(R.id.totalAmount_count);
        totalPoints_count = (TextView) view.findViewById(R.id.totalPoints_count);
        totalOrder_count = (TextView) view.findViewById(R.id.totalOrder_count);
        privacy_policy = (TextView) view.findViewById(R.id.privacy_policy);

        // Each counter tile listens on its container, its label and its value, so a tap anywhere
        // on the tile opens the same screen.
        privacy_policy.setOnClickListener(policyListener);
        totalAmount_count.setText(defaultWalletamount);
        totalOrder_layout.setOnClickListener(totalOrderListener);
        reward_points_layout.setOnClickListener(rewardPointListener);
        wallet_amount_layout.setOnClickListener(walletListener);

        totalAmount_count_btn.setOnClickListener(walletListener);
        totalAmount_count.setOnClickListener(walletListener);
        totalPoints_count_btn.setOnClickListener(rewardPointListener);
        totalPoints_count.setOnClickListener(rewardPointListener);
        totalOrder_count_btn.setOnClickListener(totalOrderListener);
        totalOrder_count.setOnClickListener(totalOrderListener);

        // Scoped to the activity, so other fragments of HomeActivity share this model and see the
        // statuses set by loadUI and clearDataOnLogOut.
        sharedViewModel = ViewModelProviders.of(getActivity()).get(SharedViewModel.class);
        trackOrder = (TextView) view.findViewById(R.id.track_order_btn);
        trackOrder.setOnClickListener(trackOrderListener);
        date = (TextView) view.findViewById(R.id.date);
        circle_clock_img = (ImageView) view.findViewById(R.id.circle_clock_img);
        description = (TextView) view.findViewById(R.id.description);
        OrderID_link = (TextView) view.findViewById(R.id.orderId_link);
        orderDetialBtn = (TextView) view.findViewById(R.id.order_detail_btn);
        recent_orderStatus_layout = (LinearLayout) view.findViewById(R.id.recent_orderStatus_layout);

        // Order detail reads Order_id at tap time, so before any account data arrives it receives
        // a null id.
        orderDetialBtn.setOnClickListener(recentOrderListener);
        OrderID_link.setOnClickListener(recentOrderListener);
        recent_orderStatus_layout.setOnClickListener(recentOrderListener);
        warning_message_cross = (ImageButton) view.findViewById(R.id.warning_message_cross);
        warning_message_cross.setOnClickListener(hideWarningListener);
        // rate us on playstore
        rateUSPlayStore = (TextView) view.findViewById(R.id.rate_us_playstore);
        // Opens the app-rating dialog through RattingFragmentDialog.
        rateUSPlayStore.setOnClickListener(ratePlayStorelistener);
        rateusPlayLayout = (RelativeLayout) view.findViewById(R.id.rateus_playstore_layout);

        history_recyclerview = (RecyclerView) view.findViewById(R.id.history_recyclerview);

        TextView history_title = (TextView) view.findViewById(R.id.history_title);
        history_title.setTextColor(Color.parseColor(Constants.APP_THEME_COLOR));
        // The paging progress bar is tinted with the theme colour. MULTIPLY blends the colour with
        // the drawable's own colours.
        paggingProgressBar = view.findViewById(R.id.load_history_progressbar);
        paggingProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(Constants.APP_THEME_COLOR), PorterDuff.Mode.MULTIPLY);
        nestedScrollviewObject = (NestedScrollView) view.findViewById(R.id.nestScroll);

        logoutLayout = (View) view.findViewById(R.id.dashboard_logout_layout);
        TextView loginBtn = (TextView) view.findViewById(R.id.login_btn);
        loginBtn.setTag("0");
        loginBtn.setOnClickListener(login_registerListener);

        TextView registerBtn = (TextView) view.findViewById(R.id.register_btn);
        registerBtn.setTag("1");
        registerBtn.setOnClickListener(login_registerListener);
        TextView msg_text = (TextView) view.findViewById(R.id.msg_text);
        // The offer message comes from a static field on HomeActivity. It is copied to
        // Constants.customerOfferMsg and rendered as HTML. When it is null or empty, the layout's
        // own text stays.
        if (HomeActivity.CustomerOfferMsgFromHome != null && !HomeActivity.CustomerOfferMsgFromHome.equalsIgnoreCase("")) {
            Constants.customerOfferMsg = HomeActivity.CustomerOfferMsgFromHome;
            msg_text.setText(Html.fromHtml(Constants.customerOfferMsg));
        }
        TextView office_timing = (TextView) view.findViewById(R.id.office_timeing_offline_user);
        TextView office_timing_online = view.findViewById(R.id.office_timeing_txt_online);
        // The same office-hours HTML fills both the logged-out and the logged-in text.
        if (HomeActivity.Office_timing != null && !HomeActivity.Office_timing.equalsIgnoreCase("")) {
            office_timeing_note = HomeActivity.Office_timing;
            office_timing.setText(Html.fromHtml(office_timeing_note));
            office_timing_online.setText(Html.fromHtml(office_timeing_note));
        }

        TextView about_us_txt = view.findViewById(R.id.about_us_txt);
        about_us_txt.setOnClickListener(infoListener);
        // call and chat with customer care for logged in user
        call_customerService = (TextView) view.findViewById(R.id.call_customerservice);
        // Both help entries open the same bottom help menu with the current return and cancel
        // flags.
        offline_help_menu=(TextView)view.findViewById(R.id.offline_help_menu);
        help_menu=(TextView)view.findViewById(R.id.help_menu);
        chat_customercare=(TextView)view.findViewById(R.id.chat_customercare);
        // offline layout
        offline_call_customerService=(TextView)view.findViewById(R.id.offline_call_customerService);
        offline_chat_customerService=(TextView)view.findViewById(R.id.offline_chat_customercare);

        help_menu.setOnClickListener(helpListener);

        offline_help_menu.setOnClickListener(helpListener);
        // The global chat flag decides whether chat appears at all, in both the logged-in card and
        // the logged-out list.
        if (Constants.isZnDeskChatAvailab) {
            view.findViewById(R.id.chat_customercare_layout).setVisibility(View.VISIBLE);
            offline_chat_customerService.setVisibility(View.VISIBLE);

        } else {
            view.findViewById(R.id.chat_customercare_layout).setVisibility(View.GONE);
            offline_chat_customerService.setVisibility(View.GONE);
        }

        call_customerService.setOnClickListener(callCustomerServiceListener);
        chat_customercare.setOnClickListener(chatCustomerServiceListener);
        //Offline layout
        offline_call_customerService.setOnClickListener(callCustomerServiceListener);
        offline_chat_customerService.setOnClickListener(chatCustomerServiceListener);
        // The button scrolls to the notification cards and hides itself. The scroll listener below
        // shows it again.
        mFloatingActionButton = (FloatingActionButton) view.findViewById(R.id.floating_action_button);
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToViewPosition(nestedScrollviewObject, view.findViewById(R.id.notification_layout));
                mFloatingActionButton.hide();
            }
        });
        // The button appears once the scroll passes half of the logged-in layout's measured
        // height. For example, with a height of 2000 px it shows when scrollY is above 1000 and
        // hides at 1000 or below.
        nestedScrollviewObject.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.d("NestedScrollViewPos", scrollY + "     " + mainDashboardLayout.getHeight() + "     " + mainDashboardLayout.getMeasuredHeight());
                if (scrollY > mainDashboardLayout.getMeasuredHeight() / 2)
                    mFloatingActionButton.show();
                else
                    mFloatingActionButton.hide();
            }
        });
        settings_txt = (TextView) view.findViewById(R.id.settings_txt);
        settings_txt.setOnClickListener(appSettingsListener);
        my_reviews_txt = (TextView) view.findViewById(R.id.my_reviews_txt);
        my_reviews_txt.setOnClickListener(reviewsDetailListener);
        unReviewedItem_count = (CircularTextView) view.findViewById(R.id.revieweditem_badge);
        edit_reviews_layout = (RelativeLayout) view.findViewById(R.id.my_reviews_card);
        wishlistItem_count = (CircularTextView) view.findViewById(R.id.wishlisth_badge);
        wishlist_txt = (TextView) view.findViewById(R.id.wishlist_txt);
        wishlist_txt.setOnClickListener(wishlistListener);

        view_all_order = (TextView) view.findViewById(R.id.view_all_order_title);
        view_all_order.setOnClickListener(totalOrderListener);
        newsLetter = (SwitchCompat) view.findViewById(R.id.news_letter_switch);
        dsb_about_us_txt = (TextView) view.findViewById(R.id.dsb_about_us_txt);
        dsb_about_us_txt.setOnClickListener(infoListener);


        // Without a login, cached data is dropped and the logged-out layout is shown. With a
        // login, the logged-in containers appear at once, before the account response fills them.
        if (!isLoggedIn) {
            dashboardData = null;
            clearDataOnLogOut();
        } else {

            appBarLayout.setVisibility(View.VISIBLE);
            mainDashboardLayout.setVisibility(View.VISIBLE);
            login_register.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
        }


        // The language button takes the theme colour and opens a confirmation dialog before
        // switching.
        change_langTxt = view.findViewById(R.id.lang_change_txt);
        BaseActivity.defaultBtnBgColorChange(change_langTxt,Constants.APP_THEME_COLOR);
        change_langTxt.setOnClickListener(langChngListenerOffline);

        return view;
    }


    /**
     * Focuses the target, then scrolls only when the target is fully outside the visible area.
     * getHitRect gives the scroll view's bounds. getLocalVisibleRect overwrites that rect and
     * returns false only when none of the target is on screen. The scroll view must be a
     * NestedScrollView, because the posted task casts it.
     */
    public void scrollToViewPosition(@NonNull final View scrollview, @NonNull final View view) {
        view.requestFocus();

        final Rect scrollBounds = new Rect();
        scrollview.getHitRect(scrollBounds);
        if (!view.getLocalVisibleRect(scrollBounds)) {
            // Posting the scroll defers it to a later message on the thread that created the
            // Handler, the UI thread here, so it runs after the current event.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Offsets come from layout positions, so they do not depend on the current
                    // scroll. Subtracting 40 px leaves a gap above the target. For example, a
                    // target at 1500 and a scroll view at 200 give smoothScrollTo(0, 1260).
                    int top = getRelativeTop(view) - getRelativeTop(scrollview);
                    ((NestedScrollView) scrollview).smoothScrollTo(0, top - 40);
                }
            });
        }

    }

    /**
     * Adds up getTop() up the parent chain until the parent is the root view, which gives the
     * view's top relative to the root. Stopping there keeps the cast from reaching a parent that
     * is not a View. For example, a view with top 30 inside a child of the root with top 400
     * returns 430.
     */
    public int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    private void goToFacebook() {

        // Opens the page link with ACTION_VIEW. Any exception, such as no app handling the link,
        // is printed and does not propagate.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://m.me/" + quateren.opencart.doduae.Constants.FACEBOOK_PAGE_ID));
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected View.OnClickListener gotoPlayStoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the URL in the app_store_url string to whatever app handles ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.app_store_url)));
            startActivity(intent);
        }
    };

    protected View.OnClickListener chatCustomerServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            chatHead();
        }
    };

    protected View.OnClickListener helpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The help menu gets the return and cancel flags from the last account response. Both
            // can still be null if no response carried the keys.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            CustomerHelpMenuFrag customerHelpMenufragment = new CustomerHelpMenuFrag();
            customerHelpMenufragment.setCancelable(true);
            Bundle bundle = new Bundle();
            bundle.putString("return_able_order_state",returnMenuStatus);
            bundle.putString("canceable_order_sttus",cancelMenustatus);
            customerHelpMenufragment.setArguments(bundle);
            customerHelpMenufragment.show(fm, "customerHelpFrag");
        }
    };

    protected View.OnClickListener callCustomerServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call, so it needs no call permission.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+971500000000", null));
            startActivity(intent);
        }
    };


    private RecyclerView.OnScrollListener ScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            try {
                // getItemCount is the total number of adapter items, despite the variable name. A
                // page is requested when the last visible position plus 5 reaches that total. For
                // example, 30 items with position 25 visible gives 30 >= 30, so page 2 is
                // requested.
                StickyHeaderGridLayoutManager layoutManager = (StickyHeaderGridLayoutManager) history_recyclerview.getLayoutManager();
                final int pastVisibleItems = layoutManager.getItemCount();
                int extra = layoutManager.getLastVisibleItemPosition() + 5;
                boolean loadMore = extra >= pastVisibleItems;
                Log.d("LastVisibPos", extra + "     " + pastVisibleItems + "      " + loadMore);
                // An empty list or a request already in flight blocks a new one. pageNumber is
                // raised before getJSONData builds the body, so the body carries the next page.
                if (pastVisibleItems > 0 && loadMore && !loading) {
                    loading = true;
                    pageNumber++;

                    // Hidden again by hidePaggingProgressBar when either history handler runs.
                    paggingProgressBar.setVisibility(View.VISIBLE);
                    //execute api with next page number
                    new DoduaeMakeConnection(getActivity()).execute("getViewHistory", getJSONData().toString());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Renders an account response. A null value, the word "logout" or no login all lead to
     * clearDataOnLogOut. Otherwise the logged-in layout is shown and the JSON is parsed. Error "0"
     * fills the screen, and any other value clears the stored session and asks the server to log
     * out. A JSONException partway through stops the method, and the views filled so far stay as
     * they are.
     */
    public void loadUI(String data) {
        try {
            if (data != null && isLoggedIn) {
                if (!data.equalsIgnoreCase("logout")) {
                    appBarLayout.setVisibility(View.VISIBLE);
                    mainDashboardLayout.setVisibility(View.VISIBLE);
                    welcome_layout.setVisibility(View.VISIBLE);
                    logoutLayout.setVisibility(View.GONE);
                    login_register.setVisibility(View.GONE);
                    // The rate-us card shows unless the stored config disables it. The flag
                    // defaults to false, so the card is visible.
                    Boolean disabled_rate_us_tab = configShared.getBoolean("DISABLED_APP_RATTING", false);
                    if (!disabled_rate_us_tab)
                        rateusPlayLayout.setVisibility(View.VISIBLE);
                    else rateusPlayLayout.setVisibility(View.GONE);
                    if (data != null) {
                        mainObject = new JSONObject(data);
                        // A non-"0" error is handled in the else branch at the end as an ended
                        // session.
                        if (mainObject.getString("error").equalsIgnoreCase("0")) {
                            if (!mainObject.equals("")) {
                                // Each profile value is written only when present and non-empty,
                                // so a response without it keeps the stored value. All values are
                                // then read back from preferences, so the screen shows the stored
                                // set. customerId is only read here, never written.
                                SharedPreferences.Editor editor = shared.edit();
                                if (mainObject.getJSONObject("account_data").has("name") && !mainObject.getJSONObject("account_data").getString("name").equalsIgnoreCase("")) {
                                    editor.putString("customerName", mainObject.getJSONObject("account_data").getString("name"));
                                }
                                if (mainObject.getJSONObject("account_data").has("mobile") && !mainObject.getJSONObject("account_data").getString("mobile").equalsIgnoreCase("")) {
                                    editor.putString("customerMobile", mainObject.getJSONObject("account_data").getString("mobile"));
                                }
                                if (mainObject.getJSONObject("account_data").has("email") && !mainObject.getJSONObject("account_data").getString("email").equalsIgnoreCase("")) {
                                    editor.putString("customerEmail", mainObject.getJSONObject("account_data").getString("email"));
                                }
                                editor.apply();
                                String customerNameTxt = shared.getString("customerName", "");
                                String customerId = shared.getString("customerId", "");
                                String customerEmail = shared.getString("customerEmail", "");
                                String customerMobile = shared.getString("customerMobile", "");

                                // show only the text views that have a value
                                customerName.setText(customerNameTxt);
                                customer_email.setText(customerEmail);
                                customer_mobile.setText(customerMobile);

                                // Fields are only made visible here and are never set to GONE when
                                // empty, so one shown earlier stays visible.
                                if (!customerName.getText().toString().equalsIgnoreCase(""))
                                    customerName.setVisibility(View.VISIBLE);
                                if (!customer_email.getText().toString().equalsIgnoreCase(""))
                                    customer_email.setVisibility(View.VISIBLE);
                                if (!customer_mobile.getText().toString().equalsIgnoreCase(""))
                                    customer_mobile.setVisibility(View.VISIBLE);


                                // A missing verification flag counts as "0". Both flags go to
                                // LoginEvent below.
                                String mobile_verify;
                                if (mainObject.getJSONObject("account_data").has("mobile_verify")) {
                                    mobile_verify = mainObject.getJSONObject("account_data").getString("mobile_verify");
                                } else {
                                    mobile_verify = "0";
                                }
                                String email_verify;
                                if (mainObject.getJSONObject("account_data").has("email_verify")) {
                                    email_verify = mainObject.getJSONObject("account_data").getString("email_verify");
                                } else {
                                    email_verify = "0";
                                }
                                // Cards are rebuilt only for a non-empty array. A missing or empty
                                // array leaves any cards from an earlier response in place.
                                if (mainObject.getJSONObject("account_data").has("notification") && mainObject.getJSONObject("account_data").getJSONArray("notification").length() > 0) {
                                    notificationArray = mainObject.getJSONObject("account_data").getJSONArray("notification");
                                    createDynamicPrNotif(notificationArray);
                                }

                                // total_order must be a string holding an integer. The count also
                                // decides below whether the recent-order card appears.
                                int total_order_count = Integer.parseInt((String) mainObject.getJSONObject("account_data").get("total_order"));
                                totalOrder_count.setText(String.valueOf(total_order_count));
                                totalPoints_count.setText(String.valueOf(mainObject.getJSONObject("account_data").get("reward_points")));

                                // wallet amount may come as "amount currency" or "currency amount"
                                String walletAmount = String.valueOf(mainObject.getJSONObject("account_data").get("wallet_amount"));
                                // Splits on a single space, so the value needs two tokens.
                                // Whichever token does not match the numeric value becomes the
                                // currency. For example, ["AED","12.50"] takes the else branch and
                                // gives amount "12.50" and currency "AED".
                                String[] walletParts = walletAmount.split(" ");
                                String amount;
                                String currency;
                                if (walletParts[0].replace(",", "").equalsIgnoreCase(Convertr.onlyNumericValue(walletAmount))) {
                                    amount = walletParts[0];
                                    currency = walletParts[1];
                                } else {
                                    currency = walletParts[0];
                                    amount = walletParts[1];
                                }
                                // The amount always comes first, followed by the currency in a 30
                                // px span, whatever order the server used.
                                SpannableString currencySpan = new SpannableString(currency);
                                currencySpan.setSpan(new AbsoluteSizeSpan(30), 0, currency.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                totalAmount_count.setText(TextUtils.concat(amount, "", currencySpan));

                                // The badge appears only when total_wishlist is present.
                                // BaseActivity.setBadgeCount fills it from the string value.
                                if (mainObject.getJSONObject("account_data").has("total_wishlist")) {
                                    wishlistItem_count.setVisibility(View.VISIBLE);
                                    BaseActivity.setBadgeCount(mainObject.getJSONObject("account_data").getString("total_wishlist"), wishlistItem_count);
                                } else {
                                    wishlistItem_count.setVisibility(View.GONE);
                                }
                                // review_status "0" hides the reviews card, and any other value
                                // shows it with an optional pending count. A response without the
                                // key leaves the card as it was.
                                if (mainObject.getJSONObject("account_data").has("review_status")) {
                                    if (!mainObject.getJSONObject("account_data").getString("review_status").equalsIgnoreCase("0")) {
                                        edit_reviews_layout.setVisibility(View.VISIBLE);

                                        if (mainObject.getJSONObject("account_data").has("review_totals")) {
                                            unReviewedItem_count.setVisibility(View.VISIBLE);
                                            BaseActivity.setBadgeCount(mainObject.getJSONObject("account_data").getString("review_totals"), unReviewedItem_count);
                                        } else unReviewedItem_count.setVisibility(View.GONE);

                                    } else
                                        edit_reviews_layout.setVisibility(View.GONE);
                                }

                                // A non-empty warning opens the banner. The cross hides it only
                                // until the next loadUI that still carries a warning.
                                if (mainObject.getJSONObject("account_data").has("warning") && !String.valueOf(mainObject.getJSONObject("account_data").get("warning")).equalsIgnoreCase("")) {
                                    view.findViewById(R.id.warning_message_layout).setVisibility(View.VISIBLE);
                                    TextView warning_text = (TextView) view.findViewById(R.id.warning_message);
                                    warning_text.setText(String.valueOf(mainObject.getJSONObject("account_data").get("warning")));
                                } else {
                                    if (view.findViewById(R.id.warning_message_layout).getVisibility() == View.VISIBLE)
                                        view.findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
                                }

                                // The server sends "[]" when there is no recent order. Comparing
                                // the string first avoids calling getJSONObject on an array, which
                                // would throw.
                                if (total_order_count > 0
                                        && !mainObject.getJSONObject("account_data").getString("recent_order").equals("[]")) {

                                    final JSONObject recentOrderObj = mainObject.getJSONObject("account_data").getJSONObject("recent_order");
                                    // initCancelOrder reads mainObject, which already holds this
                                    // response from the parse above.
                                    initCancelOrder();
                                    view.findViewById(R.id.recent_orderstatus_card).setVisibility(View.VISIBLE);
                                    final String orderID = recentOrderObj.getString("order_id");
                                    recentOrderStatus = recentOrderObj.getString("order_status_id");
                                    Log.d("OrderStatus", String.valueOf(recentOrderStatus));
                                    view.findViewById(R.id.recent_orderStatus_layout).setClickable(true);
                                    String dateAdded = recentOrderObj.getString("date_added");
                                    TextView recent_order_date_added = (TextView) view.findViewById(R.id.order_date_added);
                                    recent_order_date_added.setText(getResources().getString(R.string.place_order_date) + ": " + dateAdded);
                                    OrderID_link.setText(getResources().getString(R.string.order_id) + " " + orderID);
                                    // OR-ing the flag keeps the existing paint flags and adds the
                                    // underline.
                                    OrderID_link.setPaintFlags(OrderID_link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    // self processing label and its components
                                    if (recentOrderObj.has("self_process") && !recentOrderObj.getString("self_process").equalsIgnoreCase("0")) {
                                        // The button tag joins the order id and telephone with
                                        // "/", and startSelfProcessingDialogListenr splits them
                                        // back. Constants.IS_SELF_PROCESS and bottom badge slot 4
                                        // are set to match, "1" here and "0" in the else branch.
                                        view.findViewById(R.id.self_processing_layout).setVisibility(View.VISIBLE);

                                        TextView self_prcss_btn = (TextView) view.findViewById(R.id.self_prcss_btn);

                                        String selfPrCustMobile = recentOrderObj.getString("telephone");
                                        self_prcss_btn.setTag(orderID + "/" + selfPrCustMobile);
                                        self_prcss_btn.setOnClickListener(startSelfProcessingDialogListenr);

                                        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_infinite);
                                        view.findViewById(R.id.arrow_anim).startAnimation(shake);
                                        // self processing counter circle
                                        CircularTextView counterVal = (CircularTextView) view.findViewById(R.id.badge_selfpr);
                                        counterVal.setVisibility(View.VISIBLE);
                                        counterVal.setText("1");
                                        counterVal.setStrokeWidth(1);
                                        counterVal.setStrokeColor("#dae75925");
                                        counterVal.setSolidColor("#dae75925");
                                        Utils.bottomBadgeCount("1", 4);
                                        Constants.IS_SELF_PROCESS = true;

                                    } else {
                                        view.findViewById(R.id.self_processing_layout).setVisibility(View.GONE);
                                        Utils.bottomBadgeCount("0", 4);
                                        Constants.IS_SELF_PROCESS = false;
                                    }
                                    // ratingID is a one-element array so that the anonymous rating
                                    // and submit listeners can share a changeable value through a
                                    // captured final reference.
                                    if (recentOrderObj.has("rating") && recentOrderObj.getString("rating").equalsIgnoreCase("1")) {

                                        final String[] ratingID = {""};

                                        toggelRatingLayoutVisible(view.findViewById(R.id.order_rating));
                                        TextView submit_btn = (TextView) view.findViewById(R.id.submit_btn);
                                        submit_btn.setTextColor(Color.parseColor(Constants.APP_THEME_COLOR));
                                        TextView cancel_btn = (TextView) view.findViewById(R.id.cancel_btn);
                                        EmojiRatingBar ratingBar = view.findViewById(R.id.rating_rg1);
                                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                            @Override
                                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                ratingBar.setRating(rating);
                                                String value = String.valueOf(rating);
                                                if (!value.equalsIgnoreCase("0.0")) {
                                                    String message = "";
                                                    // The float rating is cast to an int, so 2.5 becomes
                                                    // 2. Only 1, 2 and 3 set an id and a message. Any
                                                    // other value leaves the previous id and shows an
                                                    // empty snackbar message.
                                                    switch ((int) rating) {
                                                        case 1:
                                                            ratingID[0] = "1";
                                                            message = getResources().getString(R.string.disappointed);
                                                            break;
                                                        case 2:
                                                            ratingID[0] = "2";
                                                            message = getResources().getString(R.string.iam_ok_with_my_order) + getEmojiByUnicode(0x1F60D) + "!! " + getEmojiByUnicode(0x1F917);
                                                            break;
                                                        case 3:
                                                            ratingID[0] = "3";
                                                            message = getResources().getString(R.string.every_item_is_fantastic) + getEmojiByUnicode(0x1F4AF) + getEmojiByUnicode(0x1F44A) + getEmojiByUnicode(0x270C);

                                                            break;

                                                    }

                                                    if (rating > 0)
                                                        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();

                                                } else
                                                    ratingID[0] = "";
                                            }
                                        });
                                        // Resets the bar so each render starts with no selection.
                                        // A 0.0 rating clears ratingID through the branch above.
                                        ratingBar.setRating(0.0f);

                                        submit_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {


                                                // Sends only after an emoji has been picked. A
                                                // rating of "3" also starts the in-app review flow.
                                                // After sending, the card fades out.
                                                if (!ratingID[0].equalsIgnoreCase("")) {
                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        jsonObject.put("order_id", orderID);
                                                        jsonObject.put("rating", ratingID[0]);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    Log.d("CheckAllRating", orderID + "    " + ratingID[0]);
                                                    new DoduaeMakeConnection(homeActivity).execute("addOrderRating", jsonObject.toString());
                                                    if (ratingID[0].equalsIgnoreCase("3")) {
                                                        appReview.startReviewFlow();
                                                    }
                                                    toggleRatinglayouGone(view.findViewById(R.id.order_rating));
                                                } else {
                                                    showToast(getActivity().getResources().getString(R.string.please_select_emoji_for_rating));
                                                }


                                            }
                                        });
                                        cancel_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                toggleRatinglayouGone(view.findViewById(R.id.order_rating));
                                            }
                                        });

                                    } else {
                                        // When the order cannot be rated, a rating card left from
                                        // an earlier render is hidden.
                                        if (view.findViewById(R.id.order_rating).getVisibility() == View.VISIBLE)
                                            view.findViewById(R.id.order_rating).setVisibility(View.GONE);

                                    }
                                } else {

                                    view.findViewById(R.id.recent_orderstatus_card).setVisibility(View.GONE);
                                }
                                // Statuses are reset to "0","0" first, so observers see cleared
                                // flags when the response has neither key.
                                sharedViewModel.updateStatuses("0", "0");
                                if (mainObject.getJSONObject("account_data").has("returnable_order") || mainObject.getJSONObject("account_data").has("cancelable_order")) {

                                    // Each flag becomes "1" only if its key is present and equals
                                    // "1". Otherwise it becomes "0", and both are published
                                    // together.
                                    if (mainObject.getJSONObject("account_data").has("returnable_order") && mainObject.getJSONObject("account_data").getString("returnable_order").equalsIgnoreCase("1"))
                                        returnMenuStatus = "1";
                                    else returnMenuStatus = "0";

                                    if (mainObject.getJSONObject("account_data").has("cancelable_order") && mainObject.getJSONObject("account_data").getString("cancelable_order").equalsIgnoreCase("1"))
                                        cancelMenustatus = "1";
                                    else cancelMenustatus = "0";
                                    sharedViewModel.updateStatuses(returnMenuStatus, cancelMenustatus);
                                }
                                // newsletter must be present and hold an integer string. Otherwise
                                // the parse fails at this point and the steps below do not run.
                                newsLetterStatus = Integer.parseInt(mainObject.getJSONObject("account_data").getString("newsletter"));
                                Log.d("newSLetterValue", String.valueOf(newsLetterStatus));

                                // The latest order id is stored for the detail and tracking
                                // screens, and its tracking is requested. getOrderTrackingResponse
                                // then fills the date and description.
                                if (!mainObject.getJSONObject("account_data").getString("recent_order").equals("[]")) {
                                    if (mainObject.getJSONObject("account_data").getJSONObject("recent_order").has("order_id")) {
                                        Order_id = mainObject.getJSONObject("account_data").getJSONObject("recent_order").getString("order_id");
                                        Log.d("ReadValues", mainObject.getJSONObject("account_data").getJSONObject("recent_order").getString("order_id"));
                                        callTrackOrderAPi(Order_id);
                                    }
                                }
                                // User attributes are sent on the first render or while visible.
                                // History loads only when HomeActivity.isDashboardClicked is true.
                                // clearDataOnLogOut sets it, and this block resets it, so history
                                // reloads once after each logout-and-login cycle.
                                if (isDashboardVisible || isFirstTimeVisible) {
                                    new LoginEvent(getActivity(), mDoduaeApplication).updateUserAttrs(customerId, customerNameTxt, customerEmail, email_verify, customerMobile,
                                            mobile_verify, String.valueOf(newsLetterStatus));
                                    if (HomeActivity.isDashboardClicked) {
                                        callHistoryAPi();
                                    }
                                    isFirstTimeVisible = false;
                                    HomeActivity.isDashboardClicked = false;


                                }
                            }
                        } else {
                            // Treated as an ended session: the stored customer data is wiped and a
                            // logout request goes out. The logoutData broadcast later calls
                            // loadUI("logout") and hides the progress dialog.
                            welcome_layout.setVisibility(View.GONE);
                            login_register.setVisibility(View.VISIBLE);
                            shared.edit().clear().apply();
                            showProgressDialog();
                            new DoduaeMakeConnection(homeActivity).execute("customerLogout", homeActivity.jo.toString());
                        }
                    }
                } else {
                    clearDataOnLogOut();
                }
            } else {
                clearDataOnLogOut();


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows the cancel button only when the recent order has cancelable "1". The listener keeps
     * the order object from bind time. If cancel_reasons is missing, the JSONException is caught
     * and no dialog opens.
     */
    public void initCancelOrder() throws JSONException {
        final JSONObject recentOrderObj = mainObject.getJSONObject("account_data").getJSONObject("recent_order");
        cancelOrder = (TextView) view.findViewById(R.id.order_options_btn);
        if (recentOrderObj.has("cancelable") && recentOrderObj.getString("cancelable").equalsIgnoreCase("1")) {
            cancelOrder.setVisibility(View.VISIBLE);
            cancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        CancelOrderFragment cancelDialogFragment = new CancelOrderFragment();
                        cancelDialogFragment.setCancelable(true);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", recentOrderObj.getString("order_id").toString());
                        bundle.putString("cancelReasons", recentOrderObj.getJSONArray("cancel_reasons").toString());
                        cancelDialogFragment.setArguments(bundle);
                        cancelDialogFragment.show(fm, "cancelOrder");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            cancelOrder.setVisibility(View.GONE);
        }

    }

    /**
     * Success is signalled by the absence of an "error" key, not by its value. On success the
     * dashboard reloads through callAPI so the order card updates. Both branches need "message",
     * or the JSONException is only printed.
     */
    public void cancelOrderResponse(String data) {
        BaseActivity.hideFragProgressDialog();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
            if (!jsonObject.has("error")) {

                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                OrderEventTrigger.cancelOrderEvent(getActivity(), mDoduaeApplication, jsonObject);
                callAPI();
            } else {
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Always restarts at page 1 and sends the same body that getJSONData builds.
     */
    public void callHistoryAPi() {
        try {
            paggingProgressBar.setVisibility(View.VISIBLE);
            pageNumber = 1;
            JSONObject object = new JSONObject();
            object.put("width", screen_width);
            object.put("page", pageNumber);
            new DoduaeMakeConnection(getActivity()).execute("getViewHistory", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the paging body from the current pageNumber. The scroll listener calls it right after
     * raising the number.
     */
    private JSONObject getJSONData() {

        JSONObject jsonO = new JSONObject();
        try {
            jsonO.put("width", screen_width);
            jsonO.put("page", pageNumber);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonO;
    }

    /**
     * Error "1" or an empty or missing product list hides the history section. Otherwise the list
     * is rebuilt from page 1 with a new layout manager and adapter, and loading is cleared so
     * scrolling can request more.
     */
    public void getViewHistoryResponse(String data) {
        hidePaggingProgressBar();
        try {
            responseObject = new JSONObject(data);
            if (responseObject.has("error") && responseObject.getString("error").equalsIgnoreCase("1")) {
                view.findViewById(R.id.history_layout).setVisibility(View.GONE);
            } else if (responseObject.has("products") && responseObject.getJSONArray("products").length() > 0) {
                view.findViewById(R.id.history_layout).setVisibility(View.VISIBLE);
                JSONArray viewedArray = responseObject.getJSONArray("products");
                // Three columns, with sticky group headers overlapping by the big text size.
                StickyHeaderGridLayoutManager layoutManager = new StickyHeaderGridLayoutManager(3);
                layoutManager.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.big_text_size));
                View scrollView = view.findViewById(R.id.nestScroll);
                // The list is made at least as tall as the scroll view currently is.
                history_recyclerview.setMinimumHeight(scrollView.getHeight());
                history_recyclerview.setItemAnimator(new DefaultItemAnimator() {
                    @Override
                    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
                        dispatchRemoveFinished(holder);
                        return false;
                    }
                });


                history_recyclerview.setLayoutManager(layoutManager);
                stickyAdapter = null;
                stickyAdapter = new StickyAdapter(getActivity(), Convertr.convrtHistoryListToMap(viewedArray), mDoduaeApplication, 0);
                history_recyclerview.setNestedScrollingEnabled(true);
                history_recyclerview.setAdapter(stickyAdapter);
                history_recyclerview.addOnScrollListener(ScrollListener);
                loading = false;

            } else {
                view.findViewById(R.id.history_layout).setVisibility(View.GONE);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a page to the adapter built by getViewHistoryResponse, so it needs that first load
     * to have happened. loading is cleared only when products arrive, so an empty page leaves
     * further paging blocked.
     */
    public void getViewHistoryResponseLazyLoad(String data) {
        hidePaggingProgressBar();
        try {
            Log.d("onPostTransLazyLoad", "" + data);
            responseObject = new JSONObject(data);
            JSONArray viewedArray = responseObject.getJSONArray("products");
            if (responseObject.has("products") && responseObject.getJSONArray("products").length() > 0) {
                stickyAdapter.addAll(Convertr.convrtHistoryListToMap(viewedArray));
                loading = false;
            }
        } catch (JSONException e) {
            Log.d("onPostTransLazyLoad", "" + e);
            e.printStackTrace();
        }
    }


    public void hidePaggingProgressBar() {
        if (paggingProgressBar.getVisibility() == View.VISIBLE) paggingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Paired with the registration in onResume. The IllegalArgumentException thrown for a receiver
     * that is not registered is caught, and the flag is reset so the next resume registers again.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (CustomerDashBoardReceiver != null)
                getActivity().unregisterReceiver(CustomerDashBoardReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        receiverRegistered = false;
    }

    /**
     * Requests the account with the screen width. Unlike most calls here, it passes this fragment
     * to the connection along with the activity.
     */
    public void callgetCustomerAccountApi() {

        JSONObject params = new JSONObject();
        try {
            params.put("width", screen_width);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new DoduaeMakeConnection(getActivity(), this).execute("getCustomerAccount", params.toString());

    }

    /**
     * Keeps the raw response before rendering it.
     */
    public void getCustomerAccountResponse(String data) {

        dashboardData = data;
        loadUI(dashboardData);
    }

    private BroadcastReceiver CustomerDashBoardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast is handled by the first matching extra key, in this order:
            // newsletter, logout, cancel order, first history page, lazy-loaded page.
            if (intent != null) {
                if (intent.getExtras().containsKey("newsLetterData")) {
                    setNewsLetterData = intent.getStringExtra("newsLetterData");
                    setNewsletter(setNewsLetterData);
                    Log.d("dashboardData2", setNewsLetterData);
                } else if (intent.getExtras().containsKey("logoutData")) {
                    logoutData = intent.getStringExtra("logoutData");

                    loadUI("logout");
                    hideProgressDialog();


                } else if (intent.getExtras().containsKey("cancelOrderData")) {
                    cancelOrderData = intent.getStringExtra("cancelOrderData");
                    cancelOrderResponse(cancelOrderData);
                } else if (intent.getExtras().containsKey("ViewHistoryData")) {
                    String data = intent.getStringExtra("ViewHistoryData");
                    getViewHistoryResponse(data);
                } else if (intent.getExtras().containsKey("ViewHistoryLazyLoad")) {
                    String data = intent.getStringExtra("ViewHistoryLazyLoad");
                    getViewHistoryResponseLazyLoad(data);
                }
            }
        }
    };

    public View.OnClickListener startSelfProcessingDialogListenr = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is "orderId/telephone", as set by loadUI.
            String DataFromTag = (String) view.getTag();
            String[] getOrderID = DataFromTag.split("/");

            String orderID = String.valueOf(getOrderID[0]);
            String selfPrCustMobile = String.valueOf(getOrderID[1]);

            FragmentManager fm = getActivity().getSupportFragmentManager();
            SelfProcessingDialogFragment cancelDialogFragment = new SelfProcessingDialogFragment();
            cancelDialogFragment.setCancelable(true);
            Bundle bundle = new Bundle();

            bundle.putString("customer_mobile", selfPrCustMobile);
            bundle.putString("order_id", orderID);
            try {
                if (CounterClass.getInstance() != null)
                    CounterClass.getInstance();
                CounterClass.getTimeSeconds();
                Log.i("MyOrderActivity_Seconds", String.valueOf(CounterClass.getTimeSeconds()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("DashboardOrderidCheck", orderID + "    " + BaseActivity.selectedSelfPrOrderID);
            // Three cases. If the same order has a countdown running, the dialog reopens with
            // switchDialoge true. If another order has a countdown running, a toast shows the
            // remaining seconds. With no countdown, a fresh dialog opens with false. For example,
            // with order 105 selected and 42 seconds left, tapping 107 shows "Please wait for 42
            // seconds".
            if (orderID.equalsIgnoreCase(BaseActivity.selectedSelfPrOrderID) && CounterClass.getTimeSeconds() != 0) {
                HomeActivity.switchDialoge = true;

                bundle.putBoolean("switchDialoge", HomeActivity.switchDialoge);
                cancelDialogFragment.setArguments(bundle);
                cancelDialogFragment.show(fm, "self_processing");
            } else if (!orderID.equalsIgnoreCase(BaseActivity.selectedSelfPrOrderID) && CounterClass.getTimeSeconds() != 0) {

                ((HomeActivity) getActivity()).showCustToastBlack(getResources().getString(R.string.info), "Please wait for " + CounterClass.getTimeSeconds() + " " + getResources().getString(R.string.seconds) + "\n" + getResources().getString(R.string.otp_already_sent));
            } else {
                HomeActivity.switchDialoge = false;
                bundle.putBoolean("switchDialoge", HomeActivity.switchDialoge);
                cancelDialogFragment.setArguments(bundle);
                cancelDialogFragment.show(fm, "self_processing");
            }
        }
    };
    private View.OnClickListener login_registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag ("0" or "1") becomes the selected tab. CLEAR_TOP with SINGLE_TOP reuses an
            // existing instance of the target instead of stacking a new one. All the navigation
            // listeners below use the same flags.
            String tab_no = v.getTag().toString();
            Intent login_register = new Intent(homeActivity, LoginRegisterActivity.class);
            login_register.putExtra("selectTabNo", tab_no);
            login_register.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(login_register);
        }
    };

    private View.OnClickListener totalOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent totalOrder = new Intent(homeActivity, MyorderActivity.class);
            totalOrder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(totalOrder);
        }
    };
    private View.OnClickListener rewardPointListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent rewardPointTransaction = new Intent(homeActivity, PointsAndTransactions.class);
            // Points and wallet open the same screen, and the extra ("Points" or "Transactions")
            // tells it which view to show.
            rewardPointTransaction.putExtra("Points", "1");
            rewardPointTransaction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(rewardPointTransaction);
        }
    };
    private View.OnClickListener walletListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent amountTransaction = new Intent(homeActivity, PointsAndTransactions.class);
            amountTransaction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            amountTransaction.putExtra("Transactions", "1");
            startActivity(amountTransaction);
        }
    };
    private View.OnClickListener editProfileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent editProfile = new Intent(homeActivity, AccountinfoActivity.class);
            editProfile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(editProfile);
        }
    };

    private View.OnClickListener homeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Returns to the home content by delegating to the host's back handling.
            homeActivity.onBackPressed();
        }
    };

    private View.OnClickListener appSettingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(homeActivity, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };
    private View.OnClickListener DealsActivityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Splits the tag into at most three parts, so slashes inside the title stay in the
            // title. "empty" means no title. With the tag from linkOnClick, "deals/deals/Summer"
            // gives ID "deals", type "deals" and title "Summer".
            String DataFromTag = (String) v.getTag();
            String[] getID = DataFromTag.split("/", 3);
            String ID = getID[0];
            String type = getID[1];
            String title = getID[2];
            if (title.equalsIgnoreCase("empty"))
                title = "";
            Intent DealsActivity;
            final SharedPreferences mSharedPref = getActivity().getSharedPreferences("SalesCategoryView", 0);
            boolean isGridView = mSharedPref.getBoolean("isOfferGridView", false);

            if (isGridView)
                DealsActivity = new Intent(getActivity(), mDoduaeApplication.viewDailyDealsList());
            else
                DealsActivity = new Intent(getActivity(), mDoduaeApplication.viewDailyDealsList());
            DealsActivity.putExtra("ID", ID);
            DealsActivity.putExtra("CATEGORY_NAME", title);
            DealsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity().startActivity(DealsActivity);
            startActivity(DealsActivity);
        }
    };
    private View.OnClickListener editPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent changePassword = new Intent(homeActivity, AccountinfoActivity.class);
            changePassword.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Opens account info with changePasswordAcc "1".
            changePassword.putExtra("changePasswordAcc", "1");
            startActivity(changePassword);
        }
    };
    private View.OnClickListener editAddressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent addressBook = new Intent(homeActivity, AddrBookActivity.class);
            addressBook.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(addressBook);
        }
    };

    private View.OnClickListener reviewsDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(homeActivity, MyReviewsDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };

    private View.OnClickListener wishlistListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent wishlist = new Intent(homeActivity, MyWishlistActivity.class);
            wishlist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(wishlist);
        }
    };

    private View.OnClickListener recentOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(homeActivity, ViewMyOrderActivity.class);
            intent.putExtra("orderId", Order_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };

    private View.OnClickListener trackOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent trackOrder = new Intent(getActivity(), TrackOrderActivity.class);
            // Order_id and recentOrderStatus come from the last account response, and the status
            // is added only when one is known.
            trackOrder.putExtra("orderId", Order_id);
            if (recentOrderStatus != null) {

                trackOrder.putExtra("order_status", recentOrderStatus);
            }
            trackOrder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(trackOrder);
        }
    };
    private View.OnClickListener langChngListenerOffline = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Asks for confirmation. Yes shows a restart notice and calls languageSwitchAPI, and
            // No only closes the dialog.
            final String currentLang=getResources().getString(R.string.active_language);
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custome_exit_dialoge);
            TextView dialoge_message = dialog.findViewById(R.id.dialoge_message);
            dialoge_message.setTypeface(Typeface.DEFAULT);
            dialoge_message.setText(getActivity().getResources().getString(R.string.are_you_sure_you_want_to_change_language));
            Button btnyes = (Button) dialog.findViewById(R.id.btnYes);
            btnyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showToast(getActivity().getResources().getString(R.string.please_wait_application_need_to_restart));
                    languageSwitchAPI();
                }
            });
            Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    };

    private View.OnClickListener infoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The about-us links in both layouts open ServicesActivity.
            Intent intent = new Intent(homeActivity, ServicesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };

    private View.OnClickListener policyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();
            // Opens the privacy policy as a dialog fragment with path "3" and the localized title.
            bundle.putString("path", "3");
            bundle.putString("title", getActivity().getResources().getString(R.string.privacy_policy));
            ServicesFragment ser = new ServicesFragment();
            ser.setArguments(bundle);
            ser.setCancelable(true);
            ser.show(getFragmentManager(), "serviceFrag");
        }
    };

    private View.OnClickListener logoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirming shows the blocking progress dialog and sends customerLogout. The
            // logoutData broadcast then resets the layout and hides the dialog.
            final Dialog logoutDialog = new Dialog(getActivity());
            logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            logoutDialog.setCancelable(true);
            logoutDialog.setContentView(R.layout.custome_exit_dialoge);

            TextView messageDialoge = (TextView) logoutDialog.findViewById(R.id.dialoge_message);
            messageDialoge.setText(getResources().getString(R.string.are_you_sure_want_to_logout));

            Button btnyes = (Button) logoutDialog.findViewById(R.id.btnYes);
            btnyes.setText(getResources().getString(R.string.logout_title));
            btnyes.setTextColor(getResources().getColor(R.color.red_warning_color));
            btnyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                    showProgressDialog();
                    try {
                        JSONObject params = new JSONObject();
                        params.put("width", "nothing");
                        new DoduaeMakeConnection(homeActivity).execute("customerLogout", params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            Button btnNo = (Button) logoutDialog.findViewById(R.id.btnNo);
            btnNo.setText(getResources().getString(R.string.cancel));
            btnNo.setTextColor(getResources().getColor(R.color.green_notification_txt_clr));
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                }
            });

            logoutDialog.show();
        }
    };

    private View.OnClickListener hideWarningListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the banner until the next response that carries a warning.
            view.findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
        }
    };
    private View.OnClickListener ratePlayStorelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            RattingFragmentDialog.show(getActivity(), fm);
        }
    };

    private CompoundButton.OnCheckedChangeListener CheckboxclickListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Checking subscribes at once. Unchecking first asks for confirmation in a dialog that
            // cannot be cancelled, and No restores the checked state.
            if (checked) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("newsletter", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new DoduaeMakeConnection(homeActivity).execute("setNewsletter", jsonObject.toString());

            } else {
                final Dialog dialog = new Dialog(homeActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custome_exit_dialoge);
                TextView dialoge_message = (TextView) dialog.findViewById(R.id.dialoge_message);
                dialoge_message.setText(getResources().getString(R.string.are_you_sure_want_to_unsubscribe_newsletter));

                Button btnyes = (Button) dialog.findViewById(R.id.btnYes);
                btnyes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("newsletter", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new DoduaeMakeConnection(homeActivity).execute("setNewsletter", jsonObject.toString());
                    }
                });
                Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        newsLetter.setChecked(true);
                    }
                });
                dialog.show();

            }
        }
    };

    public void showToast(String message) {
        // Uses the host activity as the context, so it does not need the fragment to be attached.
        Toast.makeText(homeActivity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the server's newsletter state and message, then sets the switch to that state and
     * hides the spinner. A missing key or any other exception is logged, and the steps after it do
     * not run.
     */
    public void setNewsletter(String data) {
        try {
            responseObject = new JSONObject(data);
            int status = responseObject.getInt("newsletter");
            showToast(responseObject.getString("message"));
            if (progress != null)
                progress.dismiss();
            if (status == 1) {
                newsLetter.setChecked(true);
            } else {
                newsLetter.setChecked(false);
            }
            spinner = view.findViewById(R.id.newsletterprogress);
            spinner.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }

    }

    /**
     * Flips the stored language between "en" and "ar" according to the current locale. Any other
     * language leaves storeLanguage unchanged. The stored value, defaulting to "en", is applied to
     * the locale and sent as both code and language with the stored currency. For example, current
     * "en" stores "ar" and sends code "ar" and language "ar".
     */
    public void languageSwitchAPI() {
        mConfigSharedEditor = configShared.edit();
        String languageToload = getResources().getString(R.string.select_languge);
        Log.d("LanValue", Locale.getDefault().getLanguage());
        if (LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("en")) {
            mConfigSharedEditor.putString("storeLanguage", "ar");
        } else if (LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("ar")) {
            mConfigSharedEditor.putString("storeLanguage", "en");
        }
        mConfigSharedEditor.apply();
        languageToload = configShared.getString("storeLanguage", "en");
        LocaleHelper.setLocale(getActivity(), languageToload);
        JSONObject params = new JSONObject();
        try {
            params.put("code", languageToload);
            params.put("language", configShared.getString("storeLanguage", "en"));
            params.put("currency", configShared.getString("currencyCode", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new DoduaeMakeConnection(getActivity()).execute("language", params.toString());
    }

    public void callTrackOrderAPi(String orderId) {
        try {
            JSONObject params = new JSONObject();
            params.put("order_id", orderId);
            // Passes this fragment to the connection along with the request.
            new DoduaeMakeConnection(getActivity(), this).execute("getOrderTracking", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getOrderTrackingResponse(String data) {

        try {
            responseObject = new JSONObject(data);
            Log.d("rewardText", "" + responseObject.optString("error"));
            // Continues when there is no error key or the error is not "1", which means a missing
            // "activities" array ends in the catch.
            if (!responseObject.has("error") || !responseObject.getString("error").equalsIgnoreCase("1")) {
                JSONArray activities = responseObject.getJSONArray("activities");
                if (activities.length() > 0) {
                    for (int i = 0; activities.length() > i; i++) {
                        JSONObject object = activities.getJSONObject(i);
                        String action = "", dateAdded = "";
                        if (object.has("action"))
                            action = String.valueOf(Html.fromHtml(object.getString("action")));
                        if (object.has("date_added"))
                            dateAdded = object.getString("date_added");
                        // only the last activity is shown
                        if (i == activities.length() - 1) {
                            Log.d("TrackLastActive", action + "     date_Added" + dateAdded);
                            date.setText(dateAdded);
                            description.setText(action);
                            setCirclBackground(circle_clock_img, "#626262");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }

    }

    /**
     * Fills the image background with an oval of the given colour plus a 2 px ring of the same
     * colour, and returns the same view.
     */
    public ImageView setCirclBackground(ImageView dynamicImageview, String color_code) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), android.R.drawable.btn_star, null);
        int strokeWidth = 2; // px, not dp
        int strokeColor = Color.parseColor(color_code);
        int fillColor = Color.parseColor(color_code);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        dynamicImageview.setBackground(gradientDrawable);
        return dynamicImageview;
    }

    /**
     * Rebuilds the notification cards from scratch. Old cards are removed first, and then one card
     * is inflated per entry. Colours default to black, a missing leading "#" is added (for example
     * "ff0000" becomes "#ff0000"), and blank text fields hide their views. Only a JSONException is
     * caught.
     */
    public void createDynamicPrNotif(JSONArray notArry) {
        try {
            LinearLayout not_layout = (LinearLayout) view.findViewById(R.id.notification_layout);
            if (not_layout.getChildCount() > 0) not_layout.removeAllViews();
            for (int i = 0; i < notArry.length(); i++) {
                JSONObject jsonObject = new JSONObject(notArry.get(i).toString());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 25, 10, 10);

                // Inflated without a parent, so the layout params are set by hand. The margins are
                // in pixels.
                final View notificationView = getLayoutInflater().inflate(R.layout.notificaton_recteguler_layout, null);
                notificationView.setLayoutParams(params);
                final TextView title = (TextView) notificationView.findViewById(R.id.title);
                TextView message = (TextView) notificationView.findViewById(R.id.notif_msg);
                TextView notif_info = (TextView) notificationView.findViewById(R.id.info_txt);

                final View line = (View) notificationView.findViewById(R.id.line);
                final TextView detail_btn = (TextView) notificationView.findViewById(R.id.detail_btn);
                final RelativeLayout main_layout = (RelativeLayout) notificationView.findViewById(R.id.main_layout);
                final ImageView close_btn = (ImageView) notificationView.findViewById(R.id.close_icon);
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing only hides the card. The next rebuild brings it back if the
                        // server still sends it.
                        notificationView.setVisibility(View.GONE);
                    }
                });

                String viewAll = getActivity().getResources().getString(R.string.view_all);
                String bg_code = "#000000";
                String fnt_code = "#000000";

                String type = "";
                String link = "";
                String title_txt = "";
                String message_txt = "";
                String info_txt = "";

                if (jsonObject.has("type") && !jsonObject.getString("type").equalsIgnoreCase(""))
                    type = jsonObject.getString("type");
                if (jsonObject.has("link") && !jsonObject.getString("link").equalsIgnoreCase(""))
                    link = jsonObject.getString("link");

                // The font colour is used for the note and the button, while the background colour
                // applies only when the server sends one.
                if (jsonObject.has("font_color") && !jsonObject.getString("font_color").equalsIgnoreCase("")) {
                    fnt_code = jsonObject.getString("font_color");
                    if (!fnt_code.contains("#"))
                        fnt_code = "#" + fnt_code;
                }

                if (jsonObject.has("bg_color") && !jsonObject.getString("bg_color").equalsIgnoreCase("")) {
                    bg_code = jsonObject.getString("bg_color");
                    if (!bg_code.contains("#"))
                        bg_code = "#" + bg_code;
                    main_layout.setBackgroundColor(Color.parseColor(bg_code));


                }

                if (jsonObject.has("heading") && !jsonObject.getString("heading").equalsIgnoreCase("")) {
                    title_txt = jsonObject.getString("heading");
                    title.setText(Html.fromHtml(title_txt));
                } else {
                    title.setVisibility(View.GONE);
                }
                if (jsonObject.has("message") && !jsonObject.getString("message").equalsIgnoreCase("")) {
                    message_txt = jsonObject.getString("message");
                    message.setVisibility(View.VISIBLE);
                    message.setText(Html.fromHtml(message_txt));
                } else {
                    message.setVisibility(View.GONE);
                }

                if (jsonObject.has("note") && !jsonObject.getString("note").equalsIgnoreCase("")) {
                    info_txt = jsonObject.getString("note");
                    notif_info.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    notif_info.setText(Html.fromHtml(info_txt));
                    notif_info.setTextColor(Color.parseColor(fnt_code));

                } else {
                    notif_info.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }

                if (jsonObject.has("button_text") && !jsonObject.getString("button_text").equalsIgnoreCase("")) {
                    detail_btn.setText(jsonObject.getString("button_text"));
                    detail_btn.setTextColor(Color.parseColor(fnt_code));
                    BaseActivity.customStrockColor(detail_btn, fnt_code);
                    detail_btn.setVisibility(View.VISIBLE);
                } else detail_btn.setVisibility(View.GONE);


                // The button gets an action only when the entry has a type. linkOnClick leaves an
                // unknown type without a listener.
                if (!type.equalsIgnoreCase("")) {
                    linkOnClick(detail_btn, type, title_txt);
                }

                not_layout.addView(notificationView);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Maps a notification type to an existing listener. For "deals" and "promotion", the tag
     * becomes "type/kind/title" for DealsActivityListener, for example "deals/deals/Summer".
     */
    public void linkOnClick(View v, String url, String title) {
        switch (url) {
            case "review":
                v.setOnClickListener(reviewsDetailListener);
                break;
            case "password":
                v.setOnClickListener(editPasswordListener);
                break;
            case "address":
                v.setOnClickListener(editAddressListener);
                break;
            case "homepage":
                v.setOnClickListener(homeListener);
                break;
            case "profile":
                v.setOnClickListener(editProfileListener);
                break;
            case "point":
                v.setOnClickListener(rewardPointListener);
                break;
            case "wallet":
                v.setOnClickListener(walletListener);
                break;
            case "order":
                v.setOnClickListener(totalOrderListener);
                break;
            case "wishlist":
                v.setOnClickListener(wishlistListener);
                break;
            // daily deals , promotions
            case "deals":
                v.setTag(url + "/deals/" + title);
                v.setOnClickListener(DealsActivityListener);
                break;
            case "promotion":
                v.setTag(url + "/promotion/" + title);
                v.setOnClickListener(DealsActivityListener);
                break;

        }
    }

    /**
     * Yes ends the whole process through System.exit(0). No shows a short toast and closes the
     * dialog.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(homeActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custome_exit_dialoge);
        TextView textView = (TextView) dialog.findViewById(R.id.dialoge_message);
        textView.setText("");
        Button btnyes = (Button) dialog.findViewById(R.id.btnYes);
        btnyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.exit(0);

            }
        });
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(homeActivity, "CancelButton", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Created once and reused. It cannot be cancelled, so only hideProgressDialog closes it. The
     * transparent window background leaves only the tinted spinner visible.
     */
    public void showProgressDialog() {

        if (mDialoge == null) {
            mDialoge = new Dialog(homeActivity);
            mDialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialoge.setCancelable(false);
            mDialoge.setContentView(R.layout.fb_dialog);
            ProgressBar progressBar = (ProgressBar) mDialoge.findViewById(R.id.dialog_progress_bar);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(Constants.APP_THEME_COLOR), PorterDuff.Mode.MULTIPLY);
            mDialoge.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialoge.show();
    }

    public void hideProgressDialog() {
        if (mDialoge != null && mDialoge.isShowing()) {
            mDialoge.dismiss();
        }
    }

    /**
     * Shows the logged-out layout, resets the counters and wallet to their defaults, hides the
     * order and self-processing views, and clears the ViewModel statuses and bottom badges 2, 3
     * and 4. Setting isDashboardClicked makes the next logged-in render load history. The bound
     * views must exist.
     */
    public void clearDataOnLogOut() {
        appBarLayout.setVisibility(View.GONE);
        welcome_layout.setVisibility(View.GONE);
        mainDashboardLayout.setVisibility(View.GONE);
        login_register.setVisibility(View.VISIBLE);
        logoutLayout.setVisibility(View.VISIBLE);
        HomeActivity.isDashboardClicked = true;
        totalOrder_count.setText("0");
        totalPoints_count.setText("0");
        totalAmount_count.setText(defaultWalletamount);

        if (view.findViewById(R.id.recent_orderstatus_card).getVisibility() == View.VISIBLE)
            view.findViewById(R.id.recent_orderstatus_card).setVisibility(View.GONE);
        view.findViewById(R.id.self_processing_layout).setVisibility(View.GONE);
        sharedViewModel.updateStatuses("0", "0");
        Utils.bottomBadgeCount("0", 2);
        Utils.bottomBadgeCount("0", 3);
        Utils.bottomBadgeCount("0", 4);
    }

    /**
     * A rectangle with a 4 px corner radius and a stroke of the given width and colour, with no
     * fill.
     */
    public GradientDrawable border(int width, String color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(4);
        gd.setStroke(width, Color.parseColor(color));
        return gd;
    }

    /**
     * Acts only on a GONE view. When the animation starts, the view becomes visible at alpha 0 and
     * then fades to 1 over 1000 ms. translationY(0) moves it only if it was translated before.
     */
    public void toggelRatingLayoutVisible(final View view) {
        if (view.getVisibility() == View.GONE) {
            view.animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            view.setVisibility(View.VISIBLE);
                            view.setAlpha(0.0f);
                        }
                    });
        }

    }

    /**
     * Fades the view to alpha 0 over 1000 ms, then sets it GONE. The visible toggle resets alpha
     * to 0 before fading in, so the leftover alpha does not matter.
     */
    public void toggleRatinglayouGone(final View view) {

        view.animate()
                .translationY(0)
                .alpha(0.0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Character.toChars turns a code point into UTF-16. Values above 0xFFFF, such as 0x1F60D,
     * become a two-char surrogate pair, while 0x270C becomes one char.
     */
    private String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Multiplies only the alpha by the factor, rounds it, and keeps the red, green and blue
     * channels. For example, alpha 200 with factor 0.5 gives 100.
     */
    public int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }
}
