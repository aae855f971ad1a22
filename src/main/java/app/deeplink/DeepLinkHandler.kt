/*
 * Turns an incoming link into an in-app destination. handleDeepLink reads the last path segment
 * and the query of the Uri. When the link carries utm_source, it reports campaign parameters to
 * the analytics trackers. It then reduces the link to a screen key and passes that key, with an id
 * and a title, to openScreen. openScreen maps each key to an activity launch with extras, or to a
 * dialog or bottom sheet shown through a fragment manager. Sort, order and filter values parsed
 * from the link are kept in fields between the two calls, so openScreen sees those of the last
 * link handled. Unrecognised links show an error dialog and are reported to the server.
 */
package app.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.activity2.ActivityHelpers
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.FirebaseAnalytics
import app.invoice.InvoiceWebViewDialog
import quateren.opencart.doduae.AccountinfoActivity
import quateren.opencart.doduae.AddrBookActivity
import quateren.opencart.doduae.Cart
import quateren.opencart.doduae.CategoryActivity
import quateren.opencart.doduae.DashboardActivity
import quateren.opencart.doduae.EndlessCollectionActivity
import quateren.opencart.doduae.ForgotPasswordActivity
import quateren.opencart.doduae.GiftActitivy
import quateren.opencart.doduae.HomeActivity
import quateren.opencart.doduae.LoginRegisterActivity
import quateren.opencart.doduae.MyReviewsDetailActivity
import quateren.opencart.doduae.MyWishlistActivity
import quateren.opencart.doduae.MyorderActivity
import quateren.opencart.doduae.NewAddressForm
import quateren.opencart.doduae.PointsAndTransactions
import quateren.opencart.doduae.R
import quateren.opencart.doduae.ServicesActivity
import quateren.opencart.doduae.TrackOrderActivity
import quateren.opencart.doduae.ViewMyOrderActivity
import quateren.opencart.doduae.ViewProductSimple
import quateren.opencart.doduae.analytics.DoduaeApplication
import quateren.opencart.doduae.customproduct.CustomProductsActivity
import quateren.opencart.doduae.help.ContactUsForm
import quateren.opencart.doduae.returnoder.MyReturnOrderListActivity
import quateren.opencart.doduae.returnoder.ReturnCart
import app.network.ApiRequestTask
import org.json.JSONException
import org.json.JSONObject
import app.ui.ErrorFragment
import app.ui.MainActivity2
import app.ui.ServiceInfoSheet
import util.BundleUtil
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * One instance is bound to one Activity context. The constructors differ only in which of
 * fragmentManager and fallbackTitle they fill; the rest keep null and the empty string.
 */
class DeepLinkHandler {

    /**
     * Used to start every screen and to build requests. Each constructor casts it to Activity, so
     * any other Context throws at construction.
     */
    val context: Context
    /**
     * Read once from the Activity. Its tracker receives the campaign hit when a link carries
     * utm_source.
     */
    val application: DoduaeApplication
    /**
     * Needed for the page-not-found dialog, which is skipped when this is null. Service and
     * invoice sheets fall back to the Activity's own support fragment manager instead.
     */
    var fragmentManager: FragmentManager? = null
    /**
     * Title passed along for category_appLink and personalize links, whose path segment carries
     * only an id.
     */
    var fallbackTitle: String? = ""

    /**
     * Set from _filter by handleDeepLink, as an empty string when absent, and forwarded as
     * UriFilterString to category-style screens. It stays null if openScreen is called before any
     * link is handled.
     */
    var filter: String? = null
    var sort: String? = null
    var order: String? = null
    /**
     * Pair of sort and order values for the list screens. It is rebuilt on every handled link and
     * otherwise holds two empty strings.
     */
    var sortData = arrayOf("", "")

    /**
     * For callers that want the page-not-found dialog but no fallback title.
     */
    constructor(context: Context, fm: FragmentManager?) {
        this.context = context
        application = (context as Activity).application as DoduaeApplication
        this.fragmentManager = fm
    }

    /**
     * Fills both the fragment manager and the fallback title used for id-only links.
     */
    constructor(context: Context, fm: FragmentManager?, fallbackTitle: String?) {
        this.context = context
        application = (context as Activity).application as DoduaeApplication
        this.fragmentManager = fm
        this.fallbackTitle = fallbackTitle
    }

