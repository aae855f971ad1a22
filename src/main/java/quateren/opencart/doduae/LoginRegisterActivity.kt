/*
 * Runs the sign-in screen: a tabbed pager holds a login page and a register page, and the activity
 * handles Facebook and Google sign-in results and the server replies that follow. A social sign-in
 * fills userName, userEmail and userPictureUri, then posts an "addSocialCustomer" request through
 * ApiRequestTask. The reply handlers below take the server's raw JSON text. On a "status" of "1"
 * they write the customer into the "customerData" preferences, call CustomerLoginTask.login and
 * end with finishLogin. Other handlers only pass SMS-code and about-us replies on as local
 * broadcasts, or build the clickable terms and privacy text for RegisterFragment.
 */
package quateren.opencart.doduae

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Base64
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import quateren.opencart.doduae.analytics.DoduaeApplication
import app.analytics.CustomerLoginTask
import app.cart2.RegisterFragment
import app.cart2.LoginFragment
import config.AppConfig
import theme.ThemeColors
import app.network.ApiRequestTask
import app.ui.MainActivity2
import app.ui.ServiceInfoSheet
import app.ui.DeviceRegistrationTask
import org.json.JSONException
import org.json.JSONObject
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Locale
import java.util.Objects
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.Profile
import com.facebook.ProfileManager
import com.facebook.ProfileTracker
import com.facebook.login.LoginResult
import com.facebook.login.LoginManager
import com.facebook.appevents.AppEventsLogger
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import util.BundleUtil
import com.facebook.internal.CallbackManagerImpl
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException

/**
 * Activity that owns both sign-in tabs and the social sign-in callbacks; it extends MainActivity2,
 * which supplies toolbar, app, showProgressDialog and the static dismissLoadingDialog used below.
 */
class LoginRegisterActivity : MainActivity2() {
    /**
     * Profile data from the last social sign-in, set by fetchFacebookProfile or the Google branch
     * of onActivityResult and read later by addSocialCustomerResponse; if no sign-in ran first,
     * they stay null.
     */
    var userName: String? = null
    var userEmail: String? = null
    var userPictureUri: Uri? = null
    /**
     * Last reply parsed by customerLoginResponse, kept on the activity so other code can read it
     * after the call.
     */
    var customerLoginJson: JSONObject? = null
    /**
     * Last reply parsed by sendCodeResponse, kept the same way.
     */
    var sendCodeJson: JSONObject? = null
    @JvmField var requestParams = JSONObject()
    var viewPager: ViewPager? = null

    /**
     * Receives Facebook login results; onActivityResult forwards to it every request code except
     * the Google one, so it must be created in onCreate before any result arrives.
     */
    @JvmField var callbackManager: CallbackManagerImpl? = null
    var accessTokenTracker: AccessTokenTracker? = null
    var profileTracker: ProfileTracker? = null
    /**
     * Google sign-in client, exposed as a field for other code to set and use; this class only
     * reads the sign-in result in onActivityResult.
     */
    @JvmField var signInClient: GoogleSignInClient? = null
    var collapsingToolbar: CollapsingToolbarLayout? = null
    var tabLayout: TabLayout? = null

    /**
     * Ends a successful login. If the launching intent carries "canProceedToChecout" equal to "1"
     * (any case), it also opens a checkout screen. The checkout class depends on
     * HomeActivity.checkoutEnabled: false gives OnePageCheckout, true gives CheckoutSteps. Calling
     * finish before startActivity still launches the next screen, because the activity is only
     * marked as finishing. DeviceRegistrationTask runs in both branches after the finish call.
     */
    fun finishLogin() {
        val i = Intent()
        // Tells the home screen to reload, since the logged-in state has changed.
        AppConfig.refreshHome = true
        if (getIntent().extras != null && getIntent().extras!!
                .containsKey("canProceedToChecout") && getIntent().extras!!
                .getString("canProceedToChecout").equals("1", ignoreCase = true)
        ) {
            i.setClass(
                this,
                if (!HomeActivity.checkoutEnabled)
                    OnePageCheckout::class.java
                else
                    CheckoutSteps::class.java
            )
            finish()
            startActivity(i)
        } else finish()
        DeviceRegistrationTask(this).execute(null)
    }

