/*
 * Builds and drives the account dashboard screen in its host HomeActivity, switching between a
 * signed-in layout and a login/register prompt according to the "isLoggedIn" flag in the
 * "customerData" preferences. onResume registers dashboardReceiver for local broadcasts and calls
 * refreshLoginState, which requests the customer account when online; loadUI then parses that
 * account JSON to fill counters, badges, notifications, the recent-order card and the newsletter
 * switch. From there it starts follow-up requests for order tracking, viewed-product history and
 * purchased products awaiting review. Results of other requests arrive through dashboardReceiver,
 * which routes each broadcast to one parser by its extra key. State is shared through fields such
 * as loggedIn, accountData, recentOrderId and the history paging pair historyPage/loadingMore, and
 * through static flags on HomeActivity, AppConfig and CountdownSeconds.
 */
package app.cart2

import android.animation.Animator
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.HashSet

import quateren.opencart.doduae.AccountinfoActivity
import quateren.opencart.doduae.AddrBookActivity
import quateren.opencart.doduae.CategoryActivity
import quateren.opencart.doduae.HomeActivity
import quateren.opencart.doduae.LoginRegisterActivity
import quateren.opencart.doduae.MyReviewsDetailActivity
import quateren.opencart.doduae.MyWishlistActivity
import quateren.opencart.doduae.MyorderActivity
import quateren.opencart.doduae.NotificationActivity
import quateren.opencart.doduae.PointsAndTransactions
import quateren.opencart.doduae.R
import quateren.opencart.doduae.ServicesActivity
import quateren.opencart.doduae.TrackOrderActivity
import quateren.opencart.doduae.ViewMyOrderActivity
import quateren.opencart.doduae.adapters.stickyadapter.files.StickyHeaderGridLayoutManager
import quateren.opencart.doduae.analytics.DoduaeApplication
import quateren.opencart.doduae.custom.CircularTextView
import quateren.opencart.doduae.custom.dialoge.SweetAlertDialog
import quateren.opencart.doduae.custom.ratingbar.EmojiRatingBar
import quateren.opencart.doduae.settings.SettingsActivity

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.ui.AppUtils
import app.ui.ServiceInfoSheet
import app.ui.MainActivity2
import app.network.ApiRequestTask
import app.network.BackgroundTask
import config.AppConfig
import quateren.opencart.doduae.help.CustomerHelpMenuFrag
import util.PriceFormatter
import app.ui.ImageLoader
import inapp.review.InAppReviewHelper
import app.timer.CountdownSeconds
import productlist.StickyProductAdapter
import quateren.opencart.doduae.shareviewmodel.SharedViewModel

import zendesk.answerbot.AnswerBotEngine
import zendesk.chat.ChatEngine
import zendesk.core.AnonymousIdentity
import zendesk.core.Identity
import zendesk.core.Zendesk
import zendesk.messaging.Engine
import zendesk.messaging.MessagingActivity
import zendesk.support.SupportEngine

/**
 * Dashboard fragment whose onCreate casts the host activity to HomeActivity, so most listeners
 * here assume that host and use homeActivity with !!.
 */
class CustomerDashboardFragment : HeaderFragment() {
    /**
     * Set in onCreateView; every later view lookup searches it, so any method that reads it before
     * the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    /**
     * Created lazily in loadUI when the account response reports an error, shown while the logout
     * request runs, and dismissed when the logoutData broadcast arrives.
     */
    var loadingDialog: Dialog? = null
    /**
     * Forces the first successful account load to fetch purchased products (and history when
     * flagged) even when userVisibleHint is false; cleared after that first load.
     */
    var firstLoad = true
    /**
     * Window width in pixels, taken in onCreate; sent as "width" with each account, history and
     * purchased-product request, and used to size the review card image.
     */
    var screenWidth = 0

    // recent order
    lateinit var orderDateView: TextView
    lateinit var orderDescriptionView: TextView
    lateinit var clockImage: ImageView
    /**
     * Created in onCreateView; its review flow is launched only when the top order rating "3" is
     * submitted.
     */
    var ratingHelper: InAppReviewHelper? = null

    // order detail
    lateinit var orderDetailBtn: TextView
    /**
     * Set by loadUI from recent_order.order_id; the view-order and track-order listeners pass it
     * on, so a tap before the first account load sends a null "orderId" extra.
     */
    var recentOrderId: String? = null
    /**
     * Taken from recent_order.order_status_id; the track-order listener adds it to the intent only
     * when it is not null.
     */
    var recentOrderStatusId: String? = null
    lateinit var orderIdLink: TextView
    lateinit var recentOrderLayout: LinearLayout
    lateinit var totalOrderCountView: TextView
    lateinit var rewardPointsView: TextView
    lateinit var walletAmountView: TextView

    // API Loading views
    lateinit var historyRecycler: RecyclerView
    lateinit var historyProgress: ProgressBar

    // Loading More
    var loadingMore = false
    /**
     * Page number sent with "getViewHistory"; loadViewHistory resets it to 1 and the scroll
     * listener increments it before each further request.
     */
    var historyPage = 1

    /**
     * Shown by loadUI unless the "configureView" preference DISABLED_APP_RATTING is true.
     */
    var rateUsLayout: RelativeLayout? = null

    // SnackBar
    var snackbar: Snackbar? = null
    /**
     * "1" or "0" as decided by loadUI from account_data.returnable_order; passed to the help menu
     * and pushed to the shared view model, and null until the first account load.
     */
    var returnableOrderState: String? = null
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity sees
     * the same order statuses pushed by loadUI and showLoggedOutState.
     */
    lateinit var viewModel: SharedViewModel
    lateinit var app: DoduaeApplication
    lateinit var reviewBadge: CircularTextView
    lateinit var wishlistBadge: CircularTextView
    /**
     * Read from "isLoggedIn" with default false in onCreateView, refreshLoginState,
     * onHiddenChanged and onResume, so after the first read it is always true or false.
     */
    var loggedIn: Boolean? = null
    /**
     * Last parsed account response; setupCancelOption reads recent_order from it, so loadUI
     * assigns it before calling that method.
     */
    var accountData: JSONObject? = null
    /**
     * Account "newsletter" value parsed as an int; showNewsletter treats only 1 as subscribed.
     */
    var newsletterState: Int = 0
    lateinit var newsSwitch: SwitchCompat
    var newsletterData: String? = null
    var cancelOrderData: String? = null
    /**
     * Scratch field overwritten by several response parsers; each parser reads it only right after
     * assigning it.
     */
    var responseJson: JSONObject? = null
    lateinit var customerNameView: TextView
    lateinit var customerEmailView: TextView
    lateinit var customerMobileView: TextView
    /**
     * Rebuilt from page one on each history response and appended to by the lazy-load parser;
     * showLoggedOutState empties its sections.
     */
    var historyAdapter: StickyProductAdapter? = null
    /**
     * The three contact fields are re-read from customerPrefs after loadUI stores the non-empty
     * values of the account response.
     */
    var customerName: String? = null
    var customerEmail: String? = null
    var customerMobile: String? = null

    // ToolBar
    lateinit var appBar: AppBarLayout

    // SharePF
    lateinit var customerPrefs: SharedPreferences
    /**
     * "configureView" preferences; loadUI reads the rating-disable flag from them.
     */
    lateinit var configPrefs: SharedPreferences
    var prefsEditor: SharedPreferences.Editor? = null
    /**
     * "0.00" followed directly by a small "AED" span, built once in onCreate and shown before
     * account data arrives and again after logout.
     */
    lateinit var defaultWalletText: CharSequence
    lateinit var offlineHelpMenu: TextView
    lateinit var offlineChatBtn: TextView
    lateinit var offlineCallBtn: TextView
    lateinit var contactUsLayout: RelativeLayout
    lateinit var contactUsBtn: TextView
    lateinit var helpMenu: TextView
    lateinit var whatsappHelpBtn: TextView
    lateinit var loginLayout: LinearLayout
    lateinit var loginRegisterLayout: LinearLayout
    lateinit var welcomeLayout: RelativeLayout
    /**
     * Shown by the scroll listener once the page is scrolled past half the signed-in header,
     * hidden again when tapped or scrolled back.
     */
    var floatingButton: FloatingActionButton? = null
    lateinit var myReviewsCard: RelativeLayout
    lateinit var logoutLayout: View
    /**
     * Host activity cast in onCreate; intents, dialogs and API tasks use it as their context.
     */
    var homeActivity: HomeActivity? = null
    lateinit var notificationsBadge: CircularTextView
    lateinit var orderOptionsBtn: TextView
    lateinit var langChangeButton: Button
    lateinit var scrollView: NestedScrollView
    /**
     * Container of the purchased-product review card; showReviewCard makes it visible and
     * getPurchasedProductResponse hides it when there is nothing to review.
     */
    var welcomeStub: ViewStub? = null
    lateinit var totalOrderLayout: LinearLayout
    lateinit var rewardPointsLayout: LinearLayout
    lateinit var walletLayout: LinearLayout
    lateinit var totalAmountBtn: TextView
    lateinit var rewardPointsBtn: TextView
    lateinit var totalOrderBtn: TextView

    /**
     * Opens the in-app messaging screen: an anonymous identity is set on the SDK first, then the
     * activity is started with the answer bot, chat and support engines and the bot label and
     * avatar from resources.
     */
    val chatListener = OnClickListener {
        val activity = getActivity()
        val user: Identity = AnonymousIdentity.Builder()
            .withNameIdentifier("")
            .withEmailIdentifier("")
            .build()
        Zendesk.INSTANCE.setIdentity(user)
        val answerBotEngine: AnswerBotEngine = AnswerBotEngine.engine()
        val supportEngine: Engine = SupportEngine.engine()
        val chatEngine: ChatEngine = ChatEngine.engine()
        MessagingActivity.builder()
            .withBotLabelStringRes(R.string.my_bot_name)
            .withBotAvatarDrawable(R.drawable.zui_ic_default_avatar_16)
            .withEngines(answerBotEngine, chatEngine, supportEngine)
            .show(activity)
    }

    /**
     * Shows ContactUsSheet through a fresh fragment transaction on the activity's fragment
     * manager; the sheet can be dismissed by the user.
     */
    val contactUsListener = OnClickListener {
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        val contactUsSheet = ContactUsSheet(getActivity())
        contactUsSheet.setCancelable(true)
        contactUsSheet.show(transaction, "contactus")
    }

    /**
     * Passes the current returnable and cancelable states to the help menu under the keys as they
     * are spelled; both are null until loadUI has processed an account response.
     */
    val helpListener = OnClickListener {
        val fragmentManager = requireActivity().supportFragmentManager
        val fragmentCustomerHelpFrag = CustomerHelpMenuFrag()
        fragmentCustomerHelpFrag.setCancelable(true)
        val args = Bundle()
        args.putString("return_able_order_state", returnableOrderState)
        args.putString("canceable_order_sttus", cancelableOrderState)
        fragmentCustomerHelpFrag.setArguments(args)
        fragmentCustomerHelpFrag.show(fragmentManager, "customerHelpFrag")
    }

    /**
     * "1" or "0" as decided by loadUI from account_data.cancelable_order.
     */
    var cancelableOrderState: String? = null
    /**
     * ACTION_DIAL only opens the dialer with the number from resources filled in, so no call
     * permission is involved and the user still places the call.
     */
    val callListener = OnClickListener {
        val dialNumber = requireActivity().getResources().getString(R.string.dod_phone_number)
        val callIntent =
            Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", dialNumber, null))
        startActivity(callIntent)
    }

    /**
     * Delegates to the host activity, which must be a HomeActivity for the !! to pass.
     */
    val whatsappListener = OnClickListener {
        homeActivity!!.openWhatsapp()
    }

