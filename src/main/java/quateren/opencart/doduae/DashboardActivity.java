/*
 * Drives the customer account dashboard. onCreate checks connectivity, builds the screen and wires
 * the click listeners, and onResume sends a getCustomerAccount request through ApiRequestTask each
 * time the laid-out activity returns. The public methods ending in Response take the server's JSON
 * text and update the views. The account reply stores the customer's contact fields, fills the
 * counters, notifications, recent-order card, rating row and newsletter switch, then starts the
 * view-history, purchased-product and order-tracking requests. Logout clears the stored customer
 * keys and reuses the same handler to switch to the logged-out layout. View-history paging is
 * state shared by the scroll listener and the two history handlers through historyPage and
 * isLoadingHistory.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import quateren.opencart.doduae.adapters.stickyadapter.files.StickyHeaderGridLayoutManager;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.CircularTextView;
import quateren.opencart.doduae.custom.dialoge.SweetAlertDialog;
import quateren.opencart.doduae.custom.ratingbar.EmojiRatingBar;
import quateren.opencart.doduae.settings.SettingsActivity;

import util.PriceFormatter;
import app.ui.ImageLoader;
import quateren.opencart.doduae.shareviewmodel.SharedViewModel;
import inapp.review.InAppReviewHelper;
import events.AddToCartEvent;
import quateren.opencart.doduae.help.CustomerHelpMenuFrag;
import config.AppConfig;
import com.facebook.appevents.AppEventsLogger;
import app.timer.CountdownSeconds;

import app.cart2.ContactUsSheet;
import app.cart2.ProductOptionsDialog;
import app.cart2.RatingDialog;
import app.cart2.ReviewItemsFragment;
import app.cart2.SelfProcessingFragment;
import app.cart2.CancelOrderFragment;
import app.cart2.CartFragment;

import app.network.ApiRequestTask;
import app.network.BackgroundTask;

import app.ui.AppUtils;
import app.ui.CategoryClickListener2;
import app.ui.DashboardItemClickListener;
import app.ui.ItemResultListener;
import app.ui.MainActivity2;
import app.ui.ProductGridAdapter;
import app.ui.ScrollToViewRunnable;
import app.ui.ServiceInfoSheet;

import productlist.StickyProductAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the SelfProcessingFragment listener through selfPrResponse, and as an item result
 * listener through onResult. onResult prepares the AddToCartEvent that addToCartResponse tracks
 * after a successful add.
 */
public class DashboardActivity extends MainActivity2 implements SelfProcessingFragment.SelfPrListener, ItemResultListener {

    /**
     * The last parsed account reply. setupOrderOptions reads recent_order from it, and
     * getInformationResponse also assigns it.
     */
    public JSONObject accountData;
    /**
     * The configureView preferences, opened in onCreate before the network check.
     * ConfirmLanguageChangeListener reads storeLanguage and currencyCode from them, and
     * getCustomerAccountResponse reads DISABLED_APP_RATTING.
     */
    public SharedPreferences configureViewPrefs;
    /**
     * Written only by updateNetworkStatus. When it is false, onCreate shows the offline dialog and
     * never sets the content view.
     */
    public boolean isNetworkAvailable;
    public RelativeLayout contactUsLayout,welcomeLayout,rateUsLayout;
    public AppBarLayout appBarLayout;
    public LinearLayout dashboardLoginLayout,loginRegisterLayout;
    public AddToCartEvent productFilter;
    public TextView totalOrderText,rewardPointsText,customerMobileText,customerEmailText,walletAmountText,dateText,descriptionText,orderIdLink,orderDetailButton,orderOptionsButton;
    public TextView contactUsButton;
    public ImageView editCustomerButton,clockImage;
    public View logoutLayout;
    public SharedPreferences customerPrefs2;
    /**
     * Boxed flag read once in onCreate from customerPrefs. It sets the initial layouts and decides
     * the login redirect for launches without extras; later replies change the views but not this
     * field.
     */
    public Boolean isLoggedIn;
    /**
     * The zero wallet text with a smaller currency suffix, built in onCreate and put back by
     * showLoggedOutState.
     */
    public CharSequence defaultAmountText;
    public RecyclerView historyRecycler;
    public StickyProductAdapter historyAdapter;
    /**
     * Keeps the history scroll listener from sending a second page request while one is pending.
     * The listener sets it, and only a history reply that carries products clears it.
     */
    public boolean isLoadingHistory = false;
    public ProgressBar historyProgressBar;
    /**
     * loginToken comes from the login_token extra and goes out with the next account request only.
     * recentOrderId and recentOrderStatusId come from the account reply and feed the order detail
     * and tracking screens; both stay null until such a reply arrives.
     */
    public String loginToken = "",recentOrderId = null,recentOrderStatusId;
    /**
     * The current view-history page. loadViewHistory resets it to 1, and the scroll listener
     * raises it by one before each next-page request, so the third request asks for page 3.
     */
    public int historyPage = 1;
    /**
     * The newsletter flag from the server, where only 1 checks the switch in showNewsletter.
     */
    public int newsletterStatus = 0;
    public SwitchCompat newsLetterSwitch;
    /**
     * Counts login redirects after failed account replies. Once it reaches 2, the next failure
     * finishes the activity instead of redirecting again.
     */
    public int redirectCount = 0;
    public InAppReviewHelper feedbackHelper;
    public ViewStub reviewViewStub;
    public FloatingActionButton floatingButton;
    public Button languageButton;
    public NestedScrollView scrollView;
    public CircularTextView wishlistBadge,notificationsBadge;

    /**
     * Receives the returnable and cancelable flags as 0 or 1 strings through updateStatuses, so
     * other components observing the same view model see them.
     */
    public SharedViewModel dashboardViewModel;

    /**
     * 0 or 1 strings taken from the account reply and handed to the help menu. They are null until
     * the first successful reply.
     */
    public String returnableState,cancelableState;
    /**
     * Used only to build the zero wallet text; real wallet replies bring their own symbol, which
     * replaces it.
     */
    public final String currencyCode = "AED";