    /**
     * Leaves fragmentManager null, so unknown links are only reported, with no dialog.
     */
    constructor(context: Context, fallbackTitle: String?) {
        this.context = context
        application = (context as Activity).application as DoduaeApplication
        this.fallbackTitle = fallbackTitle
    }

    /**
     * Uses the activity as the context and leaves both optional fields at their defaults.
     */
    constructor(activity: MainActivity2) {
        this.context = activity
        application = (context as Activity).application as DoduaeApplication
    }

    /**
     * Does nothing for a Uri without path segments. Otherwise the steps run in a fixed order:
     * campaign reporting, reduction of the last segment to a screen key, parsing of sort, order
     * and filter into fields, then one dispatch. That dispatch returns after at most one
     * openScreen call or after the page-not-found handling.
     */
    fun handleDeepLink(uri: Uri) {
        if (uri.getPathSegments() != null && uri.getPathSegments().size > 0) {
            // Only the last segment decides the destination; earlier segments are ignored, so
            // "/a/b/cart" and "/cart" route alike.
            val lastPathSegment = uri.pathSegments[uri.pathSegments.size - 1]
            val sanitizer = UrlQuerySanitizer()
            // Unregistered parameters are allowed so that any query name in the link can be read
            // later with hasParameter and getValue.
            sanitizer.setAllowUnregisteredParamaters(true)
            sanitizer.parseUrl(uri.toString())

            // Campaign reporting runs only when utm_source is a query parameter, and it has no
            // effect on which screen opens.
            if (uri.queryParameterNames.contains("utm_source")) {
                AppEventsLogger.newLogger(context)
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
                val tracker = application.getTracker()
                // The campaign hit below is attributed to the Home screen name, whatever
                // destination the link leads to.
                tracker!!.setScreenName("Home")
                var medium: String? = null
                var campaign: String? = null
                var campaignParams: String? = null
                // Starts as the whole link and is narrowed to its query string before parsing.
                var referrer: String? = uri.toString()
                val eventCustomParameters = HitBuilders.EventBuilder()

                if (!TextUtils.isEmpty(referrer)) {
                    // Keep only the query part of the link.
                    if (referrer!!.contains("?")) {
                        // Splits on every '?', so from "a?b?c" only "b" is kept.
                        val split = referrer.split("[\\?]".toRegex())
                        if (split.size > 1) {
                            referrer = split[1]
                        }
                    }

                    // Decode.
                    if (referrer.contains("%3D")) {
                        // Decode the referrer, if it was encoded once by caller.
                        try {
                            // Decodes exactly once. "utm_source%3Da%26utm_medium%3Db" becomes
                            // "utm_source=a&utm_medium=b", while a value encoded twice stays
                            // partly encoded.
                            referrer = URLDecoder.decode(referrer, "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            referrer = null
                        }

                    } else if (referrer.contains("=")) {
                        // Use referrer as is.
                    } else {
                        // A query with no '=' has no name=value pairs, so campaign parameters are
                        // skipped entirely.
                        referrer = null
                    }

                    if (referrer != null) {
                        // For a name that appears twice, the first value wins, as
                        // Uri.getQueryParameter returns the first occurrence.
                        val queryParameters = parseQuery(referrer)
                        // The loop below walks these eleven keys by index, so its range 0..10 must
                        // change together with this array.
                        val EXPECTED_QUERY_KEYS = arrayOf("dclid", "utm_source", "gclid", "aclid", "utm_campaign", "utm_medium", "utm_term", "utm_content", "utm_id", "anid", "gmob_t")

                        val sb = StringBuilder()

                        // Builds a filtered query in the order of EXPECTED_QUERY_KEYS, skipping
                        // missing and empty values. For example, "foo=1&utm_medium=b&utm_source=a"
                        // becomes "utm_source=a&utm_medium=b".
                        for (i in 0..10) {
                            if (!TextUtils.isEmpty(queryParameters.get(EXPECTED_QUERY_KEYS[i]))) {
                                // The separator goes only between pairs, so the result never
                                // starts or ends with '&'.
                                if (sb.isNotEmpty()) {
                                    sb.append("&")
                                }
                                sb.append(EXPECTED_QUERY_KEYS[i]).append("=").append(queryParameters.get(EXPECTED_QUERY_KEYS[i]))
                            }
                        }

                        campaignParams = sb.toString()
                    } else {
                        campaignParams = null
                    }


                }

                // Empty when no expected key had a value. In that case the hit is sent with no
                // campaign fields.
                if (!TextUtils.isEmpty(campaignParams)) {

                    // The filtered string is parsed back into a map so each value can be copied to
                    // its hit field. Each utm value goes to the matching campaign field and the
                    // click ids keep their own names. Keys absent from the link give null values.
                    val map = parseQuery(campaignParams!!)
                    eventCustomParameters.set("&cc", map.get("utm_content"))
                    eventCustomParameters.set("&cm", map.get("utm_medium"))
                    eventCustomParameters.set("&cn", map.get("utm_campaign"))
                    eventCustomParameters.set("&cs", map.get("utm_source"))
                    eventCustomParameters.set("&ck", map.get("utm_term"))
                    eventCustomParameters.set("&ci", map.get("utm_id"))
                    eventCustomParameters.set("&anid", map.get("anid"))
                    eventCustomParameters.set("&gclid", map.get("gclid"))
                    eventCustomParameters.set("&dclid", map.get("dclid"))
                    eventCustomParameters.set("&aclid", map.get("aclid"))
                    eventCustomParameters.set("&gmob_t", map.get("gmob_t"))

                }
                // Sent even when no campaign field was set, so every link with utm_source produces
                // one hit.
                tracker.send(eventCustomParameters.build())
                // campaignParams is reused here to hold only the raw utm_source. All three values
                // come straight from the link, not from the filtered query, and default to empty
                // strings.
                campaignParams = uri.getQueryParameter("utm_source") ?: ""
                campaign = uri.getQueryParameter("utm_campaign") ?: ""
                medium = uri.getQueryParameter("utm_medium") ?: ""
                val campaignEventLogJson = ActivityHelpers.bundleOf("source", campaignParams, "medium", medium)
                campaignEventLogJson.putString("campaign", campaign)
                // The same bundle, with keys source, medium and campaign, is logged under two
                // event names.
                mFirebaseAnalytics.logEvent("campaign_details", campaignEventLogJson)
                mFirebaseAnalytics.logEvent("app_open", campaignEventLogJson)

                if (this.context is Activity) {
                }
            }


            val screen: String
            // Compact app links are a type letter, an id and an "E-" marker: "P123E-shirt" gives
            // product_appLink, and "123" is cut out in the dispatch below. The letter checks run
            // in this order and are case-sensitive.
            if (lastPathSegment.startsWith("P") && lastPathSegment.contains("E-")) {
                screen = "product_appLink"
            } else if (lastPathSegment.startsWith("C") && lastPathSegment.contains("E-")) {
                screen = "category_appLink"
            } else if (lastPathSegment.startsWith("I") && lastPathSegment.contains("E-")) {
                screen = "service-pages"
            } else if (lastPathSegment.startsWith("M") && lastPathSegment.contains("E-")) {
                // Manufacturer links are classified here, but the dispatch below returns without
                // opening anything for them.
                screen = "manufacturer"
            } else if (lastPathSegment.startsWith("S") && lastPathSegment.contains("E-")) {
                screen = "seller"
            } else if (lastPathSegment.startsWith("R") && lastPathSegment.contains("E-")) {
                screen = "personalize"
            } else if (lastPathSegment.contains("index.php")) {
                // Classic store URLs are routed by the second part of the route parameter. Route
                // "product/product" gives product_path and "product/category" gives category_path.
                // Any other route leaves the segment itself as the key, which matches no case
                // below and ends in the page-not-found branch.
                val route = (sanitizer.getValue("route") ?: "").split("/")
                screen = if (route.size > 1 && route[1].equals("product", true)) {
                    "product_path"
                } else if (route.size > 1 && route[1].equals("category", true)) {
                    "category_path"
                } else {
                    lastPathSegment
                }
            } else {
                // Any other segment is used verbatim as the key, and the match is case-sensitive,
                // so "Cart" does not reach the cart branch.
                screen = lastPathSegment
            }

            // Absent parameters become empty strings rather than null.
            sort = if (sanitizer.hasParameter("sort")) sanitizer.getValue("sort") else ""
            order = if (sanitizer.hasParameter("order")) sanitizer.getValue("order") else ""
            filter = if (sanitizer.hasParameter("_filter")) sanitizer.getValue("_filter") else ""
            if (sanitizer.hasParameter("search")) sanitizer.getValue("search")

            // Refreshed on every link, so a previous link's sorting does not carry over into this
            // link's screen.
            sortData = arrayOf(sort!!, order!!)

            // Most keys map to the openScreen key of the same name. product_path becomes product
            // titled "Product". category_path takes the last '_'-separated part of path, so
            // "20_57" opens category 57. checkout and checkoutv2 open the cart. Token keys pass
            // the token or an empty string. Compact links pass the text between the type letter
            // and "E-". Every branch returns, so at most one destination opens per link.
            when (screen) {
                "getcustomeraccount" -> return openScreen("getcustomeraccount", if (uri.getQueryParameter("token") != null && !uri.getQueryParameter("token").equals("", true)) uri.getQueryParameter("token") else "", "")
                "product" -> return openScreen("product", uri.getQueryParameter("product_id"), uri.getQueryParameter("product_title"))
                "product_path" -> return openScreen("product", uri.getQueryParameter("product_id"), "Product")
                "product_appLink" -> return openScreen("product_appLink", lastPathSegment.substring(lastPathSegment.indexOf("P") + 1, lastPathSegment.indexOf("E-")), "")
                "category_path" -> return openScreen("category", if (uri.getQueryParameter("path")!!.contains("_")) uri.getQueryParameter("path")!!.split("_").last() else uri.getQueryParameter("path"), "Category")
                "promotion" -> return openScreen("promotion", if (sanitizer.hasParameter("path")) sanitizer.getValue("path") else "", "Promotion")
                "deals" -> return openScreen("deals", if (sanitizer.hasParameter("path")) sanitizer.getValue("path") else "", "Deals")
                "category" -> return openScreen("category", uri.getQueryParameter("category_id"), uri.getQueryParameter("category_title"))
                "category_appLink" -> return openScreen("category_appLink", lastPathSegment.substring(lastPathSegment.indexOf("C") + 1, lastPathSegment.indexOf("E-")), fallbackTitle)
                "personalize" -> return openScreen("personalize", lastPathSegment.substring(lastPathSegment.indexOf("R") + 1, lastPathSegment.indexOf("E-")), fallbackTitle)
                "seller" -> return openScreen("seller", lastPathSegment.substring(lastPathSegment.indexOf("S") + 1, lastPathSegment.indexOf("E-")), "")
                "login" -> return openScreen("login", "", "")
                "register" -> return openScreen("register", "", "")
                "change-password" -> return openScreen("change-password", "", "")
                "forgot-password" -> return openScreen("forgot-password", "", "")
                "contact" -> return openScreen("contact", "", "")
                "about-us" -> return openScreen("about-us", "", "")
                "account" -> return openScreen("account", "", "")
                "me" -> return openScreen("me", "", "")
                "getorders" -> return openScreen("getorders", if (uri.getQueryParameter("token") != null && !uri.getQueryParameter("token").equals("", true)) uri.getQueryParameter("token") else "", "")
                "my-orders" -> return openScreen("my-orders", "", "")
                "order-info" -> return openScreen("order-info", uri.getQueryParameter("order_id"), "")
                "add-return" -> return openScreen("add-return", uri.getQueryParameter("order_id"), "")
                "return-cart" -> return openScreen("return-cart", "", "")
                "online-shopping-uae-cash-on-delivery" -> return openScreen("online-shopping-uae-cash-on-delivery", "", "")
                "myreview" -> return openScreen("myreview", "", "")
                "my-reviews" -> return openScreen("my-reviews", "", "")
                "order-tracking" -> return openScreen("order-tracking", uri.getQueryParameter("order_id"), "")
                "view-history" -> return openScreen("view-history", "", "")
                "track-return" -> return openScreen("track-return", uri.getQueryParameter("order_id"), "")
                "track" -> return openScreen("track", "", "")
                "my-reward" -> return openScreen("my-reward", "", "")
                "my-wallet" -> return openScreen("my-wallet", "", "")
                "invoice" -> return openScreen("invoice", uri.getQueryParameter("order_id"), "")
                "checkoutv2", "checkout" -> return openScreen("cart", "", "")
                "wishlist" -> return openScreen("wishlist", "", "")
                "my-addresses" -> return openScreen("my-addresses", "", "")
                "add-address" -> return openScreen("add-address", "", "")
                "edit-address" -> return openScreen("edit-address", uri.getQueryParameter("address_id"), "")
                "edit-profile" -> return openScreen("edit-profile", "", "")
                "recommendation" -> return openScreen("recommendation", "", "")
                "flash" -> return openScreen("flash", "", "")
                "cart" -> return openScreen("cart", "", "")
                "search" -> return openScreen("search", uri.getQueryParameter("search"), "")
                "emailverification" -> {
                    // The verification code travels in the v parameter.
                    val code = uri.getQueryParameter("v")
                    // Without a non-empty code the link is ignored: no request is sent and no
                    // screen opens.
                    if (code != null && !code.equals("", true)) {
                        // The request starts before the account screen opens, and it needs the
                        // context to be a HomeActivity.
                        callVerifyCodeAPI(code)
                        openScreen("emailverification", "", "")
                    }
                    return
                }
                "subscribe" -> {
                    // Subscribe links are recognised so they stay out of the page-not-found
                    // branch.
                    return
                }
                "service-pages" -> return openScreen("service-pages", lastPathSegment.substring(lastPathSegment.indexOf("I") + 1, lastPathSegment.indexOf("E-")), "")
                "influencer" -> {
                    // Influencer links end here without a screen.
                    return
                }
                "sitemap" -> {
                    // Sitemap links end here as well.
                    return
                }
                "affiliates" -> {
                    // Affiliate links also end here, with no error report.
                    return
                }
                // Known links that open no screen
                "special", "manufacturer", "success", "logout", "bundle-offers" -> return

                else -> {
                    // Show Page not found template
                    val fm = fragmentManager
                    // The not-found dialog needs a fragment manager given to a constructor.
                    // Without one, only the report below is sent.
                    if (fm != null) {
                        val ft = fm.beginTransaction()
                        val dialog: DialogFragment = ErrorFragment()
                        dialog.setCancelable(true)
                        dialog.show(ft, "page_not_found")
                    }

                    val deviceModel: String = Build.MODEL // returns model
                    val manufacturer: String = Build.MANUFACTURER // returns manufacturer

                    // The report carries the path plus query, without scheme or host, together
                    // with fixed source and app version values.
                    val jsonObj = JSONObject()
                    try {

                        // Without a query the '?' is left out, so path "/foo" is reported as
                        // "/foo" rather than "/foo?".
                        if (uri.query != null) {
                            jsonObj.put("url", uri.path + "?" + uri.query)
                        } else {
                            jsonObj.put("url", uri.path)
                        }
                        jsonObj.put("source_id", "3")
                        jsonObj.put("app_version", "1.08.25")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // The report is sent whether or not the dialog was shown.
                    val apiRequest = ApiRequestTask(this@DeepLinkHandler.context)
                    apiRequest.execute("pageNotFound", jsonObj.toString())
                    return
                }
            }
        }
    }

    /**
     * Launches the destination for a screen key. Value carries an id, token or search term, and
     * name carries a title. Category, search and offer screens also read filter and sortData, so
     * handleDeepLink must run first for a link's sorting to apply. An empty or unmatched key does
     * nothing.
     */
    fun openScreen(screen: String, value: String?, name: String?) {
        if (!screen.equals("", true)) {
            var i: Intent

            // Several keys share one destination. In the default launch mode, CLEAR_TOP finishes
            // the activities above an existing instance of the target. With SINGLE_TOP as well,
            // that instance receives the new intent instead of being replaced.
            when (screen) {
                "product" -> {
                    // The product screen reads the id from idOfProduct. The name is the link's
                    // product_title, or "Product" for store URLs.
                    i = Intent(context, ViewProductSimple::class.java)
                    i.putExtra("idOfProduct", value)
                    i.putExtra("nameOfProduct", name)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "product_appLink" -> {
                    // Compact product links arrive with an empty name, so the product screen gets
                    // no title from the link.
                    i = Intent(context, ViewProductSimple::class.java)
                    i.putExtra("idOfProduct", value)
                    i.putExtra("nameOfProduct", name)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "category_appLink", "category" -> {
                    if (context.getSharedPreferences("categoryView", Context.MODE_PRIVATE).getBoolean("isGridView", false))
                        i = Intent(context, CategoryActivity::class.java)
                    else
                        i = Intent(context, CategoryActivity::class.java)
                    // ID is the category id. The title is fallbackTitle for compact links and
                    // category_title for query links.
                    i.putExtra("ID", value)
                    i.putExtra("CATEGORY_NAME", name)
                    i.putExtra("UriFilterString", filter)
                    i.putExtra("sort_data", sortData)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "online-shopping-uae-cash-on-delivery" -> {
                    i = Intent(context, CategoryActivity::class.java)
                    // This key opens the category screen with ID "0", the all-products title from
                    // resources and the all_doduae_products marker.
                    i.putExtra("ID", "0")
                    i.putExtra("CATEGORY_NAME", context.resources.getString(R.string.all_products_category_title))
                    i.putExtra("UriFilterString", filter)
                    i.putExtra("sort_data", sortData)
                    i.putExtra("all_doduae_products", "OK")
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "promotion", "deals" -> {
                    if (context.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE)
                                    .getBoolean("isOfferGridView", false))
                        i = Intent(context, CategoryActivity::class.java)
                    else
                        i = Intent(context, CategoryActivity::class.java)
                    // ID holds the literal "promotion" or "deals", and the link's path goes in
                    // sub_category_id instead.
                    i.putExtra("ID", if (screen.equals("promotion", true)) "promotion" else "deals")
                    i.putExtra("CATEGORY_NAME", name)
                    i.putExtra("sort_data", sortData)
                    i.putExtra("UriFilterString", filter)
                    i.putExtra("sub_category_id", value)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "seller" -> {
                    // Seller listings reuse the category screen, keyed by seller_id and with an
                    // empty title.
                    i = Intent(context, CategoryActivity::class.java)
                    i.putExtra("seller_id", value)
                    i.putExtra("CATEGORY_NAME", "")
                    i.putExtra("UriFilterString", filter)
                    i.putExtra("sort_data", sortData)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    context.startActivity(i)
                }
                "personalize" -> {
                    // Personalize links carry only an id, so the title here is the handler's
                    // fallbackTitle.
                    i = Intent(context, CustomProductsActivity::class.java)
                    i.putExtra("personlize_id", value)
                    i.putExtra("personlize_title", name)
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    context.startActivity(i)
                }
                "login" -> {
                    i = Intent(context, LoginRegisterActivity::class.java)
                    // Tab number as a string: "0" for login here, "1" for register below.
                    i.putExtra("selectTabNo", "0")
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "register" -> {
                    i = Intent(context, LoginRegisterActivity::class.java)
                    i.putExtra("selectTabNo", "1")
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "forgot-password" -> {
                    i = Intent(context, ForgotPasswordActivity::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "change-password" -> {
                    i = Intent(context, AccountinfoActivity::class.java)
                    // The same account screen opens without this extra for edit-profile and email
                    // verification.
                    i.putExtra("changePasswordAcc", "1")
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "wishlist" -> context.startActivity(Intent(context, MyWishlistActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                "account", "me" -> return context.startActivity(Intent(context, DashboardActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                "my-orders", "getorders" -> {
                    // my-orders always passes an empty value, so only getorders with a token adds
                    // login_token.
                    i = Intent(context, MyorderActivity::class.java)
                    if (!value.equals("", true)) i.putExtra("login_token", value)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    context.startActivity(i)
                }
                "getcustomeraccount", "view-history" -> {
                    // getcustomeraccount may carry a login token; view-history always opens the
                    // dashboard without one.
                    i = Intent(context, DashboardActivity::class.java)
                    if (!value.equals("", true)) i.putExtra("login_token", value)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "add-address" -> {
                    i = Intent(context, NewAddressForm::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "edit-address" -> {
                    i = Intent(context, NewAddressForm::class.java)
                    // Same form as add-address, plus the link's address_id under addressId.
                    i.putExtra("addressId", value)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "my-addresses" -> {
                    i = Intent(context, AddrBookActivity::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "edit-profile" -> {
                    i = Intent(context, AccountinfoActivity::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "cart" -> {
                    // Both cart and checkout links land here.
                    i = Intent(context, Cart::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    context.startActivity(i)
                }
                "search" -> {
                    // Search opens the category screen with the term under searchTerm and no ID
                    // extra.
                    i = Intent(context, CategoryActivity::class.java)
                    i.putExtra("sort_data", sortData)
                    i.putExtra("searchTerm", value)
                    i.putExtra("UriFilterString", filter)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "emailverification" -> {
                    // Opened right after callVerifyCodeAPI starts its request.
                    i = Intent(context, AccountinfoActivity::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    context.startActivity(i)
                }
                "flash" -> {
                    i = Intent(context, GiftActitivy::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "service-pages" -> {
                    // The bottom sheet receives, as path, the id cut from an "I...E-" segment, and
                    // the localized services title.
                    val bundle = BundleUtil.bundleOf("path", value)
                    bundle.putString("title", context.resources.getString(R.string.services_))
                    val sheet = ServiceInfoSheet()
                    sheet.setArguments(bundle)
                    // Shown through the held fragment manager, else through the activity's own. If
                    // neither exists, nothing appears.
                    sheet.setCancelable(true)
                    (fragmentManager ?: (context as? FragmentActivity)?.supportFragmentManager)?.let { sheet.show(it, "serviceFrag") }
                }
                "about-us" -> {
                    i = Intent(context, ServicesActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    context.startActivity(i)
                }
                "invoice" -> {
                    // The invoice dialog gets the order id in its arguments and is shown the same
                    // way as the service sheet.
                    val wishlistDialog = InvoiceWebViewDialog(context)
                    val bundle = Bundle()
                    bundle.putString("order_id", value)
                    wishlistDialog.setArguments(bundle)
                    wishlistDialog.setCancelable(true)
                    (fragmentManager ?: (context as? FragmentActivity)?.supportFragmentManager)?.let { wishlistDialog.show(it, "invoicefrag") }

                }
                "return-cart" -> {
                    i = Intent(context, ReturnCart::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "order-info" -> {
                    i = Intent(context, ViewMyOrderActivity::class.java)
                    i.putExtra("orderId", value)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "track-return" -> {
                    i = Intent(context, MyReturnOrderListActivity::class.java)
                    // track-return and add-return open the same list screen with the order id, and
                    // differ only by their marker extra.
                    i.putExtra("TrackReturn", "TrackReturn")
                    i.putExtra("orderId", value)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "add-return" -> {
                    i = Intent(context, MyReturnOrderListActivity::class.java)
                    i.putExtra("ReturnOdrer", "ReturnOdrer")
                    i.putExtra("orderId", value)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "myreview", "my-reviews" -> {
                    i = Intent(context, MyReviewsDetailActivity::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    context.startActivity(i)
                }
                "contact" -> {
                    i = Intent(context, ContactUsForm::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    context.startActivity(i)
                }
                "recommendation" -> {
                    // SINGLE_TOP alone reuses the screen only when it is already on top, and
                    // nothing above it is cleared.
                    i = Intent(context, EndlessCollectionActivity::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    context.startActivity(i)
                }
                "order-tracking" -> {
                    i = Intent(context, TrackOrderActivity::class.java)
                    i.putExtra("orderId", value)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "track" -> {
                    i = Intent(context, MyorderActivity::class.java)
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }

                "my-reward" -> {
                    i = Intent(context, PointsAndTransactions::class.java)
                    // my-reward and my-wallet open the same screen, told apart by the Points or
                    // Transactions extra.
                    i.putExtra("Points", "1")
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }
                "my-wallet" -> {
                    i = Intent(context, PointsAndTransactions::class.java)
                    i.putExtra("Transactions", "1")
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                }

            }

        }
    }

    /**
     * Shows the HomeActivity progress dialog, then posts the code to customerVerification through
     * ApiRequestTask. Only JSONException is caught, so a context that is not a HomeActivity throws
     * from the cast.
     */
    fun callVerifyCodeAPI(code: String?) {
        try {
            (this@DeepLinkHandler.context as HomeActivity).showProgressDialog()
            val jsonObj = JSONObject()

            jsonObj.put("code", code)

            val apiRequest = ApiRequestTask(this@DeepLinkHandler.context)
            apiRequest.execute("customerVerification", jsonObj.toString())

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /** The parameters of a query string such as "utm_source=a&utm_medium=b", by name. */
    private fun parseQuery(query: String): Map<String, String?> {
        // Prefixing '?' makes the whole string the query of a relative Uri, so "a=1&b=2" yields
        // a=1 and b=2 with percent-escapes decoded.
        val parsed = Uri.parse("?$query")
        return parsed.queryParameterNames.associateWith { parsed.getQueryParameter(it) }
    }
}