    /**
     * Runs before onCreateView and prepares what it needs: the host reference, preferences, the
     * default wallet text and the screen width; all of it is done before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        homeActivity = getActivity() as HomeActivity?
        app = requireActivity().getApplication() as DoduaeApplication
        customerPrefs =
            homeActivity!!.getSharedPreferences("customerData", Context.MODE_PRIVATE)

        // Configure View switch preference
        configPrefs = requireActivity().getSharedPreferences(
            "configureView",
            Context.MODE_PRIVATE
        )
        // AbsoluteSizeSpan(16) sizes the currency at 16 pixels across its whole length;
        // concatenating with an empty separator gives "0.00AED" with only the code shrunk.
        val defaultWalletAmount = "0.00"
        val walletText = "AED"
        val spannableAmount = SpannableString(walletText)
        spannableAmount.setSpan(
            AbsoluteSizeSpan(16), 0, walletText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        defaultWalletText = TextUtils.concat(defaultWalletAmount, "", spannableAmount)
        // getSize fills the point with the display size in pixels; only the x value is kept as
        // screenWidth.
        val size = Point()
        homeActivity!!.getWindowManager().defaultDisplay.getSize(size)
        screenWidth = size.x
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflates the layout, binds every view and listener, and picks the signed-in or signed-out
     * layout from preferences; the account data itself is loaded later, when onResume calls
     * refreshLoginState.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val window = requireActivity().getWindow()
        // The status bar and several widgets are tinted with AppConfig.themeColor, which
        // Color.parseColor must accept as a colour string.
        window.setStatusBarColor(Color.parseColor(AppConfig.themeColor))
        rootView = inflater.inflate(R.layout.fragment_customer_dashboard, container, false)
        appBar = rootView.findViewById(R.id.appbar)!!
        loggedIn = customerPrefs.getBoolean("isLoggedIn", false)
        val colorCode = AppConfig.themeColor
        val color = Color.parseColor(colorCode)
        val alpha = Math.round(Color.alpha(color) * 150.0f)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val newColor = Color.argb(alpha, red, green, blue)

        // SRC_ATOP paints the derived colour over the header background only where that drawable
        // is opaque.
        rootView.findViewById<View>(R.id.header)!!.getBackground()
            .setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP)
        ratingHelper = InAppReviewHelper(getActivity())
        welcomeLayout = rootView.findViewById(R.id.welcome_layout)!!
        loginLayout = rootView.findViewById(R.id.dashboard_login_layout)!!
        customerNameView = rootView.findViewById(R.id.customer_name)!!
        customerEmailView = rootView.findViewById(R.id.customer_email)!!
        customerMobileView = rootView.findViewById(R.id.customer_mobile)!!
        customerNameView.setOnClickListener(accountClickListener)
        customerEmailView.setOnClickListener(accountClickListener)
        customerMobileView.setOnClickListener(accountClickListener)
        loginRegisterLayout = rootView.findViewById(R.id.login_register)!!
        // The tag becomes the "selectTabNo" extra in loginClickListener: "0" here and on the login
        // button, "1" on the register button.
        loginRegisterLayout.setTag("0")
        loginRegisterLayout.setOnClickListener(loginClickListener)
        totalOrderLayout = rootView.findViewById(R.id.totalOrder_layout)!!
        rewardPointsLayout = rootView.findViewById(R.id.reward_points_layout)!!
        walletLayout = rootView.findViewById(R.id.wallet_amount_layout)!!
        totalAmountBtn = rootView.findViewById(R.id.totalAmount_count_btn)!!
        rewardPointsBtn = rootView.findViewById(R.id.totalPoints_count_btn)!!
        totalOrderBtn = rootView.findViewById(R.id.totalOrder_count_btn)!!

        // Wallet Amount
        walletAmountView = rootView.findViewById(R.id.totalAmount_count)!!

        // Rewards
        rewardPointsView = rootView.findViewById(R.id.totalPoints_count)!!
        totalOrderCountView = rootView.findViewById(R.id.totalOrder_count)!!
        val privacyPolicy = rootView.findViewById<TextView>(R.id.privacy_policy)!!
        privacyPolicy.setOnClickListener(privacyClickListener)

        // Listener or Contents
        walletAmountView.setText(defaultWalletText)
        totalOrderLayout.setOnClickListener(orderClickListener)
        rewardPointsLayout.setOnClickListener(pointsClickListener)
        walletLayout.setOnClickListener(transactionsListener)
        totalAmountBtn.setOnClickListener(transactionsListener)
        walletAmountView.setOnClickListener(transactionsListener)
        rewardPointsBtn.setOnClickListener(pointsClickListener)
        rewardPointsView.setOnClickListener(pointsClickListener)
        totalOrderBtn.setOnClickListener(orderClickListener)
        totalOrderCountView.setOnClickListener(orderClickListener)

        val fragmentActivity = requireActivity()
        // Scoped to the activity rather than the fragment, so the statuses are shared with other
        // fragments of HomeActivity.
        val viewModelProvider = ViewModelProvider(fragmentActivity)
        viewModel = viewModelProvider.get(SharedViewModel::class.java)
        val trackOrderBtn = rootView.findViewById<TextView>(R.id.track_order_btn)!!
        trackOrderBtn.setOnClickListener(trackOrderClickListener)
        orderDateView = rootView.findViewById(R.id.date)!!
        clockImage = rootView.findViewById(R.id.circle_clock_img)!!
        orderDescriptionView = rootView.findViewById(R.id.description)!!
        orderIdLink = rootView.findViewById(R.id.orderId_link)!!
        orderDetailBtn = rootView.findViewById(R.id.order_detail_btn)!!
        recentOrderLayout = rootView.findViewById(R.id.recent_orderStatus_layout)!!
        orderDetailBtn.setOnClickListener(viewOrderClickListener)
        orderIdLink.setOnClickListener(viewOrderClickListener)
        recentOrderLayout.setOnClickListener(viewOrderClickListener)
        rootView.findViewById<ImageButton>(R.id.warning_message_cross)!!
            .setOnClickListener(warningCloseListener)
        val rateusButton = rootView.findViewById<TextView>(R.id.rate_us_playstore)!!
        rateusButton.setOnClickListener(rateClickListener)
        rateUsLayout = rootView.findViewById(R.id.rateus_playstore_layout)
        // Stored for the review card; getPurchasedProductResponse and showReviewCard check it for
        // null before use.
        welcomeStub = rootView.findViewById(R.id.review_ViewStub)
        historyRecycler = rootView.findViewById(R.id.history_recyclerview)!!
        val historyTitle = rootView.findViewById<TextView>(R.id.history_title)!!
        historyTitle.setTextColor(Color.parseColor(AppConfig.themeColor))
        historyProgress = rootView.findViewById(R.id.load_history_progressbar)!!
        // MULTIPLY mixes the theme colour into the spinner drawable.
        val historyProgressBar =
            historyProgress.getIndeterminateDrawable()
        historyProgressBar.setColorFilter(
            Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.MULTIPLY
        )
        scrollView = rootView.findViewById(R.id.nestScroll)!!
        logoutLayout = rootView.findViewById(R.id.dashboard_logout_layout)!!
        val loginButton = rootView.findViewById<TextView>(R.id.login_btn)!!
        loginButton.setTag("0")
        loginButton.setOnClickListener(loginClickListener)
        val registerButton = rootView.findViewById<TextView>(R.id.register_btn)!!
        registerButton.setTag("1")
        registerButton.setOnClickListener(loginClickListener)
        val MsgText = rootView.findViewById<TextView>(R.id.msg_text)!!
        // The offline message and office hours are static fields on HomeActivity rendered as HTML;
        // null or empty values leave the layout's own text.
        if (HomeActivity.offlineMessage != null && !HomeActivity.offlineMessage!!.equals(
                "",
                ignoreCase = true
            )
        ) {
            MsgText.setText(
                Html.fromHtml(HomeActivity.offlineMessage)
            )
        }
        val offlineTimming = rootView.findViewById<TextView>(R.id.office_timeing_offline_user)!!
        if (HomeActivity.officeTimings != null && !HomeActivity.officeTimings!!.equals(
                "",
                ignoreCase = true
            )
        ) {
            offlineTimming.setText(
                Html.fromHtml(HomeActivity.officeTimings)
            )
        }
        val aboutButton = rootView.findViewById<TextView>(R.id.about_us_txt)!!
        aboutButton.setOnClickListener(aboutClickListener)

        whatsappHelpBtn = rootView.findViewById(R.id.whatsapp_help)!!
        whatsappHelpBtn.setOnClickListener(whatsappListener)
        // WhatsApp help and offline chat buttons appear only when the matching AppConfig switches
        // are on.
        if (AppConfig.whatsappEnabled)
            whatsappHelpBtn.setVisibility(View.VISIBLE)
        else
            whatsappHelpBtn.setVisibility(View.GONE)

        val notifications = rootView.findViewById<TextView>(R.id.notificatons)!!
        notifications.setOnClickListener(notificationsClickListener)
        notificationsBadge = rootView.findViewById(R.id.notifications_badge)!!
        offlineHelpMenu = rootView.findViewById(R.id.offline_help_menu)!!
        helpMenu = rootView.findViewById(R.id.help_menu)!!
        contactUsLayout = rootView.findViewById(R.id.contact_us_layout)!!
        contactUsBtn = rootView.findViewById(R.id.contact_us_btn)!!
        offlineCallBtn = rootView.findViewById(R.id.offline_call_customerService)!!
        offlineChatBtn = rootView.findViewById(R.id.offline_chat_customercare)!!
        contactUsLayout.setOnClickListener(contactUsListener)
        contactUsBtn.setOnClickListener(contactUsListener)
        helpMenu.setOnClickListener(helpListener)
        offlineHelpMenu.setOnClickListener(helpListener)
        if (AppConfig.chatEnabled)
            offlineChatBtn.setVisibility(View.VISIBLE)
        else
            offlineChatBtn.setVisibility(View.GONE)
        offlineCallBtn.setOnClickListener(callListener)
        offlineChatBtn.setOnClickListener(chatListener)
        floatingButton =
            rootView.findViewById<View>(R.id.floating_action_button) as FloatingActionButton
        // Moves focus to the notification cards and scrolls to them only when they are off screen,
        // then hides the button.
        floatingButton!!.setOnClickListener(OnClickListener {
            val views = scrollView
            val descendantView = rootView.findViewById<View>(R.id.notification_layout)!!
            descendantView.requestFocus()
            val hitRect = Rect()
            // getHitRect gives the scroll view's bounds; getLocalVisibleRect then overwrites that
            // rect and returns false when no part of the notification layout is visible.
            views.getHitRect(hitRect)
            // Scroll to the notifications when they are not on screen
            if (!descendantView.getLocalVisibleRect(hitRect)) {
                // Posting to a Handler on the main looper runs the scroll after the current click
                // handling; inside the lambda this is the fragment.
                Handler().post(ScrollToViewTask(this, descendantView, views))
            }
            floatingButton!!.hide()
        })
        // Threshold is half the measured height of the signed-in header; for a header measured at
        // 600 px, scrollY 301 shows the button and 300 hides it.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val loginLayout_Height = loginLayout.getHeight()
            val originalHeight = loginLayout.getMeasuredHeight()
            val itemHeight = loginLayout.getMeasuredHeight() / 2
            val floatingButton = floatingButton
            if (scrollY > itemHeight) {
                floatingButton!!.show()
            } else {
                floatingButton!!.hide()
            }
        })

        val reviewButton = rootView.findViewById<TextView>(R.id.my_reviews_txt)!!
        reviewButton.setOnClickListener(reviewsClickListener)
        val settings = rootView.findViewById<TextView>(R.id.settings_txt)!!
        settings.setOnClickListener(settingsClickListener)
        reviewBadge = rootView.findViewById(R.id.revieweditem_badge)!!
        myReviewsCard = rootView.findViewById(R.id.my_reviews_card)!!
        wishlistBadge = rootView.findViewById(R.id.wishlisth_badge)!!
        val wishlistBtn = rootView.findViewById<TextView>(R.id.wishlist_txt)!!
        wishlistBtn.setOnClickListener(wishlistClickListener)
        val viewAllOrder = rootView.findViewById<TextView>(R.id.view_all_order_title)!!
        viewAllOrder.setOnClickListener(orderClickListener)
        newsSwitch = rootView.findViewById(R.id.news_letter_switch)!!
        newsSwitch.setOnCheckedChangeListener(newsletterListener)
        val aboutUsTxt = rootView.findViewById<TextView>(R.id.dsb_about_us_txt)!!
        aboutUsTxt.setOnClickListener(aboutClickListener)
        // Anything other than TRUE, including null, gives the signed-out layout; the signed-in
        // branch only swaps visibilities and leaves data loading to onResume.
        if (loggedIn != java.lang.Boolean.TRUE) {
            showLoggedOutState()
        } else {
            appBar.setVisibility(View.VISIBLE)
            loginLayout.setVisibility(View.VISIBLE)
            loginRegisterLayout.setVisibility(View.GONE)
            logoutLayout.setVisibility(View.GONE)
        }
        langChangeButton = rootView.findViewById(R.id.lang_change_txt)!!
        // Theme applied before the listener; the listener opens the language dialog.
        MainActivity2.applyButtonTheme(langChangeButton, AppConfig.themeColor)
        langChangeButton.setOnClickListener(languageClickListener)
        return rootView
    }

    /**
     * Forwards the tapped view's tag ("0" or "1") as "selectTabNo"; CLEAR_TOP with SINGLE_TOP
     * reuses a running LoginRegisterActivity and removes activities above it instead of stacking a
     * new one.
     */
    val loginClickListener = OnClickListener { v ->
        val selectTabNo = v.getTag().toString()
        val loginIntent = Intent(homeActivity, LoginRegisterActivity::class.java)
        loginIntent.putExtra("selectTabNo", selectTabNo)
        loginIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(loginIntent)
    }