    /**
     * On the offline path no content view is set and every view field stays null; onResume then
     * stops at its notificationsBadge check. On the online path the layout, login state and
     * listeners are set up before any account data exists, so the counters show their layout
     * defaults until getCustomerAccountResponse runs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened before the network check, so it is set on the offline path too.
        configureViewPrefs = getSharedPreferences("configureView", Context.MODE_PRIVATE);
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        // Must run before the check below, because isNetworkAvailable is false until this call
        // sets it.
        updateNetworkStatus();
        if (!isNetworkAvailable) { // if Internet is not Available show Internet not Available Dialog
            // Nothing is shown offline, so both buttons close the activity.
            DialogInterface.OnClickListener dialogInterface = (dialog, which) -> finish();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.alertDialog);
            alertDialogBuilder.setMessage(getResources().getString(R.string.intenet_unavailable));//Set Message
            alertDialogBuilder.setNegativeButton(getResources().getString(android.R.string.cancel), dialogInterface);
            alertDialogBuilder.setPositiveButton(getResources().getString(android.R.string.ok), dialogInterface);

            alertDialogBuilder.show();
        }else {
            setContentView(R.layout.activity_dashboard_new);

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("");

            // AbsoluteSizeSpan(14) draws the currency code at 14 px while 0.00 keeps the
            // TextView's own size. For example, 0.00 is followed by a smaller AED; the empty
            // middle string adds nothing.
            SpannableString content = new SpannableString(currencyCode);
            content.setSpan(new AbsoluteSizeSpan(14), 0, currencyCode.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            defaultAmountText = TextUtils.concat("0.00", "", content);

            appBarLayout = findViewById(R.id.appbar);

            // Created here so the rating submit handler can start the review flow when a rating of
            // 3 is sent.
            feedbackHelper = new InAppReviewHelper(this);

            // Read before the extras check, which needs it to decide on the login redirect.
            isLoggedIn = customerPrefs.getBoolean("isLoggedIn", false);

            // Any extras at all skip the redirect, even when login_token is absent. Only a launch
            // with no extras and a logged-out customer opens LoginRegisterActivity, and onCreate
            // then goes on building this screen behind it.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("login_token")) {
                    loginToken = getIntent().getExtras().getString("login_token");
                }
            } else {
                // ============  Checking if Customer Not Logged in then Redirect to Login/Register Page ===========//
                if (!isLoggedIn) {
                    Intent i = new Intent(DashboardActivity.this, LoginRegisterActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }
            }

            //Login and Logout Case :-
            welcomeLayout = findViewById(R.id.welcome_layout);
            dashboardLoginLayout = findViewById(R.id.dashboard_login_layout);
            loginRegisterLayout = findViewById(R.id.login_register);
            // loginClickListener passes this tag as the tab to select. This layout and the login
            // button use 0, the register button 1.
            loginRegisterLayout.setTag("0");
            loginRegisterLayout.setOnClickListener(loginClickListener);
            scrollView = findViewById(R.id.nestScroll);

            totalOrderText = findViewById(R.id.totalOrder_count);

            TextView orderCountButton = findViewById(R.id.totalOrder_count_btn);
            orderCountButton.setOnClickListener(orderClickListener);

            rewardPointsText = findViewById(R.id.totalPoints_count);

            TextView pointCountButton = findViewById(R.id.totalPoints_count_btn);
            pointCountButton.setOnClickListener(pointsClickListener);

            walletAmountText = findViewById(R.id.totalAmount_count);
            TextView walletViewButton = findViewById(R.id.totalAmount_count_btn);
            walletViewButton.setOnClickListener(transactionsClickListener);

            LinearLayout order_status_visible_layout = findViewById(R.id.recent_orderStatus_layout);
            order_status_visible_layout.setOnClickListener(orderDetailClickListener);

            TextView privacyPolicyButton = findViewById(R.id.privacy_policy);
            privacyPolicyButton.setOnClickListener(privacyClickListener);

            TextView trackOrderButton = findViewById(R.id.track_order_btn);
            trackOrderButton.setOnClickListener(trackOrderClickListener);

            dateText = findViewById(R.id.date);
            clockImage = findViewById(R.id.circle_clock_img);
            descriptionText = findViewById(R.id.description);

            orderIdLink = findViewById(R.id.orderId_link);
            orderDetailButton = findViewById(R.id.order_detail_btn);
            orderIdLink.setOnClickListener(orderDetailClickListener);
            orderDetailButton.setOnClickListener(orderDetailClickListener);

            ImageButton warning_cross = findViewById(R.id.warning_message_cross);
            warning_cross.setOnClickListener(closeWarningClickListener);

            this.rateUsLayout = findViewById(R.id.rateus_playstore_layout);

            TextView rateUsButton = findViewById(R.id.rate_us_playstore);
            rateUsButton.setOnClickListener(rateClickListener);

            this.historyRecycler = findViewById(R.id.history_recyclerview);
            TextView titleText = findViewById(R.id.history_title);
            titleText.setTextColor(Color.parseColor(AppConfig.themeColor));

            historyProgressBar = findViewById(R.id.load_history_progressbar);
            // MULTIPLY blends the theme color into the spinner drawable's own colors rather than
            // painting over them.
            historyProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.MULTIPLY);

            // Logout Section
            logoutLayout = findViewById(R.id.dashboard_logout_layout);

            TextView loginButton = findViewById(R.id.login_btn);
            loginButton.setTag("0");
            loginButton.setOnClickListener(loginClickListener);

            TextView registerButton = findViewById(R.id.register_btn);
            registerButton.setTag("1");
            registerButton.setOnClickListener(loginClickListener);

            TextView msgTextView = findViewById(R.id.msg_text);
            // newMemberText is a static field of HomeActivity. When it is null, the layout's own
            // text stays.
            if (HomeActivity.newMemberText != null) {
                msgTextView.setText(Html.fromHtml(HomeActivity.newMemberText));
            }

            TextView aboutUsTextView = findViewById(R.id.about_us_txt);
            aboutUsTextView.setOnClickListener(aboutClickListener);


            // The ViewStub itself is kept. showPurchasedProduct inflates it by making it visible,
            // and getPurchasedProductResponse hides it when nothing is left to review.
            this.reviewViewStub = findViewById(R.id.review_ViewStub);

            dashboardViewModel = new ViewModelProvider(this).get(SharedViewModel.class);

            TextView helpTextView = findViewById(R.id.help_menu);
            helpTextView.setOnClickListener(helpClickListener);

            TextView notificationsTextView = findViewById(R.id.notificatons);
            notificationsTextView.setOnClickListener(notificationsClickListener);

            notificationsBadge = findViewById(R.id.notifications_badge);

            // Contact us Layout
            contactUsLayout = findViewById(R.id.contact_us_layout);
            contactUsButton = findViewById(R.id.contact_us_btn);
            contactUsLayout.setOnClickListener(contactUsClickListener);
            contactUsButton.setOnClickListener(contactUsClickListener);

            // Only the logged-in case changes visibility here. The logged-out layouts keep their
            // XML defaults until an account reply arrives or showLoggedOutState runs.
            if (isLoggedIn) {

                appBarLayout.setVisibility(View.VISIBLE);
                dashboardLoginLayout.setVisibility(View.VISIBLE);
                loginRegisterLayout.setVisibility(View.GONE);
                logoutLayout.setVisibility(View.GONE);
            }

            TextView myReviewsText = findViewById(R.id.my_reviews_txt);
            myReviewsText.setOnClickListener(reviewsClickListener);

            TextView settingsTextView = findViewById(R.id.settings_txt);
            settingsTextView.setOnClickListener(settingsClickListener);

            wishlistBadge = findViewById(R.id.wishlisth_badge);
            TextView wishListText = findViewById(R.id.wishlist_txt);
            wishListText.setOnClickListener(wishlistClickListener);

            TextView recent_order_title = findViewById(R.id.view_all_order_title);
            recent_order_title.setOnClickListener(orderClickListener);

            newsLetterSwitch = findViewById(R.id.news_letter_switch);
            // showNewsletter removes this listener while it sets the switch, so values applied
            // from the server send no request.
            newsLetterSwitch.setOnCheckedChangeListener(newsletterListener);
            TextView about_us_txt = findViewById(R.id.dsb_about_us_txt);
            about_us_txt.setOnClickListener(aboutClickListener);
            languageButton = findViewById(R.id.lang_change_txt);

            MainActivity2.applyButtonTheme(languageButton, AppConfig.themeColor);
            languageButton.setOnClickListener(languageClickListener);

            floatingButton = findViewById(R.id.floating_action_button);
            // Brings the notification list into view if it is off screen, then hides the button.
            // The scroll listener shows it again once the page moves past half the login header.
            floatingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final NestedScrollView scroll = scrollView;
                    View notification = findViewById(R.id.notification_layout);
                    // Focus is requested first. The scroll itself is posted to the main looper, so
                    // it runs after this click has finished.
                    notification.requestFocus();
                    Rect scrollBounds = new Rect();
                    // getHitRect fills scrollBounds with the scroll view's frame.
                    // getLocalVisibleRect then overwrites it with the visible part of the
                    // notification list and returns false when none of it shows.
                    scroll.getHitRect(scrollBounds);
                    if (!notification.getLocalVisibleRect(scrollBounds)) {
                        Handler handler = new Handler();
                        handler.post(new ScrollToViewRunnable(DashboardActivity.this, notification, scroll));
                    }
                    floatingButton.hide();
                }
            });
            // The button appears once scrollY passes half the login header's measured height. For
            // a 400 px header it shows from 201 px down and hides at 200 or less.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int headerHeight = dashboardLoginLayout.getHeight();
                    int offset_y = dashboardLoginLayout.getMeasuredHeight() / 2;

                    if (scrollY > offset_y) {
                        floatingButton.show();
                    } else {
                        floatingButton.hide();
                    }
                }
            });

        }
    }

    /**
     * Builds a String from one Unicode code point. Character.toChars yields two chars, a surrogate
     * pair, above 0xFFFF and one char otherwise, and throws IllegalArgumentException for a value
     * that is not a valid code point.
     */
    public static String codePointToString(DashboardActivity activity, int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /**
     * Opens ReviewItemsFragment as a cancelable dialog under the tag review_Items. The product id
     * and the review array are passed as strings, so the array arrives as JSON text; a null
     * argument throws NullPointerException here.
     */
    public final void showReviewItems(String product_id, JSONArray reviewItems) {

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        DialogFragment fragment = new ReviewItemsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("product_id", product_id.toString());
        bundle.putString("reviewItems", reviewItems.toString());
        fragment.setArguments(bundle);
        fragment.setCancelable(true);
        fragment.show(transaction, "review_Items");
    }

    /**
     * Opens LoginRegisterActivity with the clicked view's tag as selectTabNo. A view without a tag
     * throws NullPointerException at toString.
     */
    public final View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String tabNo = view.getTag().toString();
            Intent i = new Intent(DashboardActivity.this, LoginRegisterActivity.class);

            i.putExtra("selectTabNo", tabNo);
            // With CLEAR_TOP and SINGLE_TOP, a target already running in this task is brought
            // forward and gets the intent in onNewIntent, and the activities above it are closed.
            // Most launches in this class use the same pair.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    };

    /**
     * Opens the order list. It is also bound to the view-all title and, through bindMenuClick, to
     * notification buttons of type order.
     */
    public final View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(DashboardActivity.this, MyorderActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    };

    /**
     * Same target as transactionsClickListener; only the extra key differs, Points here and
     * Transactions there, each with the value 1.
     */
    public final View.OnClickListener pointsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(DashboardActivity.this, PointsAndTransactions.class);
            i.putExtra("Points", "1");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    };