    fun initProfileTracker() {
        // The tracker is created here but only starts in onCreate, and onStop stops it.
        profileTracker = object : ProfileTracker() {
            override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile?) {
                Objects.toString(currentProfile)
            }
        }
    }

    fun initAccessTokenTracker() {
        accessTokenTracker = object : AccessTokenTracker() {
            override fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, accessToken: AccessToken?) {
                Objects.toString(accessToken)
            }
        }
    }

    /**
     * Asks the Facebook Graph "me" endpoint for id, name, link, email and picture with the token
     * from loginResult. The callback then maps name to "firstname", email to "email" and id to
     * "personId", and sends them as "addSocialCustomer".
     */
    fun fetchFacebookProfile(loginResult: LoginResult) {
        val accessToken = loginResult.accessToken
        val callback = object : GraphRequest.GraphJSONObjectCallback {
            override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
                val json = JSONObject()
                // With no JSON body, the error text (or an empty string) is shown in a dialog and
                // the callback returns without calling the server.
                val data = response?.jsonObject ?: run {
                    showMessageDialog(getResources().getString(R.string.Error), response?.error?.errorMessage ?: "")
                    return
                }
                data.toString()
                try {
                    userName = data.getString("name")
                    userEmail = data.getString("email")
                    val userPictureUrl =
                        data.getJSONObject("picture").getJSONObject("data").getString("url")
                    userPictureUri = Uri.parse(userPictureUrl)
                    data.toString(3)
                    // The puts come after all reads, so if any field such as "email" is absent,
                    // the JSONException skips every put. The request below then still goes out
                    // with an empty object.
                    json.put("firstname", data.getString("name"))
                    json.put("email", data.getString("email"))
                    json.put("personId", data.getString("id"))
                    // Logs out of Facebook once the profile is read, so the app's own customer
                    // session is what stays signed in.
                    LoginManager.getInstance().logOut()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                applicationContext
                // The progress dialog shown here is closed by dismissProgressDialog in
                // addSocialCustomerResponse.
                showProgressDialog()
                ApiRequestTask(this@LoginRegisterActivity)
                    .execute(*arrayOf("addSocialCustomer", json.toString()))
            }
        }
        val request = GraphRequest.newMeRequest(accessToken, callback)
        request.parameters = BundleUtil.bundleOf("fields", "id,name,link,email,picture")
        request.executeAsync()
    }

    /**
     * Routes activity results. Request code 111 is the Google sign-in flow; every other code goes
     * to the Facebook callbackManager, which is non-null only after onCreate.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Result of the Google sign-in flow
        if (requestCode == 111) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; the catch
                // below shows its message in an error dialog.
                val account =
                    task.getResult(ApiException::class.java)
                account?.let {
                    val idToken = account.idToken
                    val givenName = account.givenName
                    val familyName = account.familyName
                    val personEmail = account.email
                    val photoUrl = account.photoUrl
                    userPictureUri = photoUrl
                    val json = JSONObject()
                    try {
                        // The name is built with a string template, so a null given or family name
                        // becomes the text "null". For example, "Ann" and "Lee" give "Ann Lee".
                        json.put("firstname", "$givenName $familyName")
                        json.put("email", personEmail)
                        // The Google ID token goes as "personId", where the Facebook path sends
                        // the numeric profile id. Only this path adds "channel" = "google".
                        json.put("personId", idToken)
                        json.put("channel", "google")
                        // Also clears any Facebook session, as the Facebook path does after
                        // reading the profile.
                        LoginManager.getInstance().logOut()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    applicationContext
                    showProgressDialog()
                    ApiRequestTask(this).execute(*arrayOf("addSocialCustomer", json.toString()))
                }
            } catch (e: ApiException) {
                showMessageDialog(getResources().getString(R.string.Error), e.message ?: "")
            }
        } else callbackManager!!.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Builds the screen. It sets up the toolbar with an up arrow, a transparent status bar and a
     * collapsing toolbar that does not scroll. It then fills the pager, styles the tabs, picks a
     * start tab from the intent, and creates the Facebook callback manager and trackers.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getSharedPreferences("customerData", MODE_PRIVATE)
        FacebookSdk.sdkInitialize(applicationContext)

        setContentView(R.layout.activity_login)

        // Compute the key hash of each signing certificate
        try {
            val info = packageManager.getPackageInfo(
                "quateren.opencart.doduae",
                PackageManager.GET_SIGNATURES
            )
            for (signature in info.signatures!!) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Base64.encodeToString(md.digest(), Base64.DEFAULT)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.toString()
        }
        // The title is cleared, so the collapsing toolbar shows no activity label.
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        this.title = ""

        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        val window: Window = this.getWindow()
// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
// finally change the color
        window.setStatusBarColor(Color.TRANSPARENT)

        val appBarLayout: AppBarLayout = findViewById<AppBarLayout>(R.id.appbar)!!
        collapsingToolbar = findViewById<CollapsingToolbarLayout?>(R.id.collapsing_toolbar)
        val params =
            collapsingToolbar!!.layoutParams as AppBarLayout.LayoutParams
        // SCROLL_FLAG_NO_SCROLL keeps the collapsing toolbar fixed, so the app bar does not
        // collapse while the pages scroll.
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        collapsingToolbar!!.layoutParams = params

        viewPager = findViewById(R.id.content_viewpager)
        val mSectionsPagerAdapter =
            SectionsPagerAdapter(supportFragmentManager)

        // Tab order follows addFragment order: login is page 0 and register is page 1. The
        // "selectTabNo" extra relies on those indexes.
        val loginFragment = LoginFragment()
        val loginStr = getString(R.string.login_title)
        val loginSubstr = getString(R.string.returning_customer) + "?"
        mSectionsPagerAdapter.addFragment(loginFragment, buildTabTitle(loginStr, loginSubstr))

        val registerFragment = RegisterFragment()
        val registerStr = resources.getString(R.string.register)
        val registerSubStr = getString(R.string.new_customer) + "?"
        mSectionsPagerAdapter.addFragment(registerFragment, buildTabTitle(registerStr, registerSubStr))

        // The adapter is set only after both fragments are added. Adding pages later would change
        // getCount without notifyDataSetChanged, which ViewPager rejects.
        viewPager!!.setAdapter(mSectionsPagerAdapter)
        tabLayout = findViewById(R.id.tabs)
        // ThemeColors.primaryColor must be a colour string that Color.parseColor accepts, or
        // parseColor throws IllegalArgumentException.
        tabLayout!!.setSelectedTabIndicatorColor(
            Color.parseColor(ThemeColors.primaryColor))
        tabLayout!!.setTabTextColors(getResources().getColor(R.color.light_gray),
            Color.parseColor(ThemeColors.primaryColor)); // normal and selected colors
        // setupWithViewPager makes one tab per adapter page and takes each label from
        // getPageTitle, so the two-line titles from buildTabTitle appear on the tabs.
        tabLayout!!.setupWithViewPager(viewPager)

        if (getIntent().getExtras() != null && getIntent().getExtras()!!.containsKey("selectTabNo")) {
            // "selectTabNo" must be a decimal string; Integer.parseInt throws
            // NumberFormatException otherwise. For example, "1" opens the register page.
            val selectTabNo = Integer.parseInt(getIntent().getExtras()!!.getString("selectTabNo")!!)
            if (selectTabNo == 0)
                viewPager!!.setCurrentItem(0)
            else viewPager!!.setCurrentItem(selectTabNo)
        }

        // Facebook login
        callbackManager = CallbackManagerImpl()
        initAccessTokenTracker()
        initProfileTracker()
        // Both trackers start here and stop in onStop; after the activity is stopped and resumed
        // they are not restarted.
        accessTokenTracker!!.startTracking()
        profileTracker!!.startTracking()

    }

    /**
     * Hides the cart, bell, search and settings items that the base menu shows, so the sign-in
     * screen shows none of them.
     */
    public override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        androidx.activity2.ActivityHelpers.setMenuItemsVisible(menu, R.id.action_cart, false, R.id.action_bell, false)
        androidx.activity2.ActivityHelpers.setMenuItemsVisible(menu, R.id.search, false, R.id.action_settings, false)
        return true
    }

    /**
     * Each resume reports app activation to Facebook analytics and reloads the current Facebook
     * profile.
     */
    override fun onResume() {
        super.onResume()
        val application: DoduaeApplication = app
        AppEventsLogger.activateApp(application, null)
        ProfileManager.getInstance().loadCurrentProfile()
    }

    /**
     * Stops both Facebook trackers. The profile tracker is stopped only when the access-token
     * tracker exists and is still tracking.
     */
    override fun onStop() {
        super.onStop()
        if (accessTokenTracker!=null)
        {
            if(accessTokenTracker!!.isTracking) {
                if (accessTokenTracker!!.isTracking) {
                    accessTokenTracker!!.stopTracking()
                }
                if (profileTracker!!.isTracking) {
                    profileTracker!!.stopTracking()
                }
            }
        }
    }
    /**
     * Shows a long, centred toast for a missing network connection.
     */
    fun showNoInternetMessage() {
        val toast = Toast.makeText(this,
                getResources().getString(R.string.err_no_internet), Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Applies a login reply that is already parsed. If "status" is "1", it stores the customer and
     * finishes login. It checks each optional field (firstname, email, phone) with has before
     * reading it; only customer_id is required. Any other status value does nothing but close the
     * loading dialog. If there is no "status" at all, the server's "message" is shown in an error
     * dialog.
     */
    fun applySettings(customerJson: JSONObject) {
        AppConfig.refreshHome = true
        try {
            if (customerJson.has("status")) {
                if (customerJson.getString("status").equals("1", ignoreCase = true)) {
                    val name =
                        if (customerJson.has("firstname")) customerJson.getString("firstname") + " " + customerJson.getString(
                            "lastname"
                        ) else ""
                    val email = if (customerJson.has("email")) customerJson.getString("email") else ""
                    val mobileNo = if (customerJson.has("phone")) customerJson.getString("phone") else ""
                    val customer_id = customerJson.getString("customer_id")
                    val shared = applicationContext.getSharedPreferences("customerData", MODE_PRIVATE)
                    val editor = shared.edit()
                    // Keys written to "customerData": isLoggedIn, customerEmail, customerName,
                    // customerMobile and customerId, plus cartItems, isSeller and adminList when
                    // the reply holds them.
                    editor.putBoolean("isLoggedIn", true)
                    editor.putString("customerEmail", email)
                    editor.putString("customerName", name)
                    editor.putString("customerMobile", mobileNo)
                    editor.putString("customerId", customer_id)
                    if (customerJson.has("cart_total")) editor.putString(
                        "cartItems",
                        customerJson.getString("cart_total")
                    )
                    if (customerJson.has("partner")) editor.putString(
                        "isSeller",
                        customerJson.getString("partner")
                    )
                    if (customerJson.has("adminList")) editor.putString(
                        "adminList",
                        customerJson.getString("adminList")
                    )
                    editor.apply()


                    // The first character of the stored mobile is dropped and "+971" is put in
                    // front. For example, "0551234" becomes "+971551234", and an empty mobile
                    // gives just "+971".
                    val phoneNumber = "+971" + if (!mobileNo.equals("", ignoreCase = true))
                        mobileNo.substring(1)
                    else
                        ""

                    // Login is reported to CustomerLoginTask before finishLogin closes the
                    // activity.
                    CustomerLoginTask(this, app)
                        .login(customer_id, name, email, phoneNumber)

                    finishLogin()
                }
            } else {
                val builder = AlertDialog.Builder(this, R.style.alertDialog)
                builder.setTitle(getResources().getString(R.string.Error))
                    .setPositiveButton(
                        getResources().getString(android.R.string.ok), LoginResultDismissListener()
                    )
                    .setMessage(customerJson.getString("message"))
                    .show()
            }
            // Reached after either branch unless a JSONException was thrown first, in which case
            // the loading dialog stays open.
            MainActivity2.dismissLoadingDialog()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Makes a two-line tab label: the title at 1.5 times the tab text size, a newline, then the
     * subtitle at the absolute pixel size of normal_medium_text_size in light gray. For example, a
     * "Register" title and a "New customer?" subtitle give "Register\nNew customer?", with the
     * first line larger.
     */
    fun buildTabTitle(title: String, subTitle: String): CharSequence {
        val titleSpan = SpannableStringBuilder(title)
        titleSpan.setSpan(RelativeSizeSpan(1.5f), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val subTitleSpan = SpannableString(subTitle)
        subTitleSpan.setSpan(
            AbsoluteSizeSpan(
                getResources().getDimension(R.dimen.normal_medium_text_size).toInt()
            ),
            0,
            subTitle.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        subTitleSpan.setSpan(
            ForegroundColorSpan(getResources().getColor(R.color.light_gray)),
            0,
            subTitle.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        // TextUtils.concat keeps the spans of each part, so each line keeps its own size and
        // colour in the joined text.
        return TextUtils.concat(titleSpan, "\n", subTitleSpan)
    }

    /**
     * Pager adapter that keeps pages and their titles in two parallel lists. addFragment appends
     * to both together, so index i in fragments always matches index i in titles.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager?) :
        FragmentPagerAdapter(fm!!) {
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<CharSequence>()

        fun addFragment(fragment: Fragment, title: CharSequence) {
            fragments.add(fragment)
            titles.add(title)
        }

        /**
         * Returns the same fragment object each time; FragmentPagerAdapter calls this only when no
         * fragment for that position is attached yet.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }


    /**
     * Each of the four listener classes below only dismisses its dialog. They differ only in which
     * dialog is given which one.
     */
    class SocialLoginDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    class TermsDialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    class LoginResultDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    class CustomerLoginDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Shows a simple alert with the given title and message and one OK button that dismisses it.
     */
    fun showMessageDialog(title: String, message: String) {
        AlertDialog.Builder(this, R.style.alertDialog).setTitle(title)
            .setPositiveButton(getResources().getString(android.R.string.ok), LoginResultDismissListener())
            .setMessage(message).show()
    }

    /**
     * Hides the warning banner; the view argument lets this be wired as an onClick handler.
     */
    fun hideWarning(view: View) {
        findViewById<View>(R.id.warning_message_layout)!!.setVisibility(View.GONE)
    }

    public override fun onPause() {
        super.onPause()

    }

    /**
     * Handles the "addSocialCustomer" reply. On status "1" it takes name and email from the reply
     * when present, overwriting the social profile values. It stores the customer, with the
     * picture URI when one is known, reports the login, finishes, and toasts a welcome. A status
     * other than "1" shows the reply's "message" (empty if absent). A reply with no status shows
     * "message" in an error dialog.
     */
    fun addSocialCustomerResponse(result: String) {

        try {
            val customerJson = JSONObject(result)
            if (customerJson.has("status")) {
                if (customerJson.getString("status").equals("1", ignoreCase = true)) {
                    if (customerJson.has("firstname")) this.userName =
                        customerJson.getString("firstname") + " " + customerJson.getString("lastname")
                    if (customerJson.has("email")) this.userEmail = customerJson.getString("email")
                    // Unlike the other handlers, the phone number is only passed to
                    // CustomerLoginTask and is not stored as customerMobile. With no "phone" key
                    // it stays "", without the "+971" prefix.
                    var mobileNumber = ""
                    if (customerJson.has("phone")) {
                        mobileNumber =
                            "+971" + if (!customerJson.getString("phone")
                                    .equals("", ignoreCase = true)
                            ) customerJson.getString("phone").substring(1) else ""
                    }
                    // "customer_id" is required; without it the JSONException leaves the progress
                    // dialog open and nothing is stored.
                    val customer_id = customerJson.getString("customer_id")

                    val shared = this.applicationContext.getSharedPreferences("customerData", MODE_PRIVATE)
                    val editor = shared.edit()
                    editor.putBoolean("isLoggedIn", true)
                    editor.putString("customerEmail", userEmail)
                    editor.putString("customerName", userName)
                    editor.putString("customerId", customer_id)
                    if (this.userPictureUri != null) editor.putString(
                        "customerPic",
                        userPictureUri.toString()
                    )
                    // Runs before the cart count is put and before apply. The editor writes
                    // nothing until apply, so the preferences are not yet updated while login is
                    // called.
                    CustomerLoginTask(this, this.app)
                        .login(customer_id, userName, this.userEmail, mobileNumber)
                    if (customerJson.has("cart_total")) editor.putString(
                        "cartItems",
                        customerJson.getString("cart_total")
                    )
                    editor.apply()
                    dismissProgressDialog()
                    finishLogin()

                    // The welcome text reads "firstname" and "lastname" with getString. If either
                    // is missing, it throws after finishLogin has already run, so no toast
                    // appears.
                    Toast.makeText(
                        this.applicationContext, "Welcome, " +
                                customerJson.getString("firstname") + " "
                                + customerJson.getString("lastname"),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    finish()
                } else {
                    showMessageDialog(getResources().getString(R.string.Error), customerJson.optString("message"))
                    dismissProgressDialog()
                }
            } else {
                val builder = AlertDialog.Builder(this, R.style.alertDialog)
                builder.setTitle(getResources().getString(R.string.Error))
                    .setPositiveButton(
                        getResources().getString(android.R.string.ok), SocialLoginDismissListener()
                    )
                    .setMessage(customerJson.getString("message")).show()
                dismissProgressDialog()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the reply to a normal login. It requires firstname, lastname, email, customer_id and
     * phone with getString; if any is missing the JSONException stops everything and the loading
     * dialog stays open. It writes the same preference keys as applySettings, and the shared steps
     * work the same way there.
     */
    fun customerLoginResponse(result: String) {
        try {
            customerLoginJson = JSONObject(result)
            if (customerLoginJson!!.has("status")) {
                if (customerLoginJson!!.getString("status").equals("1", ignoreCase = true)) {
                    val name =
                        customerLoginJson!!.getString("firstname") + " " + customerLoginJson!!.getString(
                            "lastname"
                        )
                    val email = customerLoginJson!!.getString("email")
                    val customer_id = customerLoginJson!!.getString("customer_id")
                    val mobileNo = customerLoginJson!!.getString("phone")

                    val shared = applicationContext.getSharedPreferences("customerData", MODE_PRIVATE)
                    val editor = shared.edit()
                    editor.putBoolean("isLoggedIn", true)
                    editor.putString("customerEmail", email)
                    editor.putString("customerName", name)
                    editor.putString("customerMobile", mobileNo)
                    editor.putString("customerId", customer_id)
                    if (customerLoginJson!!.has("cart_total")) editor.putString(
                        "cartItems",
                        customerLoginJson!!.getString("cart_total")
                    )
                    if (customerLoginJson!!.has("partner")) editor.putString(
                        "isSeller",
                        customerLoginJson!!.getString("partner")
                    )
                    if (customerLoginJson!!.has("adminList")) editor.putString(
                        "adminList",
                        customerLoginJson!!.getString("adminList")
                    )
                    editor.apply()

                    // Same phone rule as applySettings: drop the first character and prefix
                    // "+971", or give only "+971" when the phone is empty.
                    val phoneNumber = "+971" + if (!mobileNo.equals("", ignoreCase = true))
                        mobileNo.substring(1)
                    else
                        ""

                    CustomerLoginTask(this, app)
                        .login(customer_id, name, email, phoneNumber)

                    finishLogin()
                }
            } else {
                val builder = AlertDialog.Builder(this, R.style.alertDialog)
                builder.setTitle(getResources().getString(R.string.Error))
                    .setPositiveButton(
                        getResources().getString(android.R.string.ok), CustomerLoginDismissListener()
                    )
                    .setMessage(customerLoginJson!!.getString("message"))
                    .show()
            }
            MainActivity2.dismissLoadingDialog()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the raw reply unparsed to any local receiver of "aboutUsReceiver", under the extra
     * "aboutUsData".
     */
    fun getInformationResponse(result: String) {
        try {
            var service = Intent("aboutUsReceiver")
            service.putExtra("aboutUsData", result)
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(service)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the reply to a request for a verification code. With "error" equal to "1" it shows a
     * coloured toast with the message. Otherwise it routes the raw reply by "purpose": "login"
     * goes to "loginWithSMSReceiver" as "loginWithSMSData", and "register" goes to
     * "RegisterWithSMSReceiver" as "RegisterWithSMSCode". An empty or other purpose sends nothing.
     * A reply with no "error" key throws before dismissLoadingDialog is reached.
     */
    fun sendCodeResponse(result: String) {

        try {
            sendCodeJson = JSONObject(result)
            if (sendCodeJson!!.getString("error").equals("1", ignoreCase = true))
            {
                showColoredToast(
                    getResources().getString(R.string.Error), sendCodeJson
                        !!.getString("message")
                )
                sendCodeJson!!.getString("message")
            }
            else
            { if (sendCodeJson!!.has("purpose") && !sendCodeJson!!.getString("purpose")
                    .equals(
                        "",
                        ignoreCase = true
                    )
            )
            { if (sendCodeJson!!.getString("purpose")
                    .equals("login",
                ignoreCase = true))
            { val i = Intent("loginWithSMSReceiver")
                // Local broadcasts reach only receivers registered in this app process, so the
                // fragment on screen must have registered this action beforehand.
                i.putExtra("loginWithSMSData", result)
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(i)
            } else if (sendCodeJson!!.getString("purpose").equals("register", ignoreCase = true))
            { val i = Intent("RegisterWithSMSReceiver")
                i.putExtra("RegisterWithSMSCode", result)
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(i)
            }
            }
            }
            MainActivity2.dismissLoadingDialog()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Takes the registration form's setup reply and turns two static RegisterFragment views into
     * text with links. In the terms sentence, the part from the R.string.terms text to the end
     * becomes a link to a dialog with the "agreeInfo" text from the reply. In the privacy
     * sentence, the part from the R.string.privacy_policy text to the end opens the privacy policy
     * sheet. Any exception, including JSON errors, is caught at the end, leaving the views as they
     * were.
     */
    fun registerAccountResponse(result: String) {
        try {
            val res = JSONObject(result)

            val clickableString1 =
                SpannableString(getString(R.string.by_register_i_agree_to_the_term_and_conditions))
            // The dialog reads res only when tapped, so missing "agreeInfo" data surfaces as a
            // caught JSONException at tap time, not during setup.
            val termsAndConditions: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    try {
                        val dataTitle = Html.fromHtml(
                            res.getJSONObject("agreeInfo").getJSONObject("data")
                                .getString("title")
                        )
                            .toString()
                        val builder = AlertDialog.Builder(
                            this@LoginRegisterActivity,
                            R.style.alertDialog
                        )
                        builder.setTitle(dataTitle.uppercase(Locale.getDefault()))
                            .setPositiveButton(
                                resources.getString(android.R.string.ok),
                                TermsDialogDismissListener()
                            )
                            .setMessage(
                                Html.fromHtml(
                                    Html.fromHtml(
                                        res.getJSONObject("agreeInfo")
                                            .getJSONObject("data").getString("description")
                                    )
                                        .toString()
                                )
                            )
                            .show()
                    } catch (e: Resources.NotFoundException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }


            val startIndexOfLink =
                getString(R.string.by_register_i_agree_to_the_term_and_conditions).indexOf(
                    getString(R.string.terms)
                )
            val endIndexOfLink =
                getString(R.string.by_register_i_agree_to_the_term_and_conditions).length
            clickableString1.setSpan(
                termsAndConditions,
                startIndexOfLink,
                endIndexOfLink,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            clickableString1.setSpan(ForegroundColorSpan(Color.parseColor(ThemeColors.primaryColor)), startIndexOfLink, endIndexOfLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            RegisterFragment.termsText.setTextSize(12f)
            RegisterFragment.termsText.text = clickableString1
            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
            RegisterFragment.termsText.movementMethod = LinkMovementMethod.getInstance()

            val clickableString2 =
                SpannableString(getString(R.string.accept_privacy_policy))
            val termsAndConditions2: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val frament: ServiceInfoSheet

                    // Opens ServiceInfoSheet with "path" set to "3" and the localised privacy
                    // policy title. It is shown through the activity's fragment manager with the
                    // tag "serviceFrag".
                    val args = BundleUtil.bundleOf("path", "3")
                    args.putString(
                        "title", this@LoginRegisterActivity
                            .resources.getString(R.string.privacy_policy)
                    )
                    frament = ServiceInfoSheet()
                    frament.setArguments(args)
                    frament.setCancelable(true)
                    frament.show(this@LoginRegisterActivity.supportFragmentManager, "serviceFrag")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }

            // Same range rule as the terms link: from the start of the privacy policy text to the
            // end of the checkbox sentence.
            val startIndexOfLink2 =
                getString(R.string.accept_privacy_policy).indexOf(
                    getString(R.string.privacy_policy)
                )
            val endIndexOfLink2 =
                getString(R.string.accept_privacy_policy).length
            clickableString2.setSpan(
                termsAndConditions2,
                startIndexOfLink2,
                endIndexOfLink2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            clickableString2.setSpan(ForegroundColorSpan(Color.parseColor(ThemeColors.primaryColor)), startIndexOfLink2, endIndexOfLink2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The checkbox label gets the link and movement method, so a tap on the link opens the
            // sheet and a tap elsewhere still toggles the box.
            RegisterFragment.privacyCheckBox.setTextSize(14f)
            RegisterFragment.privacyCheckBox.text = clickableString2
            RegisterFragment.privacyCheckBox.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: Exception) {
            e.toString()
            e.printStackTrace()
        }
    }

}