    /**
     * OnClick Listener on Cards
     */
    val orderClickListener = OnClickListener {
        // Orders list; every navigation listener below uses the same CLEAR_TOP and SINGLE_TOP
        // flags so repeated taps do not pile up copies of the target activity.
        val orderIntent = Intent(homeActivity, MyorderActivity::class.java)
        orderIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(orderIntent)
    }
    /**
     * Points and transactions open the same activity; it is told apart only by whether the
     * "Points" or the "Transactions" extra is set to "1".
     */
    val pointsClickListener = OnClickListener {
        val pointsIntent =
            Intent(homeActivity, PointsAndTransactions::class.java)
        pointsIntent.putExtra("Points", "1")
        pointsIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(pointsIntent)
    }
    val transactionsListener = OnClickListener {
        val transactionIntent =
            Intent(homeActivity, PointsAndTransactions::class.java)
        transactionIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        transactionIntent.putExtra("Transactions", "1")
        startActivity(transactionIntent)
    }

    /**
     * OnClick Listener on Account Side*
     */
    val accountClickListener = OnClickListener {
        // Name, email and mobile texts all open account info without extras;
        // changePasswordListener opens the same screen with "changePasswordAcc".
        val accountIntent = Intent(homeActivity, AccountinfoActivity::class.java)
        accountIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(accountIntent)
    }
    /**
     * Used by the "homepage" notification type to return through the host's back handling.
     */
    val backClickListener = OnClickListener { homeActivity!!.onBackPressed() }
    val settingsClickListener = OnClickListener {
        val settingsIntent: Intent = Intent(homeActivity, SettingsActivity::class.java)
        settingsIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(settingsIntent)
    }