    public final View.OnClickListener transactionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(DashboardActivity.this, PointsAndTransactions.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("Transactions", "1");
            startActivity(i);
        }
    };

    /**
     * Reached only through bindMenuClick, for notification buttons of type profile.
     */
    public final View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(DashboardActivity.this, AccountinfoActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    };

    /**
     * Uses CLEAR_TOP alone and finishes this activity, so the dashboard is not left behind
     * HomeActivity. Without SINGLE_TOP, a HomeActivity already in the task is recreated rather
     * than handed the intent.
     */
    public final View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(DashboardActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Marks the launch with dashboardActivity set to 1 before opening SettingsActivity.
     */
    public final View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(DashboardActivity.this, SettingsActivity.class);
            intent.putExtra("dashboardActivity", "1");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };

    /**
     * Bound to both the contact layout and its button, so either one opens a new cancelable
     * ContactUsSheet under the tag contactus.
     */
    public final View.OnClickListener contactUsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            DialogFragment fragment = new ContactUsSheet(DashboardActivity.this);
            fragment.setCancelable(true);
            fragment.show(transaction, "contactus");
        }
    };

    /**
     * Hands the returnable and cancelable flags to the help menu under return_able_order_state and
     * canceable_order_sttus. Both are null before the first account reply.
     */
    public final View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            DialogFragment fragment = new CustomerHelpMenuFrag();
            fragment.setCancelable(true);
            Bundle bundle = new Bundle();
            bundle.putString("return_able_order_state", returnableState);
            bundle.putString("canceable_order_sttus", cancelableState);
            fragment.setArguments(bundle);
            fragment.show(fragmentManager, "customerHelpFrag");
        }
    };

    /**
     * The button tag holds orderId/telephone, written by getCustomerAccountResponse. split gives
     * parts 0 and 1, so a tag without a slash throws ArrayIndexOutOfBoundsException.
     */
    public final View.OnClickListener selfProcessClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            String[] parts = tag.split("/");

            String orderId = String.valueOf(parts[0]);
            String telephone = String.valueOf(parts[1]);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            DialogFragment fragment = new SelfProcessingFragment();
            fragment.setCancelable(true);
            Bundle bundle = new Bundle();
            bundle.putString("customer_mobile", telephone);
            bundle.putString("order_id", orderId);

            try {
                if (CountdownSeconds.getInstance()!=null) {
                    CountdownSeconds.getInstance();
                }
                // Inside the try, so a failure while reading the countdown state is printed and
                // the click goes on.
                Log.i("MyOrderActivity_Seconds",String.valueOf(CountdownSeconds.remainingSeconds));
            }catch (Exception e){
                e.printStackTrace();
            }

            // Suppose remainingSeconds is 40. Tag 15/555 with pendingMessage 15 opens the dialog
            // with switchDialoge true. With pendingMessage 16 it only toasts Please wait for 40
            // seconds and returns. With remainingSeconds 0 the dialog opens with switchDialoge
            // false.
            if (orderId.equalsIgnoreCase(pendingMessage) && CountdownSeconds.remainingSeconds != 0) {
                HomeActivity.selfProcessingSuccess = true;
                bundle.putBoolean("switchDialoge", true);
            }else  if (!orderId.equalsIgnoreCase(pendingMessage) && CountdownSeconds.remainingSeconds != 0){
                showColoredToast("Info", "Please wait for " + CountdownSeconds.remainingSeconds+" "+getResources().getString(R.string.seconds)+".\n"+getResources().getString(R.string.otp_already_sent));
                return;
            } else {
                HomeActivity.selfProcessingSuccess = false;
                bundle.putBoolean("switchDialoge", false);
            }
            // Only the two branches that do not return reach this point; the wait-toast branch
            // shows no fragment.
            fragment.setArguments(bundle);
            fragment.show(fragmentManager, "self_processing");

        }
    };

    public final View.OnClickListener notificationsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent i = new Intent(DashboardActivity.this, NotificationActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);

        }
    };

    public final View.OnClickListener wishlistClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(DashboardActivity.this, MyWishlistActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    };

    /**
     * recentOrderId stays null until an account reply with a recent order arrives, so an earlier
     * click sends a null orderId.
     */
    public final View.OnClickListener orderDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(DashboardActivity.this, ViewMyOrderActivity.class);
            intent.putExtra("orderId", recentOrderId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };

    /**
     * order_status is added only when it is known, while orderId is always passed, even when null.
     */
    public final View.OnClickListener trackOrderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(DashboardActivity.this, TrackOrderActivity.class);
            intent.putExtra("orderId", recentOrderId);
            if (recentOrderStatusId != null)
                intent.putExtra("order_status", recentOrderStatusId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };

    /**
     * ServiceInfoSheet gets path 3 and the localized privacy title. A new sheet is shown under
     * serviceFrag on each click.
     */
    public final View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("path", "3");
            bundle.putString("title", getResources().getString(R.string.privacy_policy));
            DialogFragment fragment = new ServiceInfoSheet();
            fragment.setArguments(bundle);
            fragment.setCancelable(true);
            fragment.show(getSupportFragmentManager(), "serviceFrag");
        }
    };

    /**
     * This field initializer runs while the activity is being constructed, before onCreate.
     * LanguageChangeListener only stores the reference, so nothing in the activity is used until a
     * click.
     */
    public final LanguageChangeListener languageClickListener = new LanguageChangeListener(this);

    /**
     * Hides the warning card until the next account reply, which shows it again if warning is
     * still non-empty.
     */
    public final View.OnClickListener closeWarningClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
        }
    };

    /**
     * RatingDialog decides whether anything is shown; this listener only passes the activity and
     * its fragment manager.
     */
    public final View.OnClickListener rateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RatingDialog.showIfNeeded(DashboardActivity.this, getSupportFragmentManager());
        }
    };

    /**
     * Bound to both about_us_txt and dsb_about_us_txt, so either opens ServicesActivity.
     */
    public final View.OnClickListener aboutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent i = new Intent(DashboardActivity.this, ServicesActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    };

    /**
     * All three checks must pass, and a null NetworkInfo means there is no active network.
     * getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission and throws SecurityException
     * without it.
     */
    @Override
    public final void updateNetworkStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        isNetworkAvailable = networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    /**
     * Restarts history paging at page 1 and shows the spinner before the getViewHistory request.
     * The scroll listener sends later pages under the same action name with higher page numbers.
     */
    public final void loadViewHistory() {
        try {
            this.historyProgressBar.setVisibility(View.VISIBLE);
            this.historyPage = 1;
            JSONObject json = new JSONObject();
            json.put("width", HomeActivity.screenWidth);
            json.put("page", this.historyPage);
            new ApiRequestTask(this).execute("getViewHistory", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always asks for page 1 with path 1. If a put fails, the request still goes out with the keys
     * added so far.
     */
    public final void loadPurchasedProducts() {
        JSONObject json = new JSONObject();
        try {
            json.put("page", 1);
            json.put("width", HomeActivity.screenWidth);
            json.put("path", 1);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        new ApiRequestTask(this).execute("getPurchasedProduct", json.toString());
    }

    /**
     * Resets the dashboard to its logged-out look. The counters go to 0, the wallet to
     * defaultAmountText, the recent-order and self-processing cards are hidden and the badges of
     * tabs 2, 3 and 4 read 0. Only views and badges change; the stored customer keys are removed
     * in customerLogoutResponse, not here.
     */
    public final void showLoggedOutState() {
        this.appBarLayout.setVisibility(View.GONE);
        this.welcomeLayout.setVisibility(View.GONE);
        this.dashboardLoginLayout.setVisibility(View.GONE);
        this.loginRegisterLayout.setVisibility(View.VISIBLE);
        this.logoutLayout.setVisibility(View.VISIBLE);
        this.totalOrderText.setText("0");
        this.rewardPointsText.setText("0");
        this.walletAmountText.setText(this.defaultAmountText);
        if (findViewById(R.id.recent_orderstatus_card).getVisibility() == View.VISIBLE) {
            findViewById(R.id.recent_orderstatus_card).setVisibility(View.GONE);
        }
        findViewById(R.id.self_processing_layout).setVisibility(View.GONE);
        AppUtils.setTabBadge(2, "0");
        AppUtils.setTabBadge(3, "0");
        AppUtils.setTabBadge(4, "0");
    }

    /**
     * Takes a View so it matches the signature of an android:onClick handler. The same shape is
     * used by the view and manage methods below.
     */
    public void viewDownloadableProduct(View view) {
        Intent i = new Intent(DashboardActivity.this, MyDownloadsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Toasts the stored customerId before opening ChatActivity; with no stored id the toast is
     * empty.
     */
    public void chatWithAdminOrSeller(View view) {

        SharedPreferences customerInfo = getApplicationContext().getSharedPreferences("customerData", MODE_PRIVATE);
        showToast("" + customerPrefs.getString("customerId", ""));
        Intent intent = new Intent(DashboardActivity.this, ChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Rebuilds the notification list from scratch: the old cards are removed, then each array
     * entry becomes its own inflated card. All cards share one LayoutParams with margins 10, 25,
     * 10 and 10 px. Fields that are empty strings count as absent. A JSONException from a
     * malformed entry stops the loop, and the cards added before it stay.
     */
    public final void showNotifications(JSONArray notificationArray) {
        try {
            // ======== Make Dynamic View (Recteguler Layout) for notification ========= //
            LinearLayout container;
            container = findViewById(R.id.notification_layout);

            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            RelativeLayout mMainLayout;
            View mView;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 25, 10, 10);
            for (int i = 0; i < notificationArray.length(); i++) {
                // Each entry is parsed again from its string form, so every entry must be a JSON
                // object; a bare string or number throws JSONException.
                JSONObject data = new JSONObject(notificationArray.get(i).toString());
                // Inflated with a null parent, so the layout root's own params are dropped and the
                // shared params set next apply instead.
                mView = getLayoutInflater().inflate(R.layout.notificaton_recteguler_layout, null);
                mView.setLayoutParams(params);

                mMainLayout = mView.findViewById(R.id.main_layout);

                TextView notif_title = mView.findViewById(R.id.notif_title);
                TextView notif_msg = mView.findViewById(R.id.notif_msg);
                TextView notif_info_txt = mView.findViewById(R.id.info_txt);
                View divider = mView.findViewById(R.id.line);
                TextView detail_btn = mView.findViewById(R.id.detail_btn);

                String type = "";
                String font_color = "#000000";
                String heading = "";
                String message = "";
                String note = "";
                String button_text = getResources().getString(R.string.view_all);

                ImageView close_icon = mView.findViewById(R.id.close_icon);
                // The close icon hides only this card, because each CloseIconListener holds its
                // own card's view.
                close_icon.setOnClickListener(new CloseIconListener(mView));

                if (data.has("type") && !data.getString("type").equalsIgnoreCase("")) {
                    type = data.getString("type");
                }
                if (data.has("link") && !data.getString("link").equalsIgnoreCase("")) {
                    String link = data.getString("link");
                }
                if (data.has("font_color") && !data.getString("font_color").equalsIgnoreCase("")) {
                    font_color = data.getString("font_color");
                    // A # is added only when none is present, so ff0000 becomes #ff0000 and
                    // #ff0000 is kept as it is; the same rule applies to bg_color below.
                    if (!font_color.contains("#")) font_color = "#" + font_color;
                }
                if (data.has("bg_color") && !data.getString("bg_color").equalsIgnoreCase("")) {
                    String bg_color = data.getString("bg_color");
                    if (!bg_color.contains("#")) bg_color = "#" + bg_color;
                    mMainLayout.setBackgroundColor(Color.parseColor(bg_color));
                }

                // The heading is passed on to bindMenuClick, where promotion and deals use it as
                // the last part of the button tag.
                if (data.has("heading") && !data.getString("heading").equalsIgnoreCase("")) {
                    heading = data.getString("heading");
                    notif_title.setText(Html.fromHtml(heading));
                } else {
                    notif_title.setVisibility(View.GONE);
                }

                if (data.has("message") && !data.getString("message").equalsIgnoreCase("")) {
                    message = data.getString("message");
                    notif_msg.setVisibility(View.VISIBLE);
                    notif_msg.setText(Html.fromHtml(message));
                } else {
                    notif_msg.setVisibility(View.GONE);
                }

                // The note and its divider share one visibility, and only the note text takes
                // font_color, which stays #000000 when the entry gives none.
                if (data.has("note") && !data.getString("note").equalsIgnoreCase("")) {
                    note = data.getString("note");
                    notif_info_txt.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    notif_info_txt.setText(Html.fromHtml(note));
                    notif_info_txt.setTextColor(Color.parseColor(font_color));
                } else {
                    notif_info_txt.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }

                // A button_text shows the button, drawn in font_color with a matching corner
                // stroke; without one the button is hidden.
                if (data.has("button_text") && !data.getString("button_text").equalsIgnoreCase("")) {
                    button_text = data.getString("button_text");
                    detail_btn.setText(button_text);

                    detail_btn.setTextColor(Color.parseColor(font_color));
                    MainActivity2.setCornerStroke(detail_btn, font_color);
                    detail_btn.setVisibility(View.VISIBLE);
                }else{
                    detail_btn.setVisibility(View.GONE);
                }
                // An empty type leaves the button without a listener, and so does an unknown type,
                // because bindMenuClick returns on its default case.
                if (!type.equalsIgnoreCase("")) {
                    bindMenuClick(detail_btn, type, heading);
                }
                container.addView(mView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same target and flags as orderClickListener, in the form android:onClick expects.
     */
    public void viewAllOrders(View view) {
        Intent i = new Intent(DashboardActivity.this, MyorderActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Same as reviewsClickListener, for use from a layout onClick.
     */
    public void viewmyReviews(View view) {
        Intent i = new Intent(DashboardActivity.this, MyReviewsDetailActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Same target, flags and Points extra as pointsClickListener.
     */
    public void viewPoints(View view) {
        Intent i = new Intent(DashboardActivity.this, PointsAndTransactions.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("Points", "1");
        startActivity(i);
    }

    /**
     * Same target, flags and Transactions extra as transactionsClickListener.
     */
    public void viewTransactions(View view) {
        Intent i = new Intent(DashboardActivity.this, PointsAndTransactions.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("Transactions", "1");
        startActivity(i);
    }

    /**
     * Same as orderDetailClickListener, including a null orderId before any account reply with a
     * recent order.
     */
    public void viewRecentOrder(View view) {
        Intent intent = new Intent(DashboardActivity.this, ViewMyOrderActivity.class);
        intent.putExtra("orderId", recentOrderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Same as addressClickListener, for use from a layout onClick.
     */
    public void manageAddress(View view) {
        Intent i = new Intent(DashboardActivity.this, AddrBookActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Same as passwordClickListener, with changePasswordAcc set to 1.
     */
    public void changePassword(View view) {
        Intent i = new Intent(DashboardActivity.this, AccountinfoActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("changePasswordAcc", "1");
        startActivity(i);
    }

    /**
     * Maps a notification type to one of the shared listeners. Only promotion and deals write a
     * tag, type/promotion/link or type/deals/link, for categoryClickListener to split. A heading
     * Summer on a promotion gives promotion/promotion/Summer, so the category ID sent is promotion
     * and the name is Summer. Unknown types return before setOnClickListener, leaving any listener
     * the button already had.
     */
    public final void bindMenuClick(TextView button, String nType, String link) {
        View.OnClickListener onClickListener;
        switch (nType) {
            case "order":
                onClickListener = orderClickListener;
                break;
            case "wishlist":
                onClickListener = wishlistClickListener;
                break;
            case "profile":
                onClickListener = accountClickListener;
                break;
            case "point":
                onClickListener = pointsClickListener;
                break;
            case "wallet":
                onClickListener = transactionsClickListener;
                break;
            case "homepage":
                onClickListener = homeClickListener;
                break;
            case "address":
                onClickListener = addressClickListener;
                break;
            case "review":
                onClickListener = reviewsClickListener;
                break;
            case "promotion":
                button.setTag(nType + "/promotion/" + link);
                onClickListener = categoryClickListener;
                break;
            case "deals":
                button.setTag(nType + "/deals/" + link);
                onClickListener = categoryClickListener;
                break;
            case "password":
                onClickListener = passwordClickListener;
                break;
            default:
                return;
        }
        button.setOnClickListener(onClickListener);
    }

    /**
     * Adds getTop up the parent chain until the parent is the root view. This gives the view's top
     * relative to the root: a view at 30 inside a parent at 100 whose parent is the root returns
     * 130. It recurses once per level and casts each parent to View, so it must be called on a
     * descendant of the root, not the root itself.
     */
    public final int getViewTopOffset(View view) {
        View v = view;
        if (v.getParent() == v.getRootView())
            return v.getTop();
        else
            return v.getTop() + getViewTopOffset((View) v.getParent());
    }

    /**
     * Points every SelfProcessingFragment attached here back at this activity through
     * selfPrListener, so the fragment can call selfPrResponse. The hook also runs when fragments
     * are attached again after recreation; other fragments are ignored.
     */
    @Override
    public final void onAttachFragment(Fragment fragment) {
        if (fragment instanceof SelfProcessingFragment) {
            SelfProcessingFragment frag = (SelfProcessingFragment) fragment;
            frag.selfPrListener = this;
        }
    }

    /**
     * The parent creates the menu first, then cart, bell, search and settings are hidden. findItem
     * returns null for a missing id, so the menu must contain all four.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.action_cart).setVisible(false);
        menu.findItem(R.id.action_bell).setVisible(false);
        menu.findItem(R.id.search).setVisible(false);
        menu.findItem(R.id.action_settings).setVisible(false);
        return true;
    }

    /**
     * Refreshes the cart and notification badges, then requests the account again, so the counters
     * are rebuilt from a fresh reply on every return. The early return covers the offline path,
     * where no layout was set and notificationsBadge is null. super.onResume is still called on
     * both paths, as the framework requires.
     */
    @Override
    public final void onResume() {

        // The cart badge shows cartItems from customerData, the value addToCartResponse writes,
        // and only when cartItem exists.
        if (cartItem != null) {
            customerPrefs2 = this.getSharedPreferences("customerData", MODE_PRIVATE);
            AppUtils.setLayerBadgeCount(this, (LayerDrawable) cartItem.getIcon(), customerPrefs2.getString("cartItems", "0"));
        }
        if (notificationsBadge == null) {
            super.onResume();
            return;
        }
        // MODE_MULTI_PROCESS makes the platform reload the file on this call if another process
        // changed it. The unread set's size is the badge count, so three stored ids show 3.
        notificationPrefs = getSharedPreferences("com.android.doduae.notification", Context.MODE_MULTI_PROCESS);
        Set<String> ids = notificationPrefs.getStringSet("unreadNotifications", new HashSet<String>());
        if (ids.size() > 0) {
            this.notificationsBadge.setVisibility(View.VISIBLE);
            MainActivity2.updateCartBadge(String.valueOf(ids.size()), notificationsBadge);
        } else {
            this.notificationsBadge.setVisibility(View.GONE);
        }
        // The progress dialog opened here is closed at the end of getCustomerAccountResponse.
        showProgressDialog();
        JSONObject json = new JSONObject();
        try {
            json.put("width", HomeActivity.screenWidth);
            // The token goes out with this one request and is then cleared, so later resumes send
            // only the width.
            if (!loginToken.equalsIgnoreCase("")) {
                json.put("token", loginToken);
                loginToken = "";
            }
            new ApiRequestTask(this).execute("getCustomerAccount", json.toString());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Same target and flags as wishlistClickListener, for use from a layout onClick.
     */
    public void viewWishlist(View view) {
        Intent i = new Intent(DashboardActivity.this, MyWishlistActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Opens the newsletter subscription screen with the usual CLEAR_TOP and SINGLE_TOP flags.
     */
    public void viewNewsletter(View view) {
        Intent i = new Intent(DashboardActivity.this, NewsLetterSubsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Reads the tag written by bindMenuClick, id/path/title, and opens CategoryActivity with ID
     * and CATEGORY_NAME. A title equal to empty, in any case, becomes an empty name.
     */
    public final View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String categoryId = "";
            String path = "";
            String pathTitle = "";
            // A limit of -1 keeps trailing empty parts, so promotion/promotion/ still splits into
            // three parts with an empty title.
            String[] tag = view.getTag().toString().split("/", -1);
            if (tag.length > 0) {
                categoryId = tag[0];
                path = tag[1];
                pathTitle = tag[2];
                if (pathTitle.equalsIgnoreCase("empty"))
                    pathTitle = "";
            }
            Intent intent = null;
            if (getSharedPreferences("SalesCategoryView", MODE_PRIVATE).getBoolean("isOfferGridView", false)) {
                intent = new Intent(DashboardActivity.this, CategoryActivity.class);
            } else {
                intent = new Intent(DashboardActivity.this, CategoryActivity.class);
            }
            intent.putExtra("ID", categoryId);
            intent.putExtra("CATEGORY_NAME", pathTitle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            startActivity(intent);
        }
    };

    /**
     * Opens account info straight into password change through the changePasswordAcc extra, the
     * same as changePassword.
     */
    public final View.OnClickListener passwordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(DashboardActivity.this, AccountinfoActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("changePasswordAcc", "1");
            startActivity(i);
        }
    };

    /**
     * Reached from notification buttons of type address through bindMenuClick.
     */
    public final View.OnClickListener addressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(DashboardActivity.this, AddrBookActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    };

    /**
     * Reached from the reviews text and from notification buttons of type review.
     */
    public final View.OnClickListener reviewsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(DashboardActivity.this, MyReviewsDetailActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    };
    /**
     * Asks for the next history page when the last visible item is within 5 of the end; with 40
     * items that happens once position 35 is visible. isLoadingHistory blocks repeats until a
     * reply with products clears it. historyPage is raised before the request, so the request
     * names the new page.
     */
    public final RecyclerView.OnScrollListener historyScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                // Assumes the manager installed by getViewHistoryResponse, a
                // StickyHeaderGridLayoutManager, is still in place.
                StickyHeaderGridLayoutManager layoutManager = (StickyHeaderGridLayoutManager) historyRecycler.getLayoutManager();
                boolean reachedEnd = false;
                int totalItemCount = layoutManager.getItemCount();
                if (layoutManager.findLastVisibleItemPosition() + 5 >= totalItemCount) {
                    reachedEnd = true;
                }
                // Requiring totalItemCount above 0 keeps an empty list, where the end is always
                // reached, from firing page requests.
                if (totalItemCount > 0 && reachedEnd && !isLoadingHistory) {
                    isLoadingHistory = true;
                    historyPage++;
                    historyProgressBar.setVisibility(View.VISIBLE);

                    JSONObject json = new JSONObject();
                    try {
                        json.put("width", HomeActivity.screenWidth);
                        json.put("page", historyPage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new ApiRequestTask(DashboardActivity.this).execute("getViewHistory", json.toString());

                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Copies the chosen product into an AddToCartEvent builder and keeps the event in
     * productFilter, which addToCartResponse tracks after a successful add. The activity title
     * serves as the category, and productId is turned into a string.
     */
    @Override
    public final void onResult(int productId, String productName, String productImage, String productModel, String price, String originalPrice, String discount, String quantity, LinkedHashMap options, int productPosition) {

        AddToCartEvent.Builder builder = new AddToCartEvent.Builder();
        builder.productId = String.valueOf(productId);
        builder.productName = productName;
        builder.category = String.valueOf(this.getTitle());
        builder.quantity = quantity;
        builder.price = price;
        discount.equalsIgnoreCase("");
        builder.originalPrice = originalPrice;
        builder.setOptions(options);
        productFilter = new AddToCartEvent(builder);
    }

    /**
     * Handles three cases. The literal logout only switches to the logged-out look. A reply with
     * error 0 stores the name, mobile and email, fills the dashboard and starts the follow-up
     * requests. Any other reply logs out locally and then redirects, finishes or asks the server
     * to log out. The progress dialog is dismissed after the try, so a JSONException still reaches
     * it.
     */
    public void getCustomerAccountResponse(String jsonString) {
        // Set before parsing, so it is true even when the reply turns out to be malformed.
        AppConfig.isResponseReceived = true;
        try {
            // customerLogoutResponse calls this method with logout to reuse the logged-out layout.
            if (jsonString.equalsIgnoreCase("logout")) {
                showLoggedOutState();
            } else {
                accountData = new JSONObject(jsonString);
                this.appBarLayout.setVisibility(View.VISIBLE);
                this.dashboardLoginLayout.setVisibility(View.VISIBLE);
                this.welcomeLayout.setVisibility(View.VISIBLE);
                this.logoutLayout.setVisibility(View.GONE);
                if (this.loginRegisterLayout.getVisibility() == View.VISIBLE) {
                    this.loginRegisterLayout.setVisibility(View.GONE);
                }

                //=========  Disable Rating Dialog from  Dashboard ========= //
                if (!configureViewPrefs.getBoolean("DISABLED_APP_RATTING", false)) {
                    this.rateUsLayout.setVisibility(View.VISIBLE);
                } else {
                    this.rateUsLayout.setVisibility(View.GONE);
                }
                // A missing error key takes the else branch, the same as any error other than 0.
                if (this.accountData.has("error") && this.accountData.getString("error").equalsIgnoreCase("0")) {

                    if (!this.accountData.equals("")) {
                        TextView customer_name = findViewById(R.id.customer_name);
                        this.customerEmailText = findViewById(R.id.customer_email);
                        this.customerMobileText = findViewById(R.id.customer_mobile);
                        editCustomerButton = findViewById(R.id.edit_customer_detail);

                        // isLoggedIn is written as true together with whichever of name, mobile
                        // and email are non-empty. Empty or missing fields keep the values stored
                        // before, and those are what the views show.
                        SharedPreferences.Editor customerpreferences = customerPrefs.edit();
                        customerpreferences.putBoolean("isLoggedIn", true);

                        if (this.accountData.getJSONObject("account_data").has("name")
                                && !this.accountData.getJSONObject("account_data").getString("name").equalsIgnoreCase("")) {
                            customerpreferences.putString("customerName", accountData.getJSONObject("account_data").getString("name"));

                        }if (this.accountData.getJSONObject("account_data").has("mobile")
                                && !this.accountData.getJSONObject("account_data").getString("mobile").equalsIgnoreCase("")) {
                            customerpreferences.putString("customerMobile", accountData.getJSONObject("account_data").getString("mobile"));

                        }
                        if (this.accountData.getJSONObject("account_data").has("email")
                                && !this.accountData.getJSONObject("account_data").getString("email").equalsIgnoreCase("")) {
                            customerpreferences.putString("customerEmail", accountData.getJSONObject("account_data").getString("email"));

                        }
                        // apply updates memory at once, so the reads just below already return
                        // these values.
                        customerpreferences.apply();

                        String name = customerPrefs.getString("customerName", "");
                        String customerId = customerPrefs.getString("customerId", "");
                        String customerEmail = customerPrefs.getString("customerEmail", "");
                        String customerMobile = customerPrefs.getString("customerMobile", "");

                        customer_name.setText("" + name);
                        this.customerEmailText.setText(customerEmail);
                        this.customerMobileText.setText(customerMobile);

                        // Each field's view is made visible only when its text is non-empty, and
                        // the edit button appears only with a name.
                        if (!customer_name.getText().toString().equalsIgnoreCase("")) {
                            editCustomerButton.setVisibility(View.VISIBLE);
                            customer_name.setVisibility(View.VISIBLE);
                        }
                        if (!this.customerEmailText.getText().toString().equalsIgnoreCase("")) {
                            this.customerEmailText.setVisibility(View.VISIBLE);
                        }
                        if (!this.customerMobileText.getText().toString().equalsIgnoreCase("")) {
                            this.customerMobileText.setVisibility(View.VISIBLE);
                        }

                        String mobile_verify = "0";
                        if (this.accountData.getJSONObject("account_data").has("mobile_verify")) {
                            mobile_verify = this.accountData.getJSONObject("account_data").getString("mobile_verify");
                        }
                        String email_verify = "0";
                        if (this.accountData.getJSONObject("account_data").has("email_verify")) {
                            email_verify = this.accountData.getJSONObject("account_data").getString("email_verify");
                        }

                        //  --------  setting Notifications --------//
                        if (this.accountData.getJSONObject("account_data").has("notification")) {

                            // Notifications are rebuilt only when the array has entries; an empty
                            // or absent array leaves the cards from the previous reply.
                            if (this.accountData.getJSONObject("account_data").getJSONArray("notification").length() > 0) {

                                JSONArray notifications = this.accountData.getJSONObject("account_data").getJSONArray("notification");
                                showNotifications(notifications);
                            }
                        }

                        // -------------- setting total order for Customer Account ------------//
                        String totalOrder = (String) this.accountData.getJSONObject("account_data").get("total_order");
                        // total_order must arrive as a JSON string of digits such as "4". The cast
                        // needs a string and parseInt needs digits, and the count decides below
                        // whether the recent-order card is shown.
                        Integer totalOrderCount = Integer.parseInt(totalOrder);
                        this.totalOrderText.setText(String.valueOf(totalOrderCount));

                        // -------------- setting Reward Points for Customer Account ------------//
                        String reward_points = String.valueOf(this.accountData.getJSONObject("account_data").get("reward_points"));
                        // Shown as the server sent it: String.valueOf accepts both a number and a
                        // string.
                        this.rewardPointsText.setText(reward_points);

                        // -------------- setting Wallet Ammount for Customer Account ------------//

                        String wallet_amount = String.valueOf(this.accountData.getJSONObject("account_data").get("wallet_amount"));
                        String currencySymbol = "";
                        String stripAmount = "";

                        // wallet_amount must be an amount and a symbol separated by a space, and a
                        // value without a space has no second part to read. The first part with
                        // its commas removed is compared with PriceFormatter.toNumberString of the
                        // whole text. If they match, the first part is the amount, so 1,250.00 AED
                        // gives amount 1,250.00 and symbol AED; otherwise the order is taken as
                        // symbol then amount.
                        String[] ammountArry = wallet_amount.split(" ");
                        String stripped = ammountArry[0].replace(",", "");
                        if (stripped.equalsIgnoreCase(PriceFormatter.toNumberString(wallet_amount))) {
                            stripAmount = ammountArry[0];
                            currencySymbol = ammountArry[1];
                        } else {
                            stripAmount = ammountArry[1];
                            currencySymbol = ammountArry[0];
                        }

                        // The same 14 px span as defaultAmountText, so the symbol is smaller than
                        // the amount, which keeps its commas.
                        SpannableString content = new SpannableString(currencySymbol);
                        content.setSpan(new AbsoluteSizeSpan(14), 0, currencySymbol.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        this.walletAmountText.setText(TextUtils.concat(stripAmount, "", content));

                        // -------------- Setting Wishlist Items  ------------//
                        if (this.accountData.getJSONObject("account_data").has("total_wishlist")) {

                            // The badge shows whenever total_wishlist is present, even when it is
                            // 0, and updateCartBadge gets the value as a string.
                            this.wishlistBadge.setVisibility(View.VISIBLE);
                            MainActivity2.updateCartBadge(this.accountData.getJSONObject("account_data").getString("total_wishlist"), wishlistBadge);

                        } else {
                            this.wishlistBadge.setVisibility(View.GONE);
                        }

                        // -------------- setting Approve Reviews   ------------//

                        if (this.accountData.getJSONObject("account_data").has("review_status")) {

                            // With review_status absent nothing here changes. A value of 0 hides
                            // the reviews card; any other value shows it, with a badge when
                            // review_totals exists.
                            if (!this.accountData.getJSONObject("account_data").getString("review_status").equalsIgnoreCase("0")) {

                                findViewById(R.id.my_reviews_card).setVisibility(View.VISIBLE);

                                if (accountData.getJSONObject("account_data").has("review_totals")) {

                                    findViewById(R.id.revieweditem_badge).setVisibility(View.VISIBLE);//Setting Approved Items
                                    MainActivity2.updateCartBadge(this.accountData.getJSONObject("account_data").getString("review_totals"), (CircularTextView) findViewById(R.id.revieweditem_badge));

                                } else {
                                    findViewById(R.id.revieweditem_badge).setVisibility(View.GONE);//Setting Approved Items
                                }

                            } else {
                                findViewById(R.id.my_reviews_card).setVisibility(View.GONE);
                            }
                        }

                        //  --------  setting Warning Messages for Customer Account --------//
                        if (this.accountData.getJSONObject("account_data").has("warning") && !String.valueOf(this.accountData.getJSONObject("account_data").get("warning")).equalsIgnoreCase("")) {

                            // Any non-empty warning shows the card. closeWarningClickListener
                            // hides it until the next reply brings a warning again.
                            findViewById(R.id.warning_message_layout).setVisibility(View.VISIBLE);
                            TextView warning_message = findViewById(R.id.warning_message);
                            warning_message.setText(String.valueOf(this.accountData.getJSONObject("account_data").get("warning")));
                        } else {
                            if (findViewById(R.id.warning_message_layout).getVisibility() == View.VISIBLE) {
                                findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
                            }
                        }

                        //  --------  setting Recent Order Detail for Customer Account --------//

                        if (totalOrderCount > 0) {
                            // The card needs both a positive order count and a recent_order whose
                            // text is not []. An empty JSON array reads as [] through getString,
                            // so it hides the card.
                            if (!this.accountData.getJSONObject("account_data").getString("recent_order").equals("[]")) {

                                // getJSONObject needs recent_order to be an object from here on.
                                // setupOrderOptions reads the same object again through
                                // accountData.
                                final JSONObject recentOrder = this.accountData.getJSONObject("account_data").getJSONObject("recent_order");
                                //setting order cancel option
                                setupOrderOptions();
                                findViewById(R.id.recent_orderstatus_card).setVisibility(View.VISIBLE);

                                this.recentOrderStatusId = recentOrder.getString("order_status_id");

                                final String order_id = recentOrder.getString("order_id");

                                LinearLayout order_status_visible_layout = findViewById(R.id.recent_orderStatus_layout);

                                order_status_visible_layout.setClickable(true);

                                String addedDate = recentOrder.getString("date_added");

                                TextView order_date_added = findViewById(R.id.order_date_added);

                                order_date_added.setText(getResources().getString(R.string.place_order_date) + ": " + addedDate);

                                this.orderIdLink.setText(getResources().getString(R.string.order_id) + " " + order_id);
                                this.orderIdLink.setPaintFlags(orderIdLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                                // A self_process value other than 0 shows the self-processing
                                // card. Its button tag, order_id/telephone, is the text
                                // selfProcessClickListener splits.
                                if (recentOrder.has("self_process") && !recentOrder.getString("self_process").equalsIgnoreCase("0")) {
                                    //  --------  Redirect to Self Processing Orders Screen --------//
                                    findViewById(R.id.self_processing_layout).setVisibility(View.VISIBLE);
                                    TextView sel_prcss_btn = findViewById(R.id.self_prcss_btn);
                                    sel_prcss_btn.setTag(order_id + "/" + recentOrder.getString("telephone"));
                                    sel_prcss_btn.setOnClickListener(selfProcessClickListener);

                                    Animation animShake = AnimationUtils.loadAnimation(DashboardActivity.this, R.anim.shake_infinite);
                                    findViewById(R.id.arrow_anim).startAnimation(animShake);//Shake Animation for Arrow Down Image

                                } else {
                                    findViewById(R.id.self_processing_layout).setVisibility(View.GONE);
                                }
                                //=====================================================================//

                                final String[] rateVal = {""};

                                // Only a rating value of 1 shows the rating row, and its listeners
                                // are set again on each such reply. rateVal is a one-element array
                                // so that the rating and submit listeners, both anonymous classes,
                                // can share and change the chosen value while the local variable
                                // stays final.
                                if (recentOrder.has("rating") && recentOrder.getString("rating").equalsIgnoreCase("1")) {
                                    toggelRatingLayoutVisible(findViewById(R.id.order_rating));
                                    TextView otherSubmitRating = findViewById(R.id.submit_btn);
                                    otherSubmitRating.setTextColor(Color.parseColor(AppConfig.themeColor));
                                    TextView cancelRating = findViewById(R.id.cancel_btn);
                                    EmojiRatingBar ratingBar = findViewById(R.id.rating_rg1);
                                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                        // Only whole values 1 to 3 set rateVal and a toast text,
                                        // and a rating such as 2.5 is cut to 2 by the int cast. A
                                        // rating of 0.0 returns at once, before rateVal is
                                        // touched.
                                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                            ratingBar.setRating(rating);
                                            if (String.valueOf(rating).equalsIgnoreCase("0.0")) return;
                                            int value = (int) rating;
                                            String text = "";
                                            switch (value) {
                                                case 1://1 Star
                                                    rateVal[0] = "1";
                                                    text = getResources().getString(R.string.disappointed);
                                                    break;
                                                case 2://2 Stars
                                                    rateVal[0] = "2";
                                                    text = getResources().getString(R.string.iam_ok_with_my_order) + " " + codePointToString(DashboardActivity.this, 0x1F60D) + "!! " + codePointToString(DashboardActivity.this, 0x1F917);
                                                    break;
                                                case 3://3 Stars
                                                    rateVal[0] = "3";
                                                    text = getResources().getString(R.string.every_item_is_fantastic) + codePointToString(DashboardActivity.this, 0x1F4AF) + codePointToString(DashboardActivity.this, 0x1F44A) + codePointToString(DashboardActivity.this, 0x270C);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            if (rating > 0) {
                                                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
                                            } else {
                                                rateVal[0] = "";
                                            }
                                        }
                                    });
                                    // Reset to 0 after the listener is attached. If this fires the
                                    // listener, the 0.0 check returns at once, so rateVal stays
                                    // empty until the customer picks.
                                    ratingBar.setRating(0);

                                    otherSubmitRating.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Submitting needs a chosen rating. A rating of 3 also
                                            // starts the in-app review flow, and the row is hidden
                                            // at once without waiting for the reply.
                                            if (!rateVal[0].equalsIgnoreCase("")) {
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    jsonObject.put("order_id", order_id);
                                                    jsonObject.put("rating", rateVal[0]);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Built on the application context, unlike the other
                                                // requests here, which pass the activity.
                                                BackgroundTask task = new ApiRequestTask(DashboardActivity.this.getApplicationContext());
                                                task.execute("addOrderRating", jsonObject.toString());
                                                if (rateVal[0].equalsIgnoreCase("3")) {
                                                    feedbackHelper.launchReviewFlow();
                                                }
                                                toggleRatinglayouGone(findViewById(R.id.order_rating));
                                            } else {
                                                showToast(getResources().getString(R.string.please_select_emoji_for_rating));
                                            }

                                        }
                                    });
                                    cancelRating.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            toggleRatinglayouGone(findViewById(R.id.order_rating));
                                        }
                                    });

                                } else {
                                    if (findViewById(R.id.order_rating).getVisibility() == View.VISIBLE) {
                                        findViewById(R.id.order_rating).setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                findViewById(R.id.recent_orderstatus_card).setVisibility(View.GONE);
                            }
                        } else {
                            findViewById(R.id.recent_orderstatus_card).setVisibility(View.GONE);
                        }

                        // Both flags and the view model are reset to 0 first, so a reply missing
                        // either key leaves 0 rather than the previous reply's value.
                        this.returnableState = "0";
                        this.cancelableState = "0";
                        this.dashboardViewModel.updateStatuses("0", "0");
                        // Each flag becomes 1 only for the value 1, in any case. The view model
                        // gets a second update only when at least one of the two keys is present.
                        if (this.accountData.getJSONObject("account_data").has("returnable_order")
                                || this.accountData.getJSONObject("account_data").has("cancelable_order")) {

                            if (this.accountData.getJSONObject("account_data").has("returnable_order")
                                    && this.accountData.getJSONObject("account_data").getString("returnable_order").equalsIgnoreCase("1")) {
                                this.returnableState = "1";
                            } else {
                                this.returnableState = "0";
                            }

                            if (this.accountData.getJSONObject("account_data").has("cancelable_order")
                                    && this.accountData.getJSONObject("account_data").getString("cancelable_order").equalsIgnoreCase("1")) {
                                this.cancelableState = "1";
                            } else {
                                this.cancelableState = "0";
                            }
                            this.dashboardViewModel.updateStatuses(this.returnableState, this.cancelableState);
                        }

                        // newsletter must be numeric text for parseInt. showNewsletter then sets
                        // the switch without firing newsletterListener.
                        String newsletter = String.valueOf(this.accountData.getJSONObject("account_data").get("newsletter"));
                        this.newsletterStatus = Integer.parseInt(newsletter);
                        showNewsletter(this.newsletterStatus);
                        DoduaeApplication application = app;
                        AppEventsLogger analyticsInitializer = AppEventsLogger.newLogger(this, (String) null);
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

                        application.getTracker();
                        String newValue = String.valueOf(this.newsletterStatus);

                        if (customerMobile != null && customerMobile.length() > 6
                                && !customerMobile.contains("+971") && !customerMobile.contains("00971")) {

                            customerMobile = customerMobile.substring(1);

                        }

                        // Both follow-up requests go out on every successful account reply, so
                        // each resume reloads them, and loadViewHistory restarts paging at page 1.
                        loadViewHistory();
                        loadPurchasedProducts();

                        // When recent_order is an empty array, getJSONObject throws here. The
                        // catch then skips the tracking request, while everything above has
                        // already been applied.
                        if (this.accountData.getJSONObject("account_data").getJSONObject("recent_order").has("order_id")) {
                            recentOrderId = this.accountData.getJSONObject("account_data").getJSONObject("recent_order").getString("order_id");
                            String orderId = this.accountData.getJSONObject("account_data").getJSONObject("recent_order").getString("order_id");

                            // The recentOrderId set here is what the order detail and tracking
                            // listeners send.
                            callTrackOrderAPi(recentOrderId);
                        }

                    }
                } else {
                    // The logged-out look is shown first. A redirect to customerLogin then opens
                    // login while redirectCount is 0 or 1. From the third failure on, when the
                    // count is 2, the activity finishes. A reply without that redirect while the
                    // count is below 2 asks the server to log out with sessionJson.
                    showLoggedOutState();

                    //Auto Logout Functionality
                    if (redirectCount < 2 && this.accountData.has("redirect")
                            && this.accountData.getString("redirect").equalsIgnoreCase("customerLogin")) {
                        redirectCount++;//Increament Redirect Count
                        Intent i = new Intent(DashboardActivity.this, LoginRegisterActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);

                    } else if (redirectCount >= 2) {
                        finish();
                    } else {
                        //======= Loggedout Customer , if Redirect key not contain by Response ========//
                        // -------- This is the Auto Logout Functionality for Customer Account -------
                        new ApiRequestTask(DashboardActivity.this).execute("customerLogout", sessionJson.toString());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dismissProgressDialog();
    }

    /**
     * Takes the first entry of activities as the current status and shows its action text, with
     * HTML tags turned to plain text, and its date. The clock image gets an oval background filled
     * and stroked in one color. An error of 1 leaves the previous text, and any exception, such as
     * a missing activities array, is caught and dropped.
     */
    public void getOrderTrackingResponse(String jsonString) {
        try {
            // response is a field that several handlers here overwrite with their own reply.
            this.response = new JSONObject(jsonString);

            // A missing error key counts as success here.
            if (!this.response.has("error") || !this.response.getString("error").equalsIgnoreCase("1")) {
                JSONArray trackData = this.response.getJSONArray("activities");
                if (trackData.length() > 0) {
                    JSONObject currentStatus = trackData.getJSONObject(0);

                    String desObj = currentStatus.has("action") ? "" + Html.fromHtml(currentStatus.getString("action")) : "";
                    String dateObj = currentStatus.has("date_added") ? currentStatus.getString("date_added") : "";

                    dateText.setText(dateObj);
                    descriptionText.setText(desObj);
                    ResourcesCompat.getDrawable(getResources(), android.R.drawable.btn_star, null);
                    int bgColor = Color.parseColor("#4dc247");
                    int backgroundColor = Color.parseColor("#4dc247");
                    GradientDrawable gradient = new GradientDrawable();
                    gradient.setColor(backgroundColor);
                    // setStroke(2, ...) draws a 2 px border. Fill and stroke use the same color,
                    // so the border blends into the fill.
                    gradient.setShape(GradientDrawable.OVAL); // for circular shape
                    gradient.setStroke(2, bgColor); // circular border

                    clockImage.setBackground(gradient); // set background drawable to ImageView
                }
            }

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Handles a first history page. An error or an empty list hides the whole history section.
     * Otherwise it builds a fresh layout manager and StickyProductAdapter and clears
     * isLoadingHistory. The new adapter replaces the old one, so pages loaded before are dropped.
     */
    public void getViewHistoryResponse(String jsonString) {
        if (this.historyProgressBar.getVisibility() == View.VISIBLE) {
            this.historyProgressBar.setVisibility(View.GONE);
        }
        try {
            this.response = new JSONObject(jsonString);

            if (this.response.has("error") && this.response.getString("error").equalsIgnoreCase("1")) {
                findViewById(R.id.history_layout).setVisibility(View.GONE);
            } else if (this.response.has("products") && this.response.getJSONArray("products").length() > 0) {
                findViewById(R.id.history_layout).setVisibility(View.VISIBLE);
                JSONArray productArrya = this.response.getJSONArray("products");
                StickyHeaderGridLayoutManager mLayoutManager = new StickyHeaderGridLayoutManager();
                // The sticky header offset, in pixels, comes from the big_text_size dimension.
                mLayoutManager.headerOffset = getResources().getDimensionPixelSize(R.dimen.big_text_size);

                // The recycler's minimum height is the scroll view's current height, which reads 0
                // before the first layout pass.
                int layoutheight = findViewById(R.id.nestScroll).getHeight();
                historyRecycler.setMinimumHeight(layoutheight);
                // NoRemoveItemAnimator reports removals as finished at once instead of animating
                // them out.
                this.historyRecycler.setItemAnimator(new NoRemoveItemAnimator());

                this.historyRecycler.setLayoutManager(mLayoutManager);
                this.historyAdapter = null;
                this.historyAdapter = new StickyProductAdapter(this,PriceFormatter.toDisplayList(productArrya), app);
                this.historyRecycler.setNestedScrollingEnabled(true);
                this.historyRecycler.setAdapter(this.historyAdapter);
                historyRecycler.addOnScrollListener(historyScrollListener);
                // Cleared only on this branch; an error or empty reply leaves isLoadingHistory as
                // it was.
                this.isLoadingHistory = false;
            } else {
                findViewById(R.id.history_layout).setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one more page to the adapter built by getViewHistoryResponse, so that adapter must
     * already exist. getJSONArray runs before the has check, so a reply without products goes to
     * the catch. isLoadingHistory is cleared only when the page has products, so an empty page
     * stops further page requests.
     */
    public void getViewHistoryResponseLazyLoad(String jsonString) {
        if (this.historyProgressBar.getVisibility() == View.VISIBLE) {
            this.historyProgressBar.setVisibility(View.GONE);
        }
        try {
            this.response = new JSONObject(jsonString);
            JSONArray productArrya = this.response.getJSONArray("products");

            if (this.response.has("products")) {
                if (this.response.getJSONArray("products").length() > 0) {
                    historyAdapter.addSections(PriceFormatter.toDisplayList(productArrya));
                    this.isLoadingHistory = false;
                }
            }

        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Sets HomeActivity.selfProcessingSuccess to true on error 0 and otherwise leaves it
     * unchanged. It then broadcasts the raw reply and that flag to selfProcessingReceiver
     * listeners in this process. A reply without error throws JSONException, and nothing is
     * broadcast.
     */
    public void selfProcessingResponse(String jsonString) {
        try {
            if (new JSONObject(jsonString).getString("error").equalsIgnoreCase("0")) {
                HomeActivity.selfProcessingSuccess = true;
            }
            Intent intent = new Intent("selfProcessingReceiver");
            intent.putExtra("selfPrResult", jsonString);
            intent.putExtra("switchDialoge", HomeActivity.selfProcessingSuccess);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Forwards the raw reply on the same selfProcessingReceiver action under a different extra
     * key, with hostClassName naming this activity as the sender.
     */
    public void selfVerificationResponse(String jsonString) {
        Intent intent = new Intent("selfProcessingReceiver");
        intent.putExtra("selfVerificationResult", jsonString);
        intent.putExtra("hostClassName", "DashboardActivity");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The response text is not read; the account is simply requested again so the dashboard
     * redraws. Unlike onResume, no progress dialog or token goes with it.
     */
    @Override
    public void selfPrResponse(String response) {
        JSONObject json = new JSONObject();
        try {
            json.put("width", HomeActivity.screenWidth);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        new ApiRequestTask(this).execute("getCustomerAccount", json.toString());
    }

    /**
     * Restarts the app after a language reply, whatever it contains. finishAffinity closes this
     * task's activities, then SplashScreen starts with an empty CreateNewCategoryList extra.
     */
    public void languageResponse(String response) {
        try {
            Intent i = new Intent(getBaseContext(), SplashScreen.class);
            i.putExtra("CreateNewCategoryList", "");
            ActivityCompat.finishAffinity(this);
            finish();
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly when error is not 0 or the reply cannot be parsed.
     */
    public void likeProductResponse(String jsonString) {
        try {
            if (!new JSONObject(jsonString).getString("error").equalsIgnoreCase("0")) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        throw null;
    }

    public void getLikedProductsResponseLazyLoad(String response) {
        throw null;
    }

    /**
     * Opens account info with the usual CLEAR_TOP and SINGLE_TOP flags.
     */
    public void redirectToAccountInfo(View view) {
        Intent i = new Intent(DashboardActivity.this, AccountinfoActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Opens ReturnData with the same flag pair as the other screens.
     */
    public void viewReturnData(View view) {
        Intent intent = new Intent(DashboardActivity.this, ReturnData.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * A message key means success. The WriteReview dialog is dismissed if present, a success
     * dialog appears, purchased products reload so the review card updates, and the message is
     * toasted. Otherwise the error text is toasted, and a reply with neither key ends in the
     * catch.
     */
    public void writeProductReviewResponse(String response) {
        Toast toast;
        try {
            MainActivity2.dismissLoadingDialog();
            JSONObject json = new JSONObject(response);
            if (json.has("message")) {

                // Whatever is found under the tag WriteReview must be a DialogFragment for the
                // cast below.
                Fragment frag = getSupportFragmentManager().findFragmentByTag("WriteReview");//WriteReview Fragment
                if (frag != null) {
                    ((DialogFragment) frag).dismiss();
                }

                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getResources().getString(R.string.congratulations))
                        .setContentText(getResources().getString(R.string.review_will_approve_you_got_points));
                dialog.show();

                //Load Purchased product from Api
                loadPurchasedProducts();

                toast = Toast.makeText(this, "" + json.getString("message"), Toast.LENGTH_LONG);
                toast.show();
            } else {
                toast = Toast.makeText(this, "" + json.getString("error"), Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * error and message must both be present, or the catch skips everything, including the switch.
     * A newsletter value in the reply replaces the stored status; without one the switch returns
     * to the last known state. For example, subscribing from 0 with a reply that lacks newsletter
     * turns the switch back off.
     */
    public void setNewsletterResponse(String jsonString) {
        try {
            this.response = new JSONObject(jsonString);
            String error = this.response.getString("error");
            String msg = this.response.getString("message");
            if (this.response.has("newsletter")) newsletterStatus = this.response.getInt("newsletter");
            showNewsletter(newsletterStatus);
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.toString();
        }
    }

    /** The switch shows the store's newsletter value (1 on) without sending it back. */
    public void showNewsletter(int state) {
        // Removing the listener first is what keeps setChecked from reaching newsletterListener
        // and sending a request or opening the unsubscribe dialog.
        newsLetterSwitch.setOnCheckedChangeListener(null);
        newsLetterSwitch.setChecked(state == 1);
        newsLetterSwitch.setOnCheckedChangeListener(newsletterListener);
    }

    // Subscribing sends newsletter 1 straight away. Unsubscribing first asks; No turns the switch back on.
    public final CompoundButton.OnCheckedChangeListener newsletterListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            if (checked) {
                sendNewsletter(1);
                return;
            }
            // The dialog is not cancelable, so it closes only through Yes or No, and each of those
            // resolves the switch.
            final Dialog dialog = new Dialog(DashboardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custome_exit_dialoge);
            ((TextView) dialog.findViewById(R.id.dialoge_message)).setText(R.string.are_you_sure_want_to_unsubscribe_newsletter);
            dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    sendNewsletter(0);
                }
            });
            dialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // No restores the switch through showNewsletter, so turning it back on sends
                    // no subscribe request.
                    showNewsletter(1);
                }
            });
            dialog.show();
        }

        // The request body is only the newsletter key, 1 to subscribe and 0 to unsubscribe.
        private void sendNewsletter(int state) {
            try {
                new ApiRequestTask(DashboardActivity.this).execute("setNewsletter", new JSONObject().put("newsletter", state).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * An error of 1 or an empty productData hides the review card and sets tab 2's badge to 0.
     * Otherwise one product is picked at random for the card, and the badge shows how many
     * products there are. Any exception is caught, which also skips the badge update.
     */
    public void getPurchasedProductResponse(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            String getCount = "0";
            if (json.getString("error").equalsIgnoreCase("1") || json.getJSONArray("productData").length() <= 0) {
                if (this.reviewViewStub != null) {
                    this.reviewViewStub.setVisibility(View.GONE);
                }
                getCount = "0";
            } else {
                JSONArray jsonArrProduct = json.getJSONArray("productData");
                // The expression reduces to floor(random × length), an index from 0 to length − 1;
                // with 4 products a random value of 0.8 gives 3. A single product always gets
                // index 0.
                int randomIndex = jsonArrProduct.length() > 1 ? (int) Math.floor((Math.random() * ((jsonArrProduct.length() - 1) - 0 + 1)) + 0) : 0;
                JSONObject jsonProduct = jsonArrProduct.getJSONObject(randomIndex);
                showPurchasedProduct(jsonArrProduct, jsonProduct);
                getCount = "" + jsonArrProduct.length();
            }
            AppUtils.setTabBadge(2, getCount);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Fills the review card with one product, while the counts cover the whole array. The subtitle
     * shows how many items are waiting, and the heading shows the sum of every item's points, so
     * items worth 10, 20 and 5 show 35. Nothing happens when reviewViewStub is null.
     */
    public final void showPurchasedProduct(JSONArray providerArray, JSONObject product) throws JSONException {
        if (this.reviewViewStub != null) {
            // Making the stub visible inflates its layout the first time, which must happen before
            // the findViewById calls below can find the card's views.
            this.reviewViewStub.setVisibility(View.VISIBLE);

            String product_id = product.optString("product_id");
            String model = product.optString("model");
            String name = product.optString("name");
            String image = product.optString("image");
            String point_info = product.optString("point_info");

            int points = product.optInt("points");
            //Calculating Points (If Multiple Items available)
            int rewardPoints = 0;
            for (int i = 0; i < providerArray.length(); i++) {

                rewardPoints = rewardPoints + providerArray.getJSONObject(i).optInt("points");
            }

            LinearLayout productImageLayout = findViewById(R.id.productImageLayout);
            // The image box and the image both use a square of screen width ÷ 2.9, cut to an int,
            // so a 1080 px screen gives 372 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    (int) (HomeActivity.screenWidth / 2.9), (int) (HomeActivity.screenWidth / 2.9));
            productImageLayout.setLayoutParams(layoutParams);

            ImageView productImage = findViewById(R.id.productImage);
            LinearLayout.LayoutParams layParms = new LinearLayout.LayoutParams(
                    (int) (HomeActivity.screenWidth / 2.9), (int) (HomeActivity.screenWidth / 2.9));
            productImage.setLayoutParams(layParms);
            ImageLoader.loadImage(productImage, image, (int) (HomeActivity.screenWidth / 2.9), (int) (HomeActivity.screenWidth / 2.9));

            TextView productName = findViewById(R.id.productName);
            productName.setText(name);

            TextView name_text_view = findViewById(R.id.title);
            name_text_view.setText(getResources().getString(R.string.hi) + " " + customerPrefs.getString("customerName", "") + ",");

            TextView subnamemodel = findViewById(R.id.sub_title);
            // The item count is wrapped in a font tag and run through Html.fromHtml to color and
            // bold it.
            subnamemodel.setText(Html.fromHtml(getResources().getString(R.string.you_have) + " <font color=#ea0000><b>" + providerArray.length() + " " + getResources().getString(R.string.item) + "</b></font> " + getResources().getString(R.string.to_review)));

            TextView subnamemodel1 = findViewById(R.id.sub_heading);
            subnamemodel1.setText(Html.fromHtml(getResources().getString(R.string.review_all_product_and_get_upto) + " <font color=#24A405><b>" + rewardPoints + " " + getResources().getString(R.string.points) + "</b></font>"));

            Button reviewBtn = findViewById(R.id.review_btn);
            MainActivity2.applyButtonTheme(reviewBtn, AppConfig.themeColor);

            // The review button and the card itself get different listeners; both hold the whole
            // array and the chosen product's id.
            reviewBtn.setOnClickListener(new DashboardItemClickListener(this, providerArray, product_id));
            reviewViewStub.setOnClickListener(new CategoryClickListener2(this, providerArray, product_id));
        }
    }

    /**
     * On error 0 it stores the cart count and updates tab 3's badge. It also closes a visible
     * options dialog, reloads an open cart fragment, shows a success dialog and tracks the event
     * onResult prepared, so onResult must have run first. total must start with the count followed
     * by a space: 3 items gives 3.
     */
    public void addToCartResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            MainActivity2.dismissLoadingDialog();
            if (ProductGridAdapter.progressDialog != null) {
                ProductGridAdapter.progressDialog.dismiss();
            }
            if (json.getString("error").equalsIgnoreCase("0")) {
                String cartTotal = json.getString("total");
                cartTotal = cartTotal.substring(0, cartTotal.indexOf(" "));
                SharedPreferences.Editor cartEditor = this.getSharedPreferences("customerData", MODE_PRIVATE).edit();
                cartEditor.putString("cartItems", cartTotal);
                cartEditor.apply();

                // The badge reads back the value just written; apply makes it visible to that read
                // at once.
                AppUtils.setTabBadge(3, getSharedPreferences("customerData", MODE_PRIVATE).getString("cartItems", "0"));

                if (getSupportFragmentManager().findFragmentByTag("productOptions") != null
                        && getSupportFragmentManager().findFragmentByTag("productOptions").isVisible()) {
                    ((ProductOptionsDialog) getSupportFragmentManager().findFragmentByTag("productOptions")).dismiss();
                }
                // A fragment tagged cart is assumed to be a CartFragment.
                CartFragment cartFragment = (CartFragment) this.getSupportFragmentManager().findFragmentByTag("cart");
                if (cartFragment != null) {
                    cartFragment.loadCart();
                }
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getResources().getString(R.string.success))
                        .setContentText(getResources().getString(R.string.product_added_cart_successfully_))
                        .show();
                productFilter.track(this, app);
            } else {
                showCustomToast(
                        getResources().getString(R.string.error),getResources().getString(R.string.cannot_added));
            }

        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Runs whatever the reply says. It removes the customer keys from customerData and toasts the
     * logout message. It then switches the layout through getCustomerAccountResponse, which also
     * closes the progress dialog, and stops a running countdown.
     */
    public void customerLogoutResponse(String jsonString) {
        AppConfig.isResponseReceived = true;
        try {

            DoduaeApplication application = app;
            AppEventsLogger analyticsInitializer = AppEventsLogger.newLogger(this, (String) null);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            application.getTracker();

            SharedPreferences customerInfo = getSharedPreferences("customerData", MODE_PRIVATE);
            String customerId = customerInfo.getString("customerId", "");
            String customerName = customerInfo.getString("customerName", "");

            SharedPreferences.Editor customerPrefernces = getSharedPreferences("customerData", MODE_PRIVATE).edit();
            customerPrefernces.remove("customerName");
            customerPrefernces.remove("customerMobile");
            customerPrefernces.remove("customerEmail");
            customerPrefernces.remove("customerId");
            customerPrefernces.remove("cartItems");
            customerPrefernces.remove("isLoggedIn");
            customerPrefernces.remove("returnItems");
            customerPrefernces.apply();
            showToast(getString(R.string.logout_msg));//Logout_successfully

            //Switch the screen to the logged out state
            getCustomerAccountResponse("logout");

            //Check if cancellation timer is running
            if (CountdownSeconds.getInstance()!=null){
                // remainingSeconds is reset to 0 so that selfProcessClickListener opens its dialog
                // instead of the wait toast.
                CountdownSeconds.getInstance().cancel();
                CountdownSeconds.remainingSeconds = 0;
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Re-broadcasts the reply on aboutUsReceiver to receivers in this process. The parse into
     * accountData comes first, so malformed text throws and nothing is broadcast.
     */
    public void getInformationResponse(String jsonString) {

        try {
            accountData = new JSONObject(jsonString);

            Intent intent = new Intent("aboutUsReceiver");
            intent.putExtra("aboutUsData", jsonString);
            LocalBroadcastManager.getInstance(DashboardActivity.this).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads recent_order from accountData, so it must run after getCustomerAccountResponse has
     * stored the reply. A cancelable value of 1 shows the options button, whose click opens
     * CancelOrderFragment with the order id and the cancel_reasons array as text; any other value,
     * or none, hides it. The click handler keeps this call's recentOrder, and a missing
     * cancel_reasons ends that click in the catch without a dialog.
     */
    public final void setupOrderOptions() throws JSONException {

        final JSONObject recentOrder = accountData.getJSONObject("account_data").getJSONObject("recent_order");
        orderOptionsButton = findViewById(R.id.order_options_btn);

        if (recentOrder.optString("cancelable").equalsIgnoreCase("1")) {

            orderOptionsButton.setVisibility(View.VISIBLE);
            orderOptionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        final FragmentManager fragmentManager = getSupportFragmentManager();
                        DialogFragment fragment = new CancelOrderFragment();
                        fragment.setCancelable(true);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", recentOrder.getString("order_id").toString());
                        bundle.putString("cancelReasons", recentOrder.getJSONArray("cancel_reasons").toString());
                        fragment.setArguments(bundle);
                        fragment.show(fragmentManager, "cancelOrder");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            orderOptionsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only a successful reply reaches the screen, as a toast of its message; errors and malformed
     * replies show nothing.
     */
    public void addOrderRatingResponse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.getString("error").equalsIgnoreCase("0")) {
                showToast(jsonObject.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only order_id under the getOrderTracking action, with no width, unlike the account
     * request.
     */
    public void callTrackOrderAPi(String order_id) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", order_id);
            BackgroundTask task = new ApiRequestTask(this);
            task.execute("getOrderTracking", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here an absent error key means success, the reverse of the handlers that test for error 0.
     * On success the message is toasted, the cancellation is tracked and the activity restarts
     * from its own intent, with its original extras, so onCreate and onResume rebuild everything.
     * Both paths need message, or the catch skips the toast.
     */
    public void cancelOrderResponse(String jsonString) {
        MainActivity2.dismissLoadingDialog();
        Toast toast = null;
        try {
            JSONObject object = new JSONObject(jsonString);
            if (!object.has("error")) {

                toast = Toast.makeText(this.getApplicationContext(), object.getString("message"), Toast.LENGTH_LONG);
                toast.show();
                PriceFormatter.trackCancelledOrder(DashboardActivity.this,app,object);
                Intent intent = getIntent();
                // overridePendingTransition(0, 0) around finish and start, together with
                // NO_ANIMATION, suppresses the exit and enter animations.
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            } else {
                toast = Toast.makeText(this.getApplicationContext(), object.getString("message"), Toast.LENGTH_LONG);
                toast.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