    /**
     * Side Menu Listener
     */
    val categoryClickListener = OnClickListener { v ->
        val container = (v.getTag() as String).split("/", limit = 3)
        // Tag format is "id/path/name" split into at most three parts, so the name keeps any
        // further slashes: "deals/deals/A/B" gives id "deals" and name "A/B"; a tag with fewer
        // than two slashes throws here.
        val id = container[0]
        val path = container[1]
        var categoryName = container[2]
        // The literal "empty" stands for no category name and is sent as an empty string.
        if (categoryName.equals("empty", ignoreCase = true)) {
            categoryName = ""
        }
        val intent: Intent?
        val preferences = requireActivity()
            .getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE)
        val isFlatView = preferences.getBoolean("isOfferGridView", false)
        if (isFlatView) {
            intent = Intent(getActivity(), CategoryActivity::class.java)
        } else {
            intent = Intent(getActivity(), CategoryActivity::class.java)
        }
        intent.putExtra("ID", id)
        intent.putExtra("CATEGORY_NAME", categoryName)
        intent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(intent)
    }
    /**
     * Same target as accountClickListener, with the extra "changePasswordAcc" set to "1".
     */
    val changePasswordListener = OnClickListener {
        val accountIntent = Intent(homeActivity, AccountinfoActivity::class.java)
        accountIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        accountIntent.putExtra("changePasswordAcc", "1")
        startActivity(accountIntent)
    }
    /**
     * Opens the address book; reached only through the "address" notification type.
     */
    val addressClickListener = OnClickListener {
        val addressIntent = Intent(homeActivity, AddrBookActivity::class.java)
        addressIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(addressIntent)
    }
    /**
     * Reached from the reviews row and from the "review" notification type.
     */
    val reviewsClickListener = OnClickListener {
        val reviewsIntent: Intent = Intent(homeActivity, MyReviewsDetailActivity::class.java)
        reviewsIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(reviewsIntent)
    }
    /**
     * Opens the notification list; the unread badge is recounted in onResume.
     */
    val notificationsClickListener = OnClickListener {
        val notificationIntent =
            Intent(homeActivity, NotificationActivity::class.java)
        notificationIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(notificationIntent)
    }
    /**
     * Reached from the wishlist row and the "wishlist" notification type.
     */
    val wishlistClickListener = OnClickListener {
        val wishlistIntent = Intent(homeActivity, MyWishlistActivity::class.java)
        wishlistIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(wishlistIntent)
    }

    /***
     * Order View detail start
     */
    val viewOrderClickListener = OnClickListener {
        // Sends whatever recentOrderId holds at tap time; the recent-order card is only shown
        // after loadUI has set it.
        val viewOrderIntent =
            Intent(homeActivity, ViewMyOrderActivity::class.java)
        viewOrderIntent.putExtra("orderId", recentOrderId)
        viewOrderIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(viewOrderIntent)
    }

    /***
     * Track Order View Detail Start
     */
    val trackOrderClickListener = OnClickListener {
        // Uses getActivity() instead of homeActivity as context; the status extra is added only
        // when the recent order supplied one.
        val trackOrderIntent = Intent(getActivity(), TrackOrderActivity::class.java)
        trackOrderIntent.putExtra("orderId", recentOrderId)
        if (recentOrderStatusId != null) trackOrderIntent.putExtra(
            "order_status",
            recentOrderStatusId
        )
        trackOrderIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(trackOrderIntent)
    }

    /**
     * Privacy policy sheet
     */
    val privacyClickListener = OnClickListener {
        // The info sheet gets the "path" value "3" and the privacy policy title as arguments and
        // is shown on the fragment manager of this fragment.
        val serviceBundle = Bundle()
        serviceBundle.putString("path", "3")
        serviceBundle.putString(
            "title",
            requireActivity().getResources().getString(R.string.privacy_policy)
        )
        val serviceSheet = ServiceInfoSheet()
        serviceSheet.setArguments(serviceBundle)
        serviceSheet.setCancelable(true)
        serviceSheet.show(getFragmentManager()!!, "serviceFrag")
    }

    val aboutClickListener = OnClickListener {
        val aboutIntent = Intent(homeActivity, ServicesActivity::class.java)
        aboutIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(aboutIntent)
    }
    /**
     * Only hides the warning banner; the next account load shows it again if the response still
     * carries a warning.
     */
    val warningCloseListener = OnClickListener { rootView.findViewById<View>(R.id.warning_message_layout)!!.setVisibility(View.GONE) }
    /**
     * RatingDialog.showIfNeeded receives the activity and its fragment manager and decides itself
     * whether to show anything.
     */
    val rateClickListener = OnClickListener {
        val fragment_rating = requireActivity().getSupportFragmentManager()
        RatingDialog.showIfNeeded(getActivity(), fragment_rating)
    }

    /**
     * Kept as a named class so the dialog code can reach the fragment's activity and resources.
     */
    val languageClickListener = LanguageClickListener(this)

    /**
     * Opens SelfProcessingFragment for the order in the button tag, which loadUI writes as
     * "orderId/telephone", unless another order's countdown is still running.
     */
    val selfProcessListener = OnClickListener { v ->
        val parts = (v.getTag() as String).split("/")
        // Example: tag "1001/0501234567" gives order "1001" and mobile "0501234567"; the two are
        // passed as "order_id" and "customer_mobile".
        val orderId = parts[0]
        val customerMobile = parts[1]
        val fragmentManager = requireActivity().getSupportFragmentManager()
        val selfProcessingSheet = SelfProcessingFragment()
        selfProcessingSheet.setCancelable(true)
        val args = Bundle()
        args.putString("customer_mobile", customerMobile)
        args.putString("order_id", orderId)
        // Any exception from the timer lookup is only logged, so the branching below still runs on
        // the current value of CountdownSeconds.remainingSeconds.
        try {
            if (CountdownSeconds.getInstance() != null) {
                CountdownSeconds.getInstance()
            }
            Log.i("MyOrderActivity_Seconds", CountdownSeconds.remainingSeconds.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // While an OTP countdown runs, only the same order may reopen the dialog
        if (orderId.equals(MainActivity2.pendingMessage, ignoreCase = true) && CountdownSeconds.remainingSeconds != 0) {
            HomeActivity.selfProcessingDialogOpen = true
            args.putBoolean("switchDialoge", true)
        } else {
            // Example: pendingMessage "1001" with 42 seconds left; tapping order "1002" shows a
            // toast that asks to wait 42 seconds and returns without opening the sheet.
            if (!orderId.equals(MainActivity2.pendingMessage, ignoreCase = true) && CountdownSeconds.remainingSeconds != 0) {
                (getActivity() as HomeActivity).showColoredToast(
                    getResources().getString(R.string.info),
                    "Please wait for " + CountdownSeconds.remainingSeconds + " "
                            + getResources().getString(R.string.seconds) + "\n"
                            + getResources().getString(R.string.otp_already_sent)
                )
                return@OnClickListener
            }
            // With no countdown left, the sheet opens in its normal mode and the global open flag
            // is cleared.
            HomeActivity.selfProcessingDialogOpen = false
            args.putBoolean("switchDialoge", false)
        }
        selfProcessingSheet.setArguments(args)
        selfProcessingSheet.show(fragmentManager, "self_processing")
    }

    /*****
     * MyReviews Items dialog start
     */
    fun openReviewDialog(orderId: String, reviewItems: JSONArray) {
        // Uses the parent fragment manager; the order id travels under the key "product_id" and
        // the review items as a JSON string.
        val dialogfragmentManager = getParentFragmentManager()
        val dialogfragmentTransaction = dialogfragmentManager.beginTransaction()
        val myReviewItems = ReviewItemsFragment()
        val args = Bundle()
        args.putString("product_id", orderId.toString())
        args.putString("reviewItems", reviewItems.toString())
        myReviewItems.setArguments(args)
        myReviewItems.setCancelable(true)
        myReviewItems.show(dialogfragmentTransaction, "review_Items")
    }

    /**
     * Fills the recent-order status line from the first tracking activity; any parse or view error
     * is swallowed, leaving the previous text.
     */
    fun getOrderTrackingResponse(result: String?) {
        try {
            responseJson = JSONObject(result)
            val errorMsg = responseJson!!.optString("error")
            // Proceeds when "error" is absent or anything other than "1"; a missing "activities"
            // array then throws and ends in the catch.
            if (!responseJson!!.has("error") || !responseJson!!.getString("error")
                    .equals("1", ignoreCase = true)
            ) {
                val activities = responseJson!!.getJSONArray("activities")
                // Only index 0 is read, so the first activity in the array is the one shown.
                if (activities.length() > 0) {
                    val recentOrder = activities.getJSONObject(0)
                    var comment = ""
                    if (recentOrder.has("action")) {
                        // fromHtml followed by toString keeps the text of the action and drops its
                        // markup.
                        comment =
                            Html.fromHtml(recentOrder.getString("action")).toString()
                    }
                    var date_added = ""
                    if (recentOrder.has("date_added")) {
                        date_added = recentOrder.getString("date_added")
                    }
                    orderDateView.setText(date_added)
                    orderDescriptionView.setText(comment)
                    ResourcesCompat.getDrawable(getResources(), android.R.drawable.btn_star, null)
                    val solidColor = "#4dc247"
                    val solidCOLOR = Color.parseColor(solidColor)
                    val strokeColor = "#4dc247"
                    val colorStrokeColor = Color.parseColor(strokeColor)
                    // Oval with fill and 2 px stroke in the same colour, used as the clock icon's
                    // background once a status is shown.
                    val shape = GradientDrawable()
                    shape.setColor(colorStrokeColor)
                    shape.setShape(GradientDrawable.OVAL)
                    shape.setStroke(2, solidCOLOR)
                    clockImage.setBackground(shape)
                }
            }
        } catch (e: Exception) {
            val errorMsg = e.toString()
        }
    }

    /**
     * Picks one purchased product for the review card and reports how many products await review;
     * any exception, including a missing "error" key, is swallowed and leaves the badge unchanged.
     */
    fun getPurchasedProductResponse(result: String?) {
        try {
            val responseJson = JSONObject(result)
            val reviewPoint: String
            // Both checks must pass: error not "1" and a non-empty "productData"; otherwise the
            // card is hidden and the count is "0".
            if (!responseJson.getString("error").equals("1", ignoreCase = true)
                && responseJson.getJSONArray("productData").length() > 0
            ) {
                val latestPurchasedProduct = responseJson.getJSONArray("productData")
                var i = 0
                if (latestPurchasedProduct.length() > 1) {
                    val max = latestPurchasedProduct.length() - 1
                    // Uniform pick over all indices: for 4 products max is 3 and floor(random × 4)
                    // gives 0 to 3; a single product keeps index 0.
                    i = Math.floor(Math.random() * (max - 0 + 1) + 0).toInt()
                }
                val lastProductData = latestPurchasedProduct.getJSONObject(i)
                // Show Product card
                showReviewCard(latestPurchasedProduct, lastProductData)
                // The count, not the points, becomes the badge value.
                reviewPoint = "" + latestPurchasedProduct.length()
            } else {
                val stub = welcomeStub
                if (stub != null) {
                    stub.setVisibility(View.GONE)
                }
                reviewPoint = "0"
            }
            AppUtils.updateBadge(2, reviewPoint)
        } catch (e: Exception) {
            val errorMsg = e.toString()
        }
    }

    /**
     * First-page history handler: it hides the spinner, hides the history block on error or no
     * products, and otherwise builds a fresh layout manager and adapter from the products.
     */
    fun getViewHistoryResponse(result: String?) {
        if (historyProgress.getVisibility() == View.VISIBLE) {
            historyProgress.setVisibility(View.GONE)
        }
        try {
            responseJson = JSONObject(result)
            // Error "1" hides the whole history block without touching the existing adapter.
            if (responseJson!!.has("error") && responseJson!!.getString("error")
                    .equals("1", ignoreCase = true)
            ) {
                rootView.findViewById<View>(R.id.history_layout)!!.setVisibility(View.GONE)
            } else {
                if (responseJson!!.has("products") && responseJson!!.getJSONArray("products")
                        .length() > 0
                ) {
                    rootView.findViewById<View>(R.id.history_layout)!!.setVisibility(View.VISIBLE)
                    val viewHistoryArray = responseJson!!.getJSONArray("products")
                    // A new layout manager and adapter replace any earlier ones, so the list
                    // restarts from the first page's data.
                    val fourColumns = StickyHeaderGridLayoutManager()
                    fourColumns.headerOffset =
                        getResources().getDimensionPixelSize(R.dimen.big_text_size)
                    val viewHeight = rootView.findViewById<View>(R.id.nestScroll)!!.getHeight()
                    // Gives the list at least the scroll view's current height.
                    historyRecycler.setMinimumHeight(viewHeight)
                    historyRecycler.setItemAnimator(HistoryItemAnimator())
                    historyRecycler.setLayoutManager(fourColumns)
                    historyAdapter = null
                    historyAdapter = StickyProductAdapter(
                        getActivity(),
                        PriceFormatter.toDisplayList(viewHistoryArray), app
                    )
                    historyRecycler.setNestedScrollingEnabled(true)
                    historyRecycler.setAdapter(historyAdapter)
                    // Registers the paging listener; loadingMore is cleared so it may ask for the
                    // next page.
                    historyRecycler.addOnScrollListener(historyScrollListener)
                    loadingMore = false
                } else {
                    rootView.findViewById<View>(R.id.history_layout)!!.setVisibility(View.GONE)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Next-page handler: appends products to the existing adapter's sections and clears
     * loadingMore only when the page had products.
     */
    fun getViewHistoryResponseLazyLoad(result: String?) {
        if (historyProgress.getVisibility() == View.VISIBLE) {
            historyProgress.setVisibility(View.GONE)
        }
        try {
            responseJson = JSONObject(result)
            // Reads "products" before the has() check, so a response without it throws
            // JSONException and is only logged.
            val products = responseJson!!.getJSONArray("products")
            if (responseJson!!.has("products") && responseJson!!.getJSONArray("products")
                    .length() > 0
            ) {
                val productData = PriceFormatter.toDisplayList(products)
                historyAdapter!!.addSections(productData)
                loadingMore = false
            }
        } catch (ex: JSONException) {
            val errorMsg = ex.toString()
            ex.printStackTrace()
        }
    }

    /**
     * Re-reads the login flag and, when online, either requests the account or shows the
     * signed-out layout; offline it shows a persistent snackbar whose retry calls this method
     * again.
     */
    fun refreshLoginState() {
        loggedIn = customerPrefs.getBoolean("isLoggedIn", false)
        // Any visible offline snackbar is dismissed once the network is back.
        if (MainActivity2.networkAvailable) {
            if (loggedIn != null && loggedIn as Boolean) {
                fetchCustomerAccount()
            } else {
                loadUI("logout")
            }
            if (snackbar != null) {
                if (snackbar!!.isShownOrQueued) {
                    snackbar!!.dismiss()
                }
            }
        } else {
            // Closes the shared loading dialog so it does not stay up behind the offline snackbar.
            MainActivity2.dismissLoadingDialog()
            showSnackbar(
                rootView,
                requireActivity().getResources().getString(R.string.err_no_internet)
            )
        }
    }

    /**
     * Tracking Order API start
     */
    fun callTrackOrderAPi(order_id: String?) {
        // Sends "getOrderTracking" with the order id; the task also receives this fragment.
        try {
            val params = JSONObject()
            params.put("order_id", order_id)
            val requestTask: ApiRequestTask = ApiRequestTask(getActivity(), this)
            requestTask.execute(*arrayOf("getOrderTracking", params.toString()))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /*****
     * Cancel Order start
     */
    fun cancelOrderResponse(result: String?) {
        // The loading dialog is closed first so it goes away even if parsing fails.
        MainActivity2.dismissLoadingDialog()
        try {
            val responseJson = JSONObject(result)
            // The mere presence of "error", whatever its value, counts as failure; both branches
            // toast "message", and only success records the cancellation and reloads the
            // dashboard.
            if (responseJson.has("error")) {
                Toast.makeText(
                    getActivity(),
                    responseJson.getString("message"),
                    Toast.LENGTH_LONG
                )
                    .show()
            } else {
                Toast.makeText(
                    getActivity(),
                    responseJson.getString("message"),
                    Toast.LENGTH_LONG
                )
                    .show()
                // Reloading through refreshLoginState brings the recent-order card and cancel
                // button up to date.
                PriceFormatter.trackCancelledOrder(getActivity(), app, responseJson)
                refreshLoginState()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /*****
     * Getting Customer Account response start
     */
    fun getCustomerAccountResponse(accountResponse: String?) {
        // Hands the raw response to loadUI; a null response leads to the signed-out layout there.
        loadUI(accountResponse)
    }

    /*******
     * View history call start
     */
    fun loadViewHistory() {
        // Always restarts at page one and shows the spinner, which the history handlers hide
        // again.
        try {
            historyProgress.setVisibility(View.VISIBLE)
            historyPage = 1
            val width = JSONObject()
            width.put("width", screenWidth)
            width.put("page", historyPage)
            ApiRequestTask(getActivity()).execute(*arrayOf("getViewHistory", width.toString()))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /*****
     * Get Purchased product call  start
     */
    fun loadPurchasedProducts() {
        // Request body with page 1, the screen width and "path" 1; a put failure is logged and the
        // request is still sent.
        val productListJson = JSONObject()
        try {
            productListJson.put("page", 1)
            productListJson.put("width", screenWidth)
            productListJson.put("path", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ApiRequestTask(homeActivity).execute(*arrayOf("getPurchasedProduct", productListJson.toString()))
    }

    /**
     * Runs when the fragment is shown again after being hidden: shows or clears the offline
     * snackbar and reloads the review card if another screen asked for it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (!MainActivity2.networkAvailable) {
                showSnackbar(
                    rootView,
                    requireActivity().getResources().getString(R.string.err_no_internet)
                )
            } else {
                if (snackbar != null) {
                    if (snackbar!!.isShownOrQueued) {
                        snackbar!!.dismiss()
                    }
                }
                loggedIn = customerPrefs.getBoolean("isLoggedIn", false)
                if (loggedIn != null && loggedIn as Boolean) {
                    val context = requireActivity()
                    val application = app
                    AppEventsLogger.newLogger(context)
                    FirebaseAnalytics.getInstance(context)
                    application.getTracker()
                    val mobileNumberFirebase = customerMobile
                    val value = newsletterState.toString()
                    mobileNumberFirebase?.apply {
                        if (length > 6
                            && !contains("+971") && !contains("00971")
                        ) {
                            substring(1)
                        }
                    }
                }
            }
            // The flag is cleared before the request, so one pending refresh triggers exactly one
            // reload.
            if (AppConfig.reviewRefreshPending) {
                AppConfig.reviewRefreshPending = false
                loadPurchasedProducts()
            }
        }
    }

    /**
     * Routes local broadcasts of action "CustmoerDashboardResponseReceiver" to one handler,
     * checking the extra keys in a fixed order and stopping at the first key present.
     */
    val dashboardReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Handles the responses broadcast by the API tasks.
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                // getExtras() is dereferenced with !! here, so a matching intent without extras
                // throws.
                if (intent.getExtras()!!.containsKey("newsLetterData")) {
                    newsletterData = intent.getStringExtra("newsLetterData")
                    setNewsletter(newsletterData)
                } else if (intent.getExtras()!!.containsKey("logoutData")) {
                    // The logout payload is not parsed; any logoutData broadcast resets the screen
                    // to the signed-out layout and closes the loading dialog opened for the logout
                    // request.
                    intent.getStringExtra("logoutData")
                    loadUI("logout")
                    if (loadingDialog != null && loadingDialog!!.isShowing()) {
                        loadingDialog!!.dismiss()
                    }
                } else if (intent.getExtras()!!.containsKey("cancelOrderData")) {
                    cancelOrderData = intent.getStringExtra("cancelOrderData")
                    cancelOrderResponse(cancelOrderData)
                } else if (intent.getExtras()!!.containsKey("ViewHistoryData")) {
                    getViewHistoryResponse(intent.getStringExtra("ViewHistoryData"))
                } else if (intent.getExtras()!!
                        .containsKey("ViewHistoryLazyLoad")
                ) {
                    getViewHistoryResponseLazyLoad(intent.getStringExtra("ViewHistoryLazyLoad"))
                } else if (intent.getExtras() != null && intent.getExtras()!!
                        .containsKey("getPurchasedProduct")
                ) {
                    getPurchasedProductResponse(intent.getStringExtra("getPurchasedProduct"))
                } else if (intent.getExtras() != null && intent.getExtras()!!
                        .containsKey("writeReviewResponse")
                ) {
                    writeProductReviewResponse(intent.getStringExtra("writeReviewResponse"))
                }
            }
        }
    }

    /***
     * Load user Account after *
     * @param accountResponse
     */
    fun loadUI(accountResponse: String?) {
        // Central account handler with three outcomes: a valid response while signed in fills the
        // dashboard; a parsed response whose "error" is not "0" starts a logout; null, "logout" or
        // a signed-out flag shows the signed-out layout.
        try {
            // The signed-in layout is switched on before the JSON is parsed, so a JSONException
            // later leaves it visible with partly updated content.
            if (accountResponse != null && loggedIn == true && !accountResponse.equals("logout", ignoreCase = true)) {
                appBar.setVisibility(View.VISIBLE)
                loginLayout.setVisibility(View.VISIBLE)
                welcomeLayout.setVisibility(View.VISIBLE)
                logoutLayout.setVisibility(View.GONE)
                loginRegisterLayout.setVisibility(View.GONE)
                // Rating prompt visibility follows the DISABLED_APP_RATTING preference, shown when
                // it is false or unset.
                if (!configPrefs.getBoolean(
                        "DISABLED_APP_RATTING",
                        false
                    )
                ) rateUsLayout!!.setVisibility(View.VISIBLE) else rateUsLayout!!.setVisibility(
                    View.GONE
                )
                // Kept in accountData so setupCancelOption can read the recent order.
                accountData = JSONObject(accountResponse)
                // Only "0" counts as success; any other value goes to the logout branch further
                // down.
                if (accountData!!.getString("error").equals("0", ignoreCase = true)) {
                    if (!accountData!!.equals("")) {
                        // Only non-empty name, mobile and email values overwrite the stored ones;
                        // for example an empty "email" in the response keeps the previously stored
                        // email on screen.
                        val editor = customerPrefs.edit()
                        if (accountData!!.getJSONObject("account_data").has("name") && !accountData!!.getJSONObject("account_data").getString("name")
                                .equals("", ignoreCase = true)
                        ) {
                            editor.putString(
                                "customerName",
                                accountData!!.getJSONObject("account_data").getString("name")
                            )
                        }
                        if (accountData!!.getJSONObject("account_data").has("mobile") && !accountData!!.getJSONObject("account_data").getString("mobile")
                                .equals("", ignoreCase = true)
                        ) {
                            editor.putString(
                                "customerMobile",
                                accountData!!.getJSONObject("account_data").getString("mobile")
                            )
                        }
                        if (accountData!!.getJSONObject("account_data").has("email") && !accountData!!.getJSONObject("account_data").getString("email")
                                .equals("", ignoreCase = true)
                        ) {
                            editor.putString(
                                "customerEmail",
                                accountData!!.getJSONObject("account_data").getString("email")
                            )
                        }
                        // apply() updates the in-memory preferences at once, so the reads just
                        // below already see the new values.
                        editor.apply()
                        customerName = customerPrefs.getString("customerName", "")
                        val customerId = customerPrefs.getString("customerId", "")
                        customerEmail = customerPrefs.getString("customerEmail", "")
                        customerMobile = customerPrefs.getString("customerMobile", "")
                        customerNameView.setText(customerName)
                        customerEmailView.setText(customerEmail)
                        customerMobileView.setText(customerMobile)
                        // Each contact line is made visible only when it has text; nothing here
                        // hides a line again.
                        if (!customerNameView.getText().toString()
                                .equals("", ignoreCase = true)
                        ) customerNameView.setVisibility(View.VISIBLE)
                        if (!customerEmailView.getText().toString()
                                .equals("", ignoreCase = true)
                        ) customerEmailView.setVisibility(View.VISIBLE)
                        if (!customerMobileView.getText().toString()
                                .equals("", ignoreCase = true)
                        ) customerMobileView.setVisibility(View.VISIBLE)
                        if (accountData!!.getJSONObject("account_data").has("mobile_verify")) {
                            val mobileVerify = accountData!!.getJSONObject("account_data").getString("mobile_verify")
                        }
                        if (accountData!!.getJSONObject("account_data").has("email_verify")) {
                            val emailVerify = accountData!!.getJSONObject("account_data").getString("email_verify")
                        }
                        // Cards are rebuilt only for a non-empty array; a missing or empty list
                        // leaves the cards already shown.
                        if (accountData!!.getJSONObject("account_data").has("notification")
                            && accountData!!.getJSONObject("account_data").getJSONArray("notification")
                                .length() > 0
                        ) {
                            showNotifications(
                                accountData!!.getJSONObject("account_data").getJSONArray("notification")
                            )
                        }
                        // "total_order" is read as a string and parsed to an int, which also
                        // decides whether the recent-order card is shown.
                        val totalOrder = Integer.parseInt(
                            accountData!!.getJSONObject("account_data").get("total_order") as String
                        )
                        totalOrderCountView.setText("" + totalOrder)
                        rewardPointsView.setText(accountData!!.getJSONObject("account_data").get("reward_points").toString())
                        val walletAmount =
                            accountData!!.getJSONObject("account_data").get("wallet_amount").toString()
                        // Splits the wallet string on spaces; for "1,250.00 AED" value[0] is
                        // "1,250.00" and value[1] is "AED", and the comparison with
                        // PriceFormatter.toNumberString decides which part is the amount.
                        val value = walletAmount.split(" ")
                        var amt = ""
                        var currency = ""
                        // The amount may come before or after the currency code
                        if (value[0].replace(",", "").equals(
                                PriceFormatter.toNumberString(walletAmount),
                                ignoreCase = true
                            )
                        ) {
                            amt = value[0]
                            currency = value[1]
                        } else {
                            amt = value[1]
                            currency = value[0]
                        }
                        val currencyText = SpannableString(currency)
                        // Currency rendered at 30 px next to the amount, compared with 16 px in
                        // the default text.
                        currencyText.setSpan(AbsoluteSizeSpan(30), 0, currency.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        val amountWithCurrency = TextUtils.concat(amt, "", currencyText)
                        walletAmountView.setText(amountWithCurrency)
                        // Badge shown only when the key exists; MainActivity2.updateCartBadge
                        // writes the count into it.
                        if (accountData!!.getJSONObject("account_data").has("total_wishlist")) {
                            wishlistBadge.setVisibility(View.VISIBLE)
                            MainActivity2.updateCartBadge(
                                accountData!!.getJSONObject("account_data").getString("total_wishlist"),
                                wishlistBadge
                            )
                        } else {
                            wishlistBadge.setVisibility(View.GONE)
                        }
                        // Without "review_status" the reviews card keeps its previous visibility;
                        // "0" hides it, any other value shows it.
                        if (accountData!!.getJSONObject("account_data").has("review_status")) {
                            if (!accountData!!.getJSONObject("account_data").getString("review_status")
                                    .equals("0", ignoreCase = true)
                            ) {
                                myReviewsCard.setVisibility(View.VISIBLE)
                                if (accountData!!.getJSONObject("account_data").has("review_totals")) {
                                    reviewBadge.setVisibility(View.VISIBLE)
                                    MainActivity2.updateCartBadge(
                                        accountData!!.getJSONObject("account_data").getString("review_totals"),
                                        reviewBadge
                                    )
                                } else {
                                    reviewBadge.setVisibility(View.GONE)
                                }
                            } else {
                                myReviewsCard.setVisibility(View.GONE)
                            }
                        }
                        // A non-empty "warning" is shown in the banner; otherwise a visible banner
                        // is hidden.
                        if (accountData!!.getJSONObject("account_data").has("warning") && !accountData!!.getJSONObject("account_data").get("warning")
                                .toString().equals("", ignoreCase = true)
                        ) {
                            rootView.findViewById<View>(R.id.warning_message_layout)!!
                                .setVisibility(View.VISIBLE)
                            val warnText =
                                rootView.findViewById<TextView>(R.id.warning_message)!!
                            warnText.setText(accountData!!.getJSONObject("account_data").get("warning").toString())
                        } else {
                            if (rootView.findViewById<View>(R.id.warning_message_layout)!!
                                    .getVisibility() == View.VISIBLE
                            ) {
                                rootView.findViewById<View>(R.id.warning_message_layout)!!
                                    .setVisibility(View.GONE)
                            }
                        }
                        // An order card appears only when the customer has orders and recent_order
                        // is not the empty array, whose string form is "[]".
                        if (totalOrder > 0 && accountData!!.getJSONObject("account_data").getString("recent_order") != "[]") {
                            val recentOrder = accountData!!.getJSONObject("account_data").getJSONObject("recent_order")
                            // Must follow the accountData assignment, since setupCancelOption
                            // reads recent_order from it.
                            setupCancelOption()
                            rootView.findViewById<View>(R.id.recent_orderstatus_card)!!
                                .setVisibility(View.VISIBLE)
                            val orderId = recentOrder.getString("order_id")
                            recentOrderStatusId =
                                recentOrder.getString("order_status_id")
                            rootView.findViewById<View>(R.id.recent_orderStatus_layout)!!
                                .setClickable(true)
                            val recentOrderDate = recentOrder.getString("date_added")
                            rootView.findViewById<TextView>(R.id.order_date_added)!!
                                .setText(
                                    getResources().getString(R.string.place_order_date) + ": " + recentOrderDate
                                )
                            orderIdLink.setText(
                                getResources().getString(R.string.order_id) + " " + orderId
                            )
                            orderIdLink.setPaintFlags(orderIdLink.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
                            val isSelfProcessing: Boolean
                            // Any "self_process" value other than "0" reveals the self-processing
                            // block and sets the tag that selfProcessListener splits; the outcome
                            // is also stored in AppConfig.selfProcessing.
                            if (recentOrder.has("self_process")
                                && !recentOrder.getString("self_process")
                                    .equals("0", ignoreCase = true)
                            ) {
                                rootView.findViewById<View>(R.id.self_processing_layout)!!
                                    .setVisibility(View.VISIBLE)
                                val selfBtn =
                                    rootView.findViewById<TextView>(R.id.self_prcss_btn)!!
                                // Format "orderId/telephone"; selfProcessListener relies on
                                // exactly this slash-separated order.
                                selfBtn.setTag(
                                    orderId + "/" + recentOrder.getString(
                                        "telephone"
                                    )
                                )
                                selfBtn.setOnClickListener(selfProcessListener)
                                // The shake animation keeps drawing attention to the arrow while
                                // the block is visible.
                                val myAnim: Animation = AnimationUtils.loadAnimation(
                                    getActivity(),
                                    R.anim.shake_infinite
                                )
                                rootView.findViewById<View>(R.id.arrow_anim)!!
                                    .startAnimation(myAnim)
                                val badgeSelf =
                                    rootView.findViewById<CircularTextView>(R.id.badge_selfpr)!!
                                badgeSelf.setVisibility(View.VISIBLE)
                                badgeSelf.setText("1")
                                badgeSelf.setStrokeWidth(1)
                                badgeSelf.setStrokeColor("#dae75925")
                                badgeSelf.setSolidColor("#dae75925")
                                // Badge slot 4 is set to "1" here and back to "0" when there is no
                                // self-processing order or on logout.
                                AppUtils.updateBadge(4, "1")
                                isSelfProcessing = true
                            } else {
                                rootView.findViewById<View>(R.id.self_processing_layout)!!
                                    .setVisibility(View.GONE)
                                AppUtils.updateBadge(4, "0")
                                isSelfProcessing = false
                            }
                            AppConfig.selfProcessing = isSelfProcessing
                            // The rating panel fades in only when the recent order has "rating"
                            // equal to "1"; otherwise a visible panel is hidden.
                            if (recentOrder.has("rating") && recentOrder.getString("rating")
                                    .equals("1", ignoreCase = true)
                            ) {
                                // One-element holder shared by the bar listener and the submit
                                // listener; it holds "1" to "3" for a chosen rating and "" when
                                // none is chosen.
                                val ratingStatus = arrayOf("")
                                animateShow(rootView.findViewById<View>(R.id.order_rating)!!)
                                val submitButton =
                                    rootView.findViewById<TextView>(R.id.submit_btn)!!
                                submitButton.setTextColor(Color.parseColor(AppConfig.themeColor))
                                val cancelButton =
                                    rootView.findViewById<TextView>(R.id.cancel_btn)!!
                                val orderRatingBar: RatingBar =
                                    rootView.findViewById<View>(R.id.rating_rg1) as EmojiRatingBar
                                // The listener maps the star value to a rating code and message
                                // and shows the message in a long snackbar.
                                orderRatingBar.setOnRatingBarChangeListener(object :
                                    RatingBar.OnRatingBarChangeListener {
                                    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
                                        ratingBar.setRating(rating)
                                        if (!rating.toString()
                                                .equals("0.0", ignoreCase = true)
                                        ) {
                                            // toInt truncates, so a rating of 2.0 selects case 2
                                            // and the code "2".
                                            val intOutEmoji = rating.toInt()
                                            var ratingMessage = ""
                                            when (intOutEmoji) {
                                                1 -> {
                                                    ratingStatus[0] = "1"
                                                    ratingMessage =
                                                        requireActivity().getResources()
                                                            .getString(R.string.disappointed)
                                                }
                                                2 -> {
                                                    ratingStatus[0] = "2"
                                                    ratingMessage =
                                                        requireActivity().getResources()
                                                            .getString(R.string.iam_ok_with_my_order) + toEmoji(
                                                            128525
                                                        ) + "!! " + toEmoji(129303)
                                                }
                                                3 -> {
                                                    ratingStatus[0] = "3"
                                                    ratingMessage =
                                                        requireActivity().getResources()
                                                            .getString(R.string.every_item_is_fantastic) + toEmoji(
                                                            128175
                                                        ) + toEmoji(128074) + toEmoji(
                                                            9996
                                                        )
                                                }
                                            }
                                            // No snackbar is shown for a zero rating.
                                            if (rating > 0f) {
                                                val ratingSnackBar = Snackbar.make(
                                                    rootView,
                                                    ratingMessage,
                                                    Snackbar.LENGTH_LONG
                                                )
                                                ratingSnackBar.show()
                                            }
                                        } else {
                                            ratingStatus[0] = ""
                                        }
                                    }
                                })
                                // Reset after the listener is attached, so a panel left at a
                                // non-zero rating goes back through the listener and clears the
                                // choice.
                                orderRatingBar.setRating(0.0f)
                                // Submits the chosen code with the order id as "addOrderRating";
                                // with nothing chosen it only shows a toast and keeps the panel
                                // open.
                                submitButton.setOnClickListener(OnClickListener { v ->
                                    if (!ratingStatus[0].equals("", ignoreCase = true)) {
                                        val json = JSONObject()
                                        try {
                                            json.put("order_id", orderId)
                                            json.put("rating", ratingStatus[0])
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                        val ratingRequest =
                                            ApiRequestTask(homeActivity)
                                        ratingRequest.execute(*arrayOf("addOrderRating", json.toString()))
                                        // Only the top code "3" starts the in-app review flow.
                                        if (ratingStatus[0].equals("3", ignoreCase = true)) {
                                            ratingHelper!!.launchReviewFlow()
                                        }
                                        val ratingLayout =
                                            rootView.findViewById<View>(R.id.order_rating)!!
                                        // Fades the panel to transparent over one second;
                                        // HideOnEndListener then handles it when the animation
                                        // finishes.
                                        ratingLayout.animate()
                                            .translationY(0f)
                                            .alpha(0.0f)
                                            .setDuration(1000)
                                            .setListener(HideOnEndListener(ratingLayout))
                                    } else {
                                        showToast(
                                            requireActivity().getResources()
                                                .getString(R.string.please_select_emoji_for_rating)
                                        )
                                    }
                                })
                                // Closes the panel the same way without sending a rating.
                                cancelButton.setOnClickListener(OnClickListener {
                                    val ratingLayout =
                                        rootView.findViewById<View>(R.id.order_rating)!!
                                    ratingLayout.animate()
                                        .translationY(0f)
                                        .alpha(0.0f)
                                        .setDuration(1000)
                                        .setListener(HideOnEndListener(ratingLayout))
                                })
                            } else {
                                // Hides a panel left visible by an earlier response whose order
                                // asked for a rating.
                                if (rootView.findViewById<View>(R.id.order_rating)!!
                                        .getVisibility() == View.VISIBLE
                                ) {
                                    rootView.findViewById<View>(R.id.order_rating)!!
                                        .setVisibility(View.GONE)
                                }
                            }
                        } else {
                            rootView.findViewById<View>(R.id.recent_orderstatus_card)!!
                                .setVisibility(View.GONE)
                        }
                        // Statuses are reset to "0" first and overwritten below only when the
                        // account carries either key, so absent keys give "0" in the view model
                        // while the two fields keep their previous values.
                        viewModel.updateStatuses("0", "0")
                        // Each state becomes "1" only for the exact string "1"; a present key with
                        // any other value, or an absent one, gives "0".
                        if (accountData!!.getJSONObject("account_data").has("returnable_order") || accountData!!.getJSONObject("account_data").has(
                                "cancelable_order"
                            )
                        ) {
                            if (accountData!!.getJSONObject("account_data").has("returnable_order") && accountData!!.getJSONObject("account_data").getString(
                                    "returnable_order"
                                )
                                    .equals("1", ignoreCase = true)
                            ) {
                                returnableOrderState = "1"
                            } else {
                                returnableOrderState = "0"
                            }
                            if (accountData!!.getJSONObject("account_data").has("cancelable_order") && accountData!!.getJSONObject("account_data").getString(
                                    "cancelable_order"
                                )
                                    .equals("1", ignoreCase = true)
                            ) {
                                cancelableOrderState = "1"
                            } else {
                                cancelableOrderState = "0"
                            }
                            viewModel.updateStatuses(
                                returnableOrderState, cancelableOrderState
                            )
                        }
                        // showNewsletter updates the switch without triggering its listener, so
                        // loading the account never sends a subscription request.
                        newsletterState =
                            Integer.parseInt(accountData!!.getJSONObject("account_data").getString("newsletter"))
                        showNewsletter(newsletterState)
                        // The recent order id is stored for the order listeners and its tracking
                        // is requested right away.
                        if (accountData!!.getJSONObject("account_data").getString("recent_order") != "[]"
                            && accountData!!.getJSONObject("account_data").getJSONObject("recent_order")
                                .has("order_id")
                        ) {
                            recentOrderId = accountData!!.getJSONObject("account_data").getJSONObject("recent_order")
                                .getString("order_id")
                            accountData!!.getJSONObject("account_data").getJSONObject("recent_order")
                                .getString("order_id")
                            callTrackOrderAPi(recentOrderId)
                        }
                        // Loads extra sections on the first successful load or when the fragment
                        // is visible; view history is reloaded only when
                        // HomeActivity.reloadViewHistory is set, and both flags are cleared
                        // afterwards.
                        if (userVisibleHint || firstLoad) {
                            if (HomeActivity.reloadViewHistory) {
                                loadViewHistory()
                            }
                            loadPurchasedProducts()
                            firstLoad = false
                            HomeActivity.reloadViewHistory = false
                        }
                    }
                } else {
                    // Non-"0" error: the login prompt replaces the welcome block and a logout
                    // request is sent.
                    welcomeLayout.setVisibility(View.GONE)
                    loginRegisterLayout.setVisibility(View.VISIBLE)
                    // Built only once and reused; it cannot be cancelled by the user, so it stays
                    // until the logoutData broadcast dismisses it.
                    if (loadingDialog == null) {
                        loadingDialog = Dialog(homeActivity!!)
                        loadingDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        loadingDialog!!.setCancelable(false)
                        loadingDialog!!.setContentView(R.layout.doduae_loading_dialog)
                        val progBar = loadingDialog!!.findViewById<ProgressBar>(R.id.dialog_progress_bar)!!
                        progBar.getIndeterminateDrawable().setColorFilter(
                            Color.parseColor(AppConfig.themeColor),
                            PorterDuff.Mode.MULTIPLY
                        )
                        loadingDialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                    loadingDialog!!.show()
                    val callData = ApiRequestTask(homeActivity)
                    // The logout request carries the host's configData as its body.
                    callData.execute(*arrayOf("customerLogout", homeActivity!!.configData.toString()))
                }
            } else {
                // Covers a null response, the literal "logout" and a signed-out flag.
                showLoggedOutState()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Resets the screen to the signed-out state: layouts swapped, counters zeroed, history
     * cleared, statuses reset and badge slots 2, 3 and 4 set to "0".
     */
    fun showLoggedOutState() {
        appBar.setVisibility(View.GONE)
        welcomeLayout.setVisibility(View.GONE)
        loginLayout.setVisibility(View.GONE)
        loginRegisterLayout.setVisibility(View.VISIBLE)
        logoutLayout.setVisibility(View.VISIBLE)
        // Makes the next signed-in account load fetch history again.
        HomeActivity.reloadViewHistory = true
        // Only an adapter that holds sections is cleared; invalidateSections and
        // notifyDataSetChanged make the list show empty.
        if (historyAdapter != null && historyAdapter!!.getSectionCount() > 0) {
            if (historyAdapter!!.sectionTitles != null && historyAdapter!!.sectionItems != null) {
                historyAdapter!!.sectionTitles.clear()
                historyAdapter!!.sectionItems.clear()
                historyAdapter!!.invalidateSections()
                historyAdapter!!.notifyDataSetChanged()
            }
        }
        totalOrderCountView.setText("0")
        rewardPointsView.setText("0")
        walletAmountView.setText(defaultWalletText)
        if (rootView.findViewById<View>(R.id.recent_orderstatus_card)!!
                .getVisibility() == View.VISIBLE
        ) {
            rootView.findViewById<View>(R.id.recent_orderstatus_card)!!.setVisibility(View.GONE)
        }
        rootView.findViewById<View>(R.id.self_processing_layout)!!.setVisibility(View.GONE)
        // Keeps the shared statuses in line with a signed-out user, for whom neither return nor
        // cancel is offered.
        viewModel.updateStatuses("0", "0")
        AppUtils.updateBadge(2, "0")
        AppUtils.updateBadge(3, "0")
        AppUtils.updateBadge(4, "0")
    }

    /**
     * @param menuHead
     * @param menuType
     */
    fun setupMenuClick(menuHead: TextView, menuType: String, extraData: String) {
        // Binds a notification button to a destination by type; unknown types leave it without a
        // listener.
        when (menuType) {
            "promotion" -> {
                // Builds the "id/path/name" tag that categoryClickListener splits; with type
                // "deals" and heading "Weekend" the tag is "deals/deals/Weekend".
                menuHead.setTag(menuType + "/" + "promotion/" + extraData)
                menuHead.setOnClickListener(categoryClickListener)
            }
            "deals" -> {
                menuHead.setTag(menuType + "/" + "deals/" + extraData)
                menuHead.setOnClickListener(categoryClickListener)
            }
            "order" -> menuHead.setOnClickListener(orderClickListener)
            "wishlist" -> menuHead.setOnClickListener(wishlistClickListener)
            "profile" -> menuHead.setOnClickListener(accountClickListener)
            "homepage" -> menuHead.setOnClickListener(backClickListener)
            "address" -> menuHead.setOnClickListener(addressClickListener)
            "point" -> menuHead.setOnClickListener(pointsClickListener)
            "wallet" -> menuHead.setOnClickListener(transactionsListener)
            "password" -> menuHead.setOnClickListener(changePasswordListener)
            "review" -> menuHead.setOnClickListener(reviewsClickListener)
        }
    }

    /**
     * Replaces the snackbar field with a persistent one, so refreshLoginState and onHiddenChanged
     * can later dismiss it; its retry action calls refreshLoginState.
     */
    fun showSnackbar(view: View, message: String) {
        snackbar = Snackbar.make(view, message, BaseTransientBottomBar.LENGTH_INDEFINITE)
        val color = getResources().getColor(R.color.white)
        ((snackbar!!.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).getActionView().setTextColor(color)
        // The action text colour is set through the first child of the snackbar view, which this
        // code expects to be a SnackbarContentLayout.
        snackbar!!.setAction(
            requireActivity().getResources().getString(R.string.retry)
        ) { refreshLoginState() }
        snackbar!!.show()
    }

    /**
     * Registers the response receiver, loads account data and refreshes the notification and cart
     * badges each time the fragment resumes.
     */
    override fun onResume() {
        // Unregistering first keeps one registration even if onStop did not run in between;
        // unregistering a receiver that is not registered does nothing.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(dashboardReceiver)
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(dashboardReceiver, IntentFilter("CustmoerDashboardResponseReceiver"))
        // Started after the receiver is registered, so broadcasts triggered by the account load
        // are caught.
        refreshLoginState()
        val preferences = homeActivity!!.getSharedPreferences(
            "com.android.doduae.notification",
            Context.MODE_MULTI_PROCESS
        )
        // The unread notifications are a string set in a multi-process preferences file; its size
        // drives the badge, which is hidden at zero.
        val unreadNotifications =
            preferences.getStringSet("unreadNotifications", HashSet()) as HashSet<String>
        if (unreadNotifications.size > 0) {
            notificationsBadge.setVisibility(View.VISIBLE)
            MainActivity2.updateCartBadge(
                unreadNotifications.size.toString(),
                notificationsBadge
            )
        } else {
            notificationsBadge.setVisibility(View.GONE)
        }
        // Badge slot 3 gets the stored "cartItems" value, "0" when none is stored.
        AppUtils.updateBadge(
            3,
            homeActivity!!.getSharedPreferences(
                "customerData",
                Context.MODE_PRIVATE
            ).getString("cartItems", "0")
        )
        // Re-reads the preferences and flag so a login made in another screen is reflected here.
        customerPrefs =
            homeActivity!!.getSharedPreferences("customerData", Context.MODE_PRIVATE)
        loggedIn = customerPrefs.getBoolean("isLoggedIn", false)
        // The isInitialized checks skip any view that has not been bound yet.
        if (loggedIn != null) if (loggedIn as Boolean) {
            if (this::appBar.isInitialized) {
                appBar.setVisibility(View.VISIBLE)
            }
            if (this::loginLayout.isInitialized) {
                loginLayout.setVisibility(View.VISIBLE)
            }
            if (this::loginRegisterLayout.isInitialized) {
                loginRegisterLayout.setVisibility(View.GONE)
            }
            if (this::logoutLayout.isInitialized) {
                logoutLayout.setVisibility(View.GONE)
            }
        }
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        if (dashboardReceiver != null) {
            try {
                // Unregistered in onStop to match the registration in onResume; an
                // IllegalArgumentException is only logged.
                LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(dashboardReceiver)
            } catch (ex: IllegalArgumentException) {
                ex.printStackTrace()
            }
        }
    }

    /*****
     * Customer Account start
     */
    fun fetchCustomerAccount() {
        // Request body carries only the screen width; the task also receives this fragment.
        val dashboardData = JSONObject()
        try {
            dashboardData.put("width", screenWidth)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val requestTask: ApiRequestTask = ApiRequestTask(getActivity(), this)
        requestTask.execute(*arrayOf("getCustomerAccount", dashboardData.toString()))
    }

    /******
     * Showing Notification at top after account is recived.
     */
    fun showNotifications(notificationData: JSONArray) {
        // Rebuilds the notification cards from scratch, one card per array entry, reading every
        // field as optional.
        var notification: JSONObject?
        var li: LayoutInflater
        try {
            val notificationContainer: LinearLayout =
                rootView.findViewById(R.id.notification_layout)!!
            // Old cards are removed first, so repeated account loads do not duplicate them.
            if (notificationContainer.getChildCount() > 0) notificationContainer.removeAllViews()
            val params: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Margins are in pixels: 10 left, 25 top, 10 right, 10 bottom, shared by every card.
            params.setMargins(10, 25, 10, 10)
            for (i in 0 until notificationData.length()) {
                notification = JSONObject(notificationData.get(i).toString())
                // Inflate Card View
                li = getLayoutInflater()
                val layoutView: View = li.inflate(R.layout.notificaton_recteguler_layout, null)
                layoutView.setLayoutParams(params)
                // Get View Objects
                val headTitle: TextView = layoutView.findViewById(R.id.notif_title)!!
                val msgTxt: TextView = layoutView.findViewById(R.id.notif_msg)!!
                val infoTxt: TextView = layoutView.findViewById(R.id.info_txt)!!
                val line: View = layoutView.findViewById(R.id.line)!!
                val menuHead: TextView = layoutView.findViewById(R.id.detail_btn)!!
                val mainLayout: RelativeLayout = layoutView.findViewById(R.id.main_layout)!!
                val closeBtn: ImageView = layoutView.findViewById(R.id.close_icon)!!
                // The close icon only hides its own card; the next rebuild brings it back if the
                // server still sends it.
                closeBtn.setOnClickListener(NotificationCloseListener(layoutView))
                // Defaults: "view all" button text, no type or link, and black text.
                var detailBtnText =
                    requireActivity().getResources().getString(R.string.view_all)
                var menuType = ""
                var extraData: String? = ""
                var message: String? = ""
                var secondary_message: String? = ""
                var textColor = "#000000"

                // Set Strings
                if (notification.has("type") && !notification.getString("type")
                        .equals("", ignoreCase = true)
                ) {
                    menuType = notification.getString("type")
                }
                if (notification.has("link") && !notification.getString("link")
                        .equals("", ignoreCase = true)
                ) {
                    extraData = notification.getString("link")
                }
                if (notification.has("font_color") && !notification.getString("font_color")
                        .equals("", ignoreCase = true)
                ) {
                    textColor = notification.getString("font_color")
                    // A "#" is added when the colour has none anywhere, so "ff0000" becomes
                    // "#ff0000"; the result must be a colour Color.parseColor accepts.
                    if (!textColor.contains("#")) textColor = "#$textColor"
                }
                if (notification.has("bg_color") && !notification.getString("bg_color")
                        .equals("", ignoreCase = true)
                ) {
                    var bgcolor = notification.getString("bg_color")
                    // The background colour gets the same "#" fix as the text colour.
                    if (!bgcolor.contains("#")) bgcolor = "#$bgcolor"
                    mainLayout.setBackgroundColor(Color.parseColor(bgcolor))
                }
                var head = ""
                if (notification.has("heading") && !notification.getString("heading")
                        .equals("", ignoreCase = true)
                ) {
                    head = notification.getString("heading")
                    headTitle.setText(Html.fromHtml(head))
                } else {
                    // Each text part is hidden when its field is missing or empty; heading,
                    // message and note are rendered as HTML.
                    headTitle.setVisibility(View.GONE)
                }
                if (notification.has("message") && !notification.getString("message")
                        .equals("", ignoreCase = true)
                ) {
                    message = notification.getString("message")
                    msgTxt.setVisibility(View.VISIBLE)
                    msgTxt.setText(Html.fromHtml(message))
                } else {
                    msgTxt.setVisibility(View.GONE)
                }
                if (notification.has("note") && !notification.getString("note")
                        .equals("", ignoreCase = true)
                ) {
                    secondary_message = notification.getString("note")
                    infoTxt.setVisibility(View.VISIBLE)
                    line.setVisibility(View.VISIBLE)
                    infoTxt.setText(Html.fromHtml(secondary_message))
                    infoTxt.setTextColor(Color.parseColor(textColor))
                } else {
                    infoTxt.setVisibility(View.GONE)
                    line.setVisibility(View.GONE)
                }
                // The action button is shown only with a "button_text"; it then uses the text
                // colour for its text and border.
                if (notification.has("button_text") && !notification.getString("button_text")
                        .equals("", ignoreCase = true)
                ) {
                    detailBtnText = notification.getString("button_text")
                    menuHead.setText(detailBtnText)
                    menuHead.setTextColor(Color.parseColor(textColor))
                    MainActivity2.setCornerStroke(menuHead, textColor)
                    menuHead.setVisibility(View.VISIBLE)
                } else {
                    menuHead.setVisibility(View.GONE)
                }

                // Set Listeners
                if (!menuType.equals("", ignoreCase = true)) {
                    // The heading, not the link, becomes the extra part of the category tag.
                    setupMenuClick(menuHead, menuType, head)
                }
                // Cards are added in array order, so the first notification appears on top.
                notificationContainer.addView(layoutView)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Requests the next history page when the user nears the end of the list.
     */
    val historyScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            try {
                val layoutManager =
                    historyRecycler.getLayoutManager() as StickyHeaderGridLayoutManager
                val numberOfItems = layoutManager.getItemCount()

                // Load the next page when the end of the list is near
                val bottomReached =
                    layoutManager.findLastVisibleItemPosition() + 5 >= numberOfItems
                // Example: 40 items with the last visible at position 35 gives 35 + 5 ≥ 40, so
                // page 2 is requested once and further scrolls wait until loadingMore is cleared.
                if (numberOfItems > 0 && bottomReached && !loadingMore) {
                    loadingMore = true
                    historyPage++
                    historyProgress.setVisibility(View.VISIBLE)
                    val recentCall: BackgroundTask<String, String, Any> = ApiRequestTask(getActivity())
                    val pageJson = JSONObject()
                    try {
                        pageJson.put("width", screenWidth)
                        pageJson.put("page", historyPage)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Uses the same "getViewHistory" action as the first page, with the
                    // incremented page number.
                    recentCall.execute(*arrayOf("getViewHistory", pageJson.toString()))
                }
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
        }
    }

    /*******
     * Set Newsletter start
     * @param response - From sever
     */
    fun setNewsletter(response: String?) {
        // Parses the newsletter reply, updates the switch silently and toasts its message; any
        // exception is caught and nothing else happens.
        try {
            responseJson = JSONObject(response)
            // getInt accepts the value as a number or numeric string; a missing key ends in the
            // catch.
            val newsletter = responseJson!!.getInt("newsletter")
            showNewsletter(newsletter)
            showToast(responseJson!!.getString("message"))
            prefsEditor!!.apply()
        } catch (e: Exception) {
            val errorMsg = e.toString()
        }
    }

    /** The switch shows the store's newsletter value (1 on) without sending it back. */
    fun showNewsletter(state: Int) {
        // Without detaching, unchecking the switch here would open the unsubscribe dialog and
        // checking it would send a subscribe request.
        newsSwitch.setOnCheckedChangeListener(null)
        newsSwitch.isChecked = state == 1
        newsSwitch.setOnCheckedChangeListener(newsletterListener)
    }

    // Subscribing sends newsletter 1 straight away. Unsubscribing first asks; No turns the switch back on.
    val newsletterListener = CompoundButton.OnCheckedChangeListener { _, checked ->
        if (checked) {
            // The switch stays checked while the request runs.
            ApiRequestTask(homeActivity).execute("setNewsletter", JSONObject().put("newsletter", 1).toString())
        } else {
            // A user uncheck asks for confirmation; the dialog cannot be dismissed, so Yes or No
            // must be chosen.
            val dialog = Dialog(homeActivity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.custome_exit_dialoge)
            dialog.findViewById<TextView>(R.id.dialoge_message)!!.setText(R.string.are_you_sure_want_to_unsubscribe_newsletter)
            dialog.findViewById<Button>(R.id.btnYes)!!.setOnClickListener {
                dialog.dismiss()
                ApiRequestTask(homeActivity).execute("setNewsletter", JSONObject().put("newsletter", 0).toString())
            }
            dialog.findViewById<Button>(R.id.btnNo)!!.setOnClickListener {
                dialog.dismiss()
                // Goes through showNewsletter, so the switch is checked again without sending a
                // subscribe request.
                showNewsletter(1)
            }
            dialog.show()
        }
    }

    /*******
     * Show Toast message.
     * @param message
     */
    fun showToast(message: String) {
        // Long toast shown on the host activity.
        Toast.makeText(homeActivity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Shows the cancel button only for a recent order whose "cancelable" is "1"; its click opens
     * CancelOrderFragment with the order id and the cancel reasons as a JSON string.
     */
    @Throws(JSONException::class)
    fun setupCancelOption() {
        // Throws JSONException if accountData lacks account_data or recent_order; loadUI catches
        // it.
        val recentOrder = accountData!!.getJSONObject("account_data").getJSONObject("recent_order")
        orderOptionsBtn = rootView.findViewById(R.id.order_options_btn)!!
        if (recentOrder.has("cancelable") && recentOrder.getString("cancelable")
                .equals("1", ignoreCase = true)
        ) {
            orderOptionsBtn.setVisibility(View.VISIBLE)
            orderOptionsBtn.setOnClickListener(OnClickListener {
                try {
                    val fragmentManager =
                        requireActivity().getSupportFragmentManager()
                    val cancelOrderFragment = CancelOrderFragment()
                    cancelOrderFragment.setCancelable(true)
                    val args = Bundle()
                    // A missing "cancel_reasons" throws only at click time and is logged, so no
                    // sheet opens.
                    args.putString("order_id", recentOrder.getString("order_id").toString())
                    args.putString(
                        "cancelReasons",
                        recentOrder.getJSONArray("cancel_reasons").toString()
                    )
                    cancelOrderFragment.setArguments(args)
                    cancelOrderFragment.show(fragmentManager, "cancelOrder")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            })
        } else {
            orderOptionsBtn.setVisibility(View.GONE)
        }
    }

    /*****
     * Api Request for writing a product review start
     */
    fun writeProductReviewResponse(response: String?) {
        // Handles the review submission reply: with "message" it closes the "WriteReview" dialog,
        // shows a success alert and reloads the review card; otherwise it toasts the "error"
        // value.
        try {
            MainActivity2.dismissLoadingDialog()
            val data = JSONObject(response)
            val toast: Toast
            // If neither key is present getString throws and no toast is shown.
            toast = if (data.has("message")) {
                val reviewFragment = getParentFragmentManager().findFragmentByTag("WriteReview")
                if (reviewFragment != null) {
                    (reviewFragment as DialogFragment).dismiss()
                }
                val dialog: SweetAlertDialog =
                    SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getResources().getString(R.string.congratulations))
                        .setContentText(getResources().getString(R.string.review_will_approve_you_got_points))
                dialog.show()
                // Reloading purchased products refreshes the card and the badge count after a
                // review.
                loadPurchasedProducts()
                Toast.makeText(getActivity(), "" + data.getString("message"), Toast.LENGTH_LONG)
            } else {
                Toast.makeText(getActivity(), "" + data.getString("error"), Toast.LENGTH_LONG)
            }
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Method to animate the view.
     */
    fun animateShow(view: View) {
        // Only starts when the view is GONE; ShowAnimationListener makes it visible at the start
        // and the alpha rises to 1 over one second.
        if (view.getVisibility() == View.GONE) {
            view.animate()
                .translationY(0f)
                .alpha(1.0f)
                .setDuration(1000)
                .setListener(ShowAnimationListener(view))
        }
    }

    /*****
     * Get Y-Offset of view relative to its root
     */
    fun getViewTopOffset(view: View): Int {
        // Adds each ancestor's top until the parent is the root view; for a view with top 20
        // inside a parent with top 100 that sits directly under the root, the result is 120.
        return if (view.getParent() === view.getRootView()) view.getTop()
        else view.getTop() + getViewTopOffset(
            (view.getParent() as View))
    }

    /**
     * Fills the review card for one product chosen by the caller and totals the reward points over
     * every product awaiting review.
     */
    @Throws(JSONException::class)
    fun showReviewCard(latest_purchased_product: JSONArray, random_product: JSONObject) {
        val stub = welcomeStub
        if (stub != null) {
            // Making a ViewStub visible inflates its layout on the first call, so the lookups of
            // the card's views below only succeed after this line.
            stub.setVisibility(View.VISIBLE)

            val productId = random_product.optString("product_id")
            val productModel = random_product.optString("model")
            val productName = random_product.optString("name")
            val productImage = random_product.optString("image")
            val point = random_product.optString("point_info")
            val default_point = random_product.optInt("points")

            // Get Summation of reward points
            var total_reward_points = 0
            // Missing or non-numeric "points" count as 0; products with 50, 30 and no points total
            // 80.
            for (i in 0 until latest_purchased_product.length()) {
                total_reward_points += latest_purchased_product.getJSONObject(i).optInt("points")
            }

            // Image Layout
            val layoutParams =
                FrameLayout.LayoutParams((screenWidth / 2.9).toInt(), (screenWidth / 2.9).toInt())

            // The image container and the image are both squares of screenWidth / 2.9: a width of
            // 1080 gives 372 px after truncation.
            val targetView = rootView.findViewById<LinearLayout>(R.id.productImageLayout)!!
            targetView.setLayoutParams(layoutParams)

            // Image Size
            val imageView = rootView.findViewById<ImageView>(R.id.productImage)!!
            val imageLayoutParams =
                LinearLayout.LayoutParams((screenWidth / 2.9).toInt(), (screenWidth / 2.9).toInt())
            imageView.setLayoutParams(imageLayoutParams)
            // Product Image
            ImageLoader.loadImage(imageView, productImage, (screenWidth / 2.9).toInt(), (screenWidth / 2.9).toInt())

            // Product Name
            val nameView = rootView.findViewById<TextView>(R.id.productName)!!
            nameView.setText(productName)

            // Title
            val title = rootView.findViewById<TextView>(R.id.title)!!
            // The greeting uses the name stored in the host's customer preferences, empty when
            // none is stored.
            val name =
                homeActivity!!.customerPreferences.getString("customerName", "")
            title.setText(getResources().getString(R.string.hi) + " " + name + ",")

            // Sub Title
            val products_name = latest_purchased_product.length().toString()
            // The count of products awaiting review is shown in bold red inside the subtitle.
            val subTitle = rootView.findViewById<TextView>(R.id.sub_title)!!
            subTitle.setText(
                Html.fromHtml(
                    (getResources().getString(R.string.you_have) +
                            " <font color=#ea0000><b>" + products_name + " " + getResources().getString(
                        R.string.item
                    ) + "</b></font> " + getResources().getString(
                        R.string.to_review
                    ))
                )
            )

            // Sub Heading
            val subHeading = rootView.findViewById<TextView>(R.id.sub_heading)!!
            subHeading.setText(
                Html.fromHtml(
                    (getResources().getString(R.string.review_all_product_and_get_upto) +
                            " <font color=#24A405><b>" + total_reward_points + " " + getResources().getString(
                        R.string.points
                    ) + "</b></font>")
                )
            )

            // Submit Buttons Text Color Change
            val reviewBtn = rootView.findViewById<Button>(R.id.review_btn)!!
            MainActivity2.applyButtonTheme(reviewBtn, AppConfig.themeColor)

            // The button and the stub each get a listener holding the full product list and the
            // chosen product id.
            reviewBtn.setOnClickListener(
                ActionClickListener(
                    this,
                    latest_purchased_product,
                    productId
                )
            )
            welcomeStub!!.setOnClickListener(
                ActionClickListenerAlt(
                    this,
                    latest_purchased_product,
                    productId
                )
            )
        }
    }

    companion object {
        /**
         * Converts a code point to a string; values above 65535, such as 128525, become two chars
         * (a surrogate pair), while 9996 stays one char.
         */
        fun toEmoji(unicode: Int): String {
            return String(Character.toChars(unicode))
        }
    }

    /**
     * Plain DefaultItemAnimator subclass used as the history list's item animator.
     */
    class HistoryItemAnimator : DefaultItemAnimator()

    /**
     * Hides a notification card when its close icon is tapped.
     */
    class NotificationCloseListener(private val layout: View) : OnClickListener {
        override fun onClick(v: View) {
            layout.setVisibility(View.GONE)
        }
    }

    /**
     * Makes the view visible when the animation starts so the fade-in can be seen; a cancelled
     * animation hides the view again.
     */
    internal class ShowAnimationListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            view.setVisibility(View.VISIBLE)
        }

        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {
            view.animate().cancel()
            view.setVisibility(View.GONE)
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Language picker dialog; choosing a language passes its code to HomeActivity.updateResources,
     * then finishes the host activity and starts it again with its own intent.
     */
    class LanguageClickListener(
        private val fragment: CustomerDashboardFragment
    ) : OnClickListener {
        override fun onClick(v: View?) {
            val activity = fragment.requireActivity()
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.language_selection_layout)
            // Sizes come from the current display metrics, whose width and height follow the
            // current orientation.
            val width = fragment.getResources().getDisplayMetrics().widthPixels
            val height = fragment.getResources().getDisplayMetrics().heightPixels
            if (activity.getResources()
                    .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
            ) {
                // Landscape example: metrics of 2340 × 1080 give a dialog 1080 wide and 1170 tall.
                dialog.getWindow()!!.setLayout(height, width / 2)
            } else {
                // Portrait: 100 px narrower than the screen, with wrap-content height.
                try {
                    dialog.getWindow()!!.setLayout(
                        width - 100,
                        WindowManager.LayoutParams.WRAP_CONTENT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val llParams = dialog.findViewById<LinearLayout>(R.id.llParams)!!
            try {
                // At least a quarter of the screen height.
                llParams.setMinimumHeight(height / 4)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val selectCurrencyTxt = dialog.findViewById<View>(R.id.selectCurrencyTxt) as TextView
            val englishTxt = dialog.findViewById<View>(R.id.englishTxt) as TextView
            val arabicTxt = dialog.findViewById<View>(R.id.arabicTxt) as TextView
            MainActivity2.applyButtonTheme(englishTxt, AppConfig.themeColor)
            MainActivity2.applyButtonTheme(arabicTxt, AppConfig.themeColor)
            selectCurrencyTxt.setText(activity.getResources().getString(R.string.select_your_language))
            // Both buttons dismiss the dialog before the locale update and the restart, so it does
            // not outlive the activity.
            englishTxt.setOnClickListener {
                dialog.dismiss()
                HomeActivity.updateResources(activity, "en")
                activity.finish()
                fragment.startActivity(activity.getIntent())
            }
            arabicTxt.setOnClickListener {
                dialog.dismiss()
                HomeActivity.updateResources(activity, "ar")
                activity.finish()
                fragment.startActivity(activity.getIntent())
            }
            dialog.show()
        }
    }
}
