/*
 * Shows the shopping cart from a JSON cart response and lets the user remove items, move them to
 * the wishlist or start checkout. loadCart sends a request with the screen width and currency
 * code. When a local broadcast brings the cart JSON, viewCartResponse stores it in the companion's
 * cartJson and renders everything from it: the item list through CartAdapter, totals, notes,
 * banners, coupon, voucher and reward rows, and the checkout button. Removal and move-to-wishlist
 * run through a confirm dialog and an API request. They keep the item's details in pendingBundle
 * or in the productKey, productName, productPrice and productId fields until the matching response
 * method logs analytics and reloads the cart. onCreateView must run before any handler, since all
 * of them look views up through rootView and the stubs. The receiver is registered in onResume and
 * removed in onPause, and each resume reloads the cart through checkConnectivity.
 */
package app.cart2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics

import quateren.opencart.doduae.Cart
import quateren.opencart.doduae.CategoryActivity
import quateren.opencart.doduae.CheckoutSteps
import quateren.opencart.doduae.HomeActivity
import quateren.opencart.doduae.LoginRegisterActivity
import quateren.opencart.doduae.OnePageCheckout
import quateren.opencart.doduae.R
import quateren.opencart.doduae.ViewProductSimple
import quateren.opencart.doduae.analytics.DoduaeApplication
import quateren.opencart.doduae.custom.ExpandedRecyclerView

import util.PriceFormatter
import app.adapters.CartAdapter
import app.analytics.CartRemoveTask
import app.analytics.CheckoutTask
import app.analytics.WishlistAnalytics
import app.decoration.DividerItemDecoration
import app.home.BannerListBuilder
import app.network.ApiRequestTask
import app.sync.TotalsBuilder
import app.ui.AppUtils
import app.ui.MainActivity2
import app.ui.ProductDetails
import app.ui.ProductItem
import app.ui.SelectionListener
import config.AppConfig
import theme.ThemeColors
import com.facebook.appevents.AppEventsLogger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements SelectionListener and is passed to CartAdapter as that listener. Both callbacks end
 * by removing the given item from the cart by its key.
 */
class CartFragment : HeaderFragment(), SelectionListener {
    /**
     * Set in onCreate by casting the host activity, so the fragment must be hosted by a
     * HomeActivity or onCreate throws ClassCastException.
     */
    lateinit var homeActivity: HomeActivity
    /**
     * Assigned in onCreateView. Every view lookup in this class goes through it, so calling a
     * handler before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    /**
     * Replaced with a new list at the start of each viewCartResponse. parseCartItems fills it for
     * regular items only (itemType 0), and checkout analytics read it.
     */
    var cartItemslist = ArrayList<ProductDetails>()
    var cartRecyclerView: ExpandedRecyclerView? = null
    var scrollView: ScrollView? = null
    /**
     * Passed as a constant true to trackBeginCheckout.
     */
    val checkoutFromCart = true
    /**
     * Ids of regular items, each wrapped in double quotes. For ids 42 and 7, productIds.toString()
     * gives ["42", "7"], which is the string sent to checkout analytics.
     */
    var productIds = ArrayList<String>()
    /**
     * Sum of the quantities of regular items, written by parseCartItems. For quantities "2" and
     * "3" it ends at 5. viewCartResponse resets it to 0 before parsing, so the count never carries
     * over between responses.
     */
    var itemCount = 0
    lateinit var emptyCartText: TextView
    var cartTotal: String? = null
    lateinit var tabbyLayout: FrameLayout
    lateinit var app: DoduaeApplication
    lateinit var screenSize: Point
    /**
     * Regular product array of the latest response that had one. It is null until then, and
     * itemViewCartTracker skips the items list while it is null.
     */
    var products: JSONArray? = null
    /**
     * onResume sets this to true, so the first loadCart after a resume shows the progress bar.
     * loadCart clears it, so reloads after a removal or an update broadcast run without the bar.
     */
    var isLoading: Boolean = false
    /**
     * Looked up only when loadCart shows it, and hidden again near the end of viewCartResponse.
     */
    var progressBar: ProgressBar? = null
    lateinit var alertBuilder: AlertDialog.Builder
    /**
     * Raw JSON string of the last cart broadcast, kept as received.
     */
    var cartItemsJson: String? = null
    /**
     * Each stub can be inflated only once. After inflate() its getParent() is null, so later
     * responses neither inflate it again nor refresh the banners inside it.
     */
    lateinit var topViewStub: ViewStub
    lateinit var middleViewStub: ViewStub
    lateinit var bottomViewStub: ViewStub
    /**
     * Holds a Bundle describing the item being removed, from the moment the removal is requested
     * until removeFromCartResponse logs it and sets this back to null.
     */
    var pendingBundle: Any? = null
    /**
     * Treats the item as moved to the wishlist: it logs an add-to-wishlist event with the special
     * price as a number string and then requests removal by key. product must be non-null or the
     * !! throws.
     */
    override fun onShown(product: ProductItem?) {
        val id = product!!.productId
        val pkey = product.key
        val productPrice = PriceFormatter.toNumberString(product.specialPrice)
        val productName = product.productName

        WishlistAnalytics(activity, app).trackAddToWishlist(productName, "" + id, productPrice)
        removeFromCart(pkey)
    }


    override fun onHidden(product: ProductItem?) {
        removeFromCart(product!!.key)
        // product_key is filled from the productKey field, which only the move-to-wishlist dialog
        // sets, not from this product. Every other value comes from the product, and discounted is
        // always true.
        val bundle = Bundle().apply {
            putString("product_key", productKey)
            putString("pr_id", product.productId)
            putString("name", product.productName)
            putString("model", product.model)
            putString("price", product.specialPrice)
            putString("total_price", product.totalAmount)
            putString("image", product.imgUrl)
            putString("color", product.color)
            putString("size", product.size)
            putInt("quantity", product.quantity.toInt())
            putBoolean("discounted", true)
        }
        // Stored only after removeFromCart has been called, for removeFromCartResponse to log and
        // clear.
        pendingBundle = bundle
    }

    /**
     * Set by the move-to-wishlist dialog from the chosen row's key. addToWishlistResponse uses it
     * to remove that row once the wishlist request succeeds.
     */
    var productKey: String? = null

    /**
     * Receives local broadcasts with the action "cartReceiver" while the fragment is between
     * onResume and onPause. An intent without extras throws at the !!. A "cartItemslist" extra is
     * checked first and wins over "updateCart", and an intent carrying neither is ignored.
     */
    val cartReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.extras!!.containsKey("cartItemslist")) {
                cartItemsJson = intent.getStringExtra("cartItemslist")
                viewCartResponse(cartItemsJson)
            } else if (intent.extras!!.containsKey("updateCart")) {
                updateCartResponse(intent.getStringExtra("updateCart"))
            }

        }
    }

    /**
     * Ignores the payload and reloads the whole cart, so the screen always redraws from a fresh
     * viewCart response.
     */
    fun updateCartResponse(stringExtra: String?) {
        loadCart()
    }

    /**
     * Renders a cart response in two passes. The first pass parses the JSON, resets per-response
     * state and picks the empty or filled header from cart.products. The second pass fills
     * banners, codes, items, totals, notes and the warning and checkout state. A parse failure in
     * the first outer try returns at once, while a failure inside its inner try still lets the
     * second pass run. data must be non-null: a null throws NullPointerException, which the
     * JSONException handlers do not catch.
     */
    fun viewCartResponse(data: String?) {
        try {
            // cartJson lives in the companion object, so the parsed response is shared by every
            // instance. The move-to-wishlist dialog later indexes into it by row position, so it
            // must match what the list shows.
            cartJson = JSONObject(data!!)
            // These are reset before anything is parsed because parseCartItems only appends to
            // them and adds to itemCount.
            checkoutEnabled = true
            productIds = ArrayList()
            cartItemslist = ArrayList()
            itemCount = 0

            // A cart object without "products" counts as having no regular items. svHeader is
            // shown, and the scroll content and bottom bar are hidden. The empty-cart text further
            // down also requires products_separate to be missing.
            if (!cartJson!!.getJSONObject("cart").has("products")) {
                rootView.findViewById<View>(R.id.svHeader)!!.visibility = View.VISIBLE
                scrollView!!.visibility = View.GONE
                rootView.findViewById<View>(R.id.bottom_notification)!!.visibility = View.GONE

            } else {
                try {
                    products = cartJson!!.getJSONObject("cart").getJSONArray("products")
                    // cart.total is required here. If it is missing, a JSONException jumps to the
                    // inner catch, which skips the rest of this block but not the second pass.
                    cartTotal = PriceFormatter.toNumberString(cartJson!!.getJSONObject("cart").getString("total"))

                    rootView.findViewById<View>(R.id.bottom_notification)!!.visibility = View.VISIBLE
                    rootView.findViewById<View>(R.id.proceedToCheckout2)!!.visibility = View.VISIBLE
                    rootView.findViewById<View>(R.id.proceedToCheckout2)!!.setOnClickListener(checkoutClickListener)

                    val totalAmount = cartJson!!.getJSONObject("cart").getString("total")


                    // Shows the localized total label and the raw total text from the response,
                    // with the amount in bold through HTML. A total of 120.00 displays as the
                    // label, a colon, then 120.00 in bold.
                    rootView.findViewById<TextView>(R.id.total_cart_amount)!!.text=
                        Html.fromHtml(resources.getString(R.string.total) + " : <b>" + totalAmount + "</b>")

                    // tabby_promo_status defaults to "0" when missing.
                    val isTabbyPromoVisible = cartJson!!.getJSONObject("cart").optString("tabby_promo_status", "0")


                    // Both branches leave tabbyLayout hidden. A status of "1", in any case, also
                    // clears any child views it holds.
                    if (isTabbyPromoVisible.equals("1", true)) {

                        tabbyLayout.visibility= View.GONE
                        if (tabbyLayout.childCount > 0) {
                            tabbyLayout.removeAllViews()
                        }

                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                    } else {
                        tabbyLayout.visibility =  View.GONE

                    }

                    // Clears an empty-cart message left by an earlier response now that products
                    // are present.
                    if (rootView.findViewById<View>(R.id.errorTv)!!.visibility == View.VISIBLE) {
                        rootView.findViewById<TextView>(R.id.errorTv)!!.text = " "
                        rootView.findViewById<TextView>(R.id.errorTv)!!.visibility = View.GONE
                    }

                    rootView.findViewById<View>(R.id.svHeader)!!.visibility = View.GONE
                    scrollView!!.visibility = View.VISIBLE



                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        // Second pass. Any JSONException from here on skips everything after the failing line,
        // including dismissing the loading dialog and logging view_cart.
        try {
            // content may hold top, middle and bottom arrays, each passed to BannerListBuilder to
            // fill the notif_recyclerView inside the matching stub.
            if (cartJson!!.getJSONObject("cart").has("content")) {
                val contentObj = cartJson!!.getJSONObject("cart").optJSONObject("content")

                if (contentObj.has("top")) {
                    // Inflates only when the array is non-empty and the stub is still in the view
                    // tree. A present but empty array leaves the stub as it was.
                    if (contentObj.getJSONArray("top").length() > 0 && topViewStub.getParent() != null) {
                        val view: View = topViewStub.inflate()
                        topViewStub.visibility = View.VISIBLE
                        val mainLayoutTop = contentObj.optJSONArray("top")
                        mainLayoutTop.toString(3)
                        val recyclerView =
                            view.findViewById<RecyclerView>(R.id.notif_recyclerView)
                        BannerListBuilder.populate(
                            activity,
                            recyclerView,
                            mainLayoutTop,
                            app
                        )
                    }
                } else {
                    // Once a stub has been inflated, setting its visibility applies to the
                    // inflated view. A later response without "top" therefore hides banners that
                    // are already showing.
                    topViewStub.visibility = View.GONE
                }

                if (contentObj.has("middle")) {
                    if (contentObj.getJSONArray("middle").length() > 0 && middleViewStub.getParent() != null) {
                        val view: View = middleViewStub.inflate()
                        middleViewStub.visibility = View.VISIBLE
                        val mainLayoutMiddle = contentObj.optJSONArray("middle")
                        mainLayoutMiddle.toString(3)
                        val recyclerView =
                            view.findViewById<RecyclerView>(R.id.notif_recyclerView)
                        BannerListBuilder.populate(
                            activity,
                            recyclerView,
                            mainLayoutMiddle,
                            app
                        )
                    }
                } else {
                    middleViewStub.visibility = View.GONE
                }


                if (contentObj.has("bottom")) {
                    if (contentObj.getJSONArray("bottom").length() > 0 && bottomViewStub.getParent() != null) {
                        val view: View = bottomViewStub.inflate()
                        bottomViewStub.visibility = View.VISIBLE
                        val mainLayoutBottom = contentObj.optJSONArray("bottom")
                        mainLayoutBottom.toString(3)
                        val recyclerView =
                            view.findViewById<RecyclerView>(R.id.notif_recyclerView)
                        BannerListBuilder.populate(
                            activity,
                            recyclerView,
                            mainLayoutBottom,
                            app
                        )
                    }
                } else {
                    bottomViewStub.visibility = View.GONE
                }


            } else {
                // Without any content object, all three banner areas are hidden, including any
                // that earlier responses inflated.
                topViewStub.visibility = View.GONE
                middleViewStub.visibility = View.GONE
                bottomViewStub.visibility = View.GONE
            }

            // The cart counts as fully empty only when both products and products_separate are
            // missing. A cart holding only separate items takes the else branch.
            if (!cartJson!!.getJSONObject("cart").has("products") && !cartJson!!.getJSONObject("cart")
                    .has("products_separate")
            ) {
                if (rootView.findViewById<View>(R.id.error_message_layout)!!.visibility == View.VISIBLE) {
                    rootView.findViewById<View>(R.id.error_message_layout)!!.visibility = View.GONE
                }

                if (rootView.findViewById<View>(R.id.estimated_delivery_msg_card)!!.visibility == View.VISIBLE) {
                    rootView.findViewById<View>(R.id.estimated_delivery_msg_card)!!.visibility = View.GONE
                }

                if (rootView.findViewById<View>(R.id.items_on_top_layout)!!.visibility == View.VISIBLE) {
                    rootView.findViewById<View>(R.id.items_on_top_layout)!!.visibility = View.GONE
                }

                // Reads the string through activity!!, so the fragment must still be attached when
                // the response arrives.
                rootView.findViewById<TextView>(R.id.errorTv)!!.text = activity!!.resources.getString(R.string.no_item_in_cart)
                rootView.findViewById<TextView>(R.id.errorTv)!!.visibility = View.VISIBLE

                emptyCartText.text =resources.getString(R.string.empty_cart)
                rootView.findViewById<View>(R.id.checkout_bottom_notif_layout)!!.visibility =
                    View.GONE
                //Keep Cart Items as App Preference

                val sharedPreferences = homeActivity
                    .getSharedPreferences("customerData", Context.MODE_PRIVATE)
                // The count stored under customerData/cartItems is set to "0", so it matches the
                // badge cleared just below.
                val editor = sharedPreferences.edit()
                editor.putString("cartItems", "0")
                editor.apply()

                AppUtils.setTabBadge(3, "0")


                rootView.findViewById<LinearLayout>(R.id.linearLaoyutDiscountTop)!!.visibility = View.GONE


            } else {
                // The coupon, voucher and reward objects sit at the top level of the response, not
                // under cart. getJSONObject throws if any of them is missing, and that aborts the
                // rest of the second pass, including the item list. When the inner key is missing,
                // the row keeps whatever visibility it had.
                if (cartJson!!.getJSONObject("coupon").has("coupon")) {
                    rootView.findViewById<View>(R.id.linearLaoyutDiscountTop)!!.visibility = View.VISIBLE
                    // Tag 0 marks the coupon row and its child views, 1 the voucher row and 2 the
                    // reward row.
                    rootView.findViewById<View>(R.id.linearLaoyutDiscountTop)!!.tag = 0
                    rootView.findViewById<View>(R.id.couponImage)!!.tag = 0
                    rootView.findViewById<View>(R.id.couponText)!!.tag = 0

                    rootView.findViewById<View>(R.id.ApplyCouponText)!!.tag = 0

                    val appliedTV = rootView.findViewById<View>(R.id.ApplyCouponText) as TextView

                    // The applied code shows only when the value is neither "false" nor empty,
                    // ignoring case. Otherwise the apply prompt is shown again.
                    if (!cartJson!!.getJSONObject("coupon").getString("coupon").equals("false", ignoreCase = true) && !cartJson!!.getJSONObject("coupon").getString("coupon").equals(
                            "",
                            ignoreCase = true
                        )
                    ) {
                        appliedTV.text = cartJson!!.getJSONObject("coupon").getString("coupon")

                        showAppliedCode(true, R.id.couponText, R.id.couponImage, R.id.ApplyCouponText, R.id.deleteCoupon)
                    } else {
                        showAppliedCode(false, R.id.couponText, R.id.couponImage, R.id.ApplyCouponText, R.id.deleteCoupon)
                    }
                }

                if (cartJson!!.getJSONObject("voucher").has("voucher")) {
                    rootView.findViewById<View>(R.id.linearLaoyutApplyVoucher)!!.visibility = View.VISIBLE
                    rootView.findViewById<View>(R.id.linearLaoyutApplyVoucher)!!.tag = 1
                    rootView.findViewById<View>(R.id.voucherImage)!!.tag = 1
                    rootView.findViewById<View>(R.id.voucherText)!!.tag = 1
                    rootView.findViewById<View>(R.id.ApplyVoucherText)!!.tag = 1

                    val appliedTV = rootView.findViewById<View>(R.id.ApplyVoucherText) as TextView

                    if (!cartJson!!.getJSONObject("voucher").getString("voucher").equals("false", ignoreCase = true) && !cartJson!!.getJSONObject("voucher").getString("voucher").equals(
                            "",
                            ignoreCase = true
                        )
                    ) {
                        appliedTV.text = cartJson!!.getJSONObject("voucher").getString("voucher")

                        showAppliedCode(true, R.id.voucherText, R.id.voucherImage, R.id.ApplyVoucherText, R.id.deleteVoucher)
                    } else {
                        showAppliedCode(false, R.id.voucherText, R.id.voucherImage, R.id.ApplyVoucherText, R.id.deleteVoucher)
                    }
                }

                // The reward row also needs heading_title. It throws when missing, just like the
                // other required keys here.
                if (cartJson!!.getJSONObject("reward").has("reward")) {
                    rootView.findViewById<View>(R.id.linearLayoutApplyRewardCode)!!.visibility = View.VISIBLE
                    rootView.findViewById<View>(R.id.linearLayoutApplyRewardCode)!!.tag = 2
                    rootView.findViewById<View>(R.id.rewardImage)!!.tag = 2
                    rootView.findViewById<View>(R.id.rewardText)!!.tag = 2
                    rootView.findViewById<TextView>(R.id.rewardText)!!.text = cartJson!!.getJSONObject("reward").getString("heading_title")
                    rootView.findViewById<View>(R.id.linearLayoutApplyRewardChild)!!.tag = 2
                    rootView.findViewById<View>(R.id.ApplyRewardText)!!.tag = 2

                    val appliedTV = rootView.findViewById<View>(R.id.ApplyRewardText) as TextView

                    if (!cartJson!!.getJSONObject("reward").getString("reward").equals("false", ignoreCase = true) && !cartJson!!.getJSONObject("reward").getString("reward").equals(
                            "",
                            ignoreCase = true
                        )
                    ) {
                        // The applied reward shows as the applied_rewards label followed directly
                        // by the reward value.
                        appliedTV.text = getString(R.string.applied_rewards) + cartJson!!.getJSONObject("reward").getString("reward")

                        showAppliedCode(true, R.id.rewardText, R.id.rewardImage, R.id.ApplyRewardText, R.id.deleteReward)
                    } else {
                        showAppliedCode(false, R.id.rewardText, R.id.rewardImage, R.id.ApplyRewardText, R.id.deleteReward)
                    }
                }

                // The stored cart count becomes cart.total_products, or "0" when that key is
                // missing.
                val editor: SharedPreferences.Editor?
                if (cartJson!!.getJSONObject("cart").has("total_products")) {
                    val sharedPreferences = homeActivity
                        .getSharedPreferences("customerData", Context.MODE_PRIVATE)
                    editor = sharedPreferences.edit()
                    editor.putString(
                        "cartItems",
                        cartJson!!.getJSONObject("cart").getString("total_products")
                    )
                } else {
                    val sharedPreferences = homeActivity
                        .getSharedPreferences("customerData", Context.MODE_PRIVATE)
                    editor = sharedPreferences.edit()
                    editor.putString("cartItems", "0")
                }
                editor.apply()

                val prefs =
                    homeActivity.getSharedPreferences("customerData", Context.MODE_PRIVATE)
                // This reads back the value written just above. apply() updates the in-memory
                // preferences at once, so the badge shows the new count even before the write
                // reaches disk.
                val items = prefs.getString("cartItems", "0")

                AppUtils.setTabBadge(3, items)


                if (rootView.findViewById<View>(R.id.items_on_top_layout)!!.visibility == View.GONE) {
                    rootView.findViewById<View>(R.id.items_on_top_layout)!!.visibility = View.VISIBLE
                }

                rootView.findViewById<View>(R.id.checkout_bottom_notif_layout)!!.visibility = View.VISIBLE

                // Both arrays default to empty, so parseCartItems always receives an array even
                // when a key is missing or not an array.
                var cartItemsSeparate =JSONArray()
                if (cartJson?.getJSONObject("cart")?.optJSONArray("products_separate")!=null){
                     cartItemsSeparate = cartJson!!.getJSONObject("cart").optJSONArray("products_separate")

                }
                var cartItems =JSONArray()
                if (cartJson?.getJSONObject("cart")?.optJSONArray("products")!=null){
                    cartItems = cartJson!!.getJSONObject("cart").optJSONArray("products")

                }

                // add_to_cart_limit defaults to 999 when missing and is handed to the adapter.
                val addToCartLimit = cartJson!!.getJSONObject("cart").optInt("add_to_cart_limit", 999)

                // Regular items are parsed with type 0, which also fills productIds, cartItemslist
                // and itemCount. Separate items are parsed with type 1 and are only displayed. The
                // regular items are parsed first, so itemCount is final before the item count text
                // is set below.
                val cartAdapter = CartAdapter(
                    activity,
                    parseCartItems(cartItems, 0),
                    parseCartItems(cartItemsSeparate, 1),
                    addToCartLimit,
                    app, this
                )
                cartRecyclerView!!.setAdapter(cartAdapter)


                val itemsNumberTextTV = rootView.findViewById<TextView>(R.id.itemsOnTop)!!


                // Totals, notes and the shipping row are rebuilt only when regular products are
                // present. A cart with only separate items keeps these views as the previous
                // response left them.
                if (cartJson!!.getJSONObject("cart").has("products")) {

                    val totalsLayout = rootView.findViewById<TableLayout>(R.id.totals_layout_cart)!!

                    if (totalsLayout.childCount > 0) {
                        totalsLayout.removeAllViews()
                    }

                    // Missing or empty base_totals hides the totals table. Otherwise TotalsBuilder
                    // fills the table that was just cleared.
                    if((cartJson!!.getJSONObject("cart").optJSONArray("base_totals")?.length() ?: 0) > 0){
                        val baseTotalsJSONArray =cartJson!!.getJSONObject("cart").optJSONArray("base_totals")
                        TotalsBuilder.buildTotals(activity, baseTotalsJSONArray, rootView.findViewById(R.id.totals_layout_cart))
                        rootView.findViewById<View>(R.id.totals_layout_cart)!!.visibility = View.VISIBLE

                    }else{
                        rootView.findViewById<View>(R.id.totals_layout_cart)!!.visibility = View.GONE
                    }

                    // optString returns "" for a missing key, so a missing note and an empty note
                    // both hide the card.
                    if (!cartJson!!.getJSONObject("cart").optString("custom_note1_text").equals("", ignoreCase = true)) {

                        val custom_note1 = cartJson!!.getJSONObject("cart").optString("custom_note1_text")
                        rootView.findViewById<TextView>(R.id.note_layout1)!!.text = custom_note1
                        rootView.findViewById<View>(R.id.note_cardView1)!!.visibility = View.VISIBLE
                    } else {
                        rootView.findViewById<View>(R.id.note_cardView1)!!.visibility = View.GONE
                    }

                    if (!cartJson!!.getJSONObject("cart").optString("custom_note2_text").equals("", ignoreCase = true)) {
                        val custom_note2 = cartJson!!.getJSONObject("cart").optString("custom_note2_text")
                        rootView.findViewById<TextView>(R.id.note_layout2)!!.text = custom_note2
                        rootView.findViewById<View>(R.id.note_cardView2)!!.visibility = View.VISIBLE
                    } else {
                        rootView.findViewById<View>(R.id.note_cardView2)!!.visibility = View.GONE
                    }


                    // The delivery note is hidden when it is missing, empty, or "false" in any
                    // case.
                    if (cartJson!!.getJSONObject("cart")
                            .has("delivery_note") && !cartJson!!.getJSONObject("cart")
                            .getString("delivery_note")
                            .equals("", ignoreCase = true) && !cartJson!!.getJSONObject("cart")
                            .getString("delivery_note").equals("false", ignoreCase = true)
                    ) {
                        val deliveryNote = cartJson!!.getJSONObject("cart").getString("delivery_note")
                        rootView.findViewById<TextView>(R.id.estimated_delivery_msg)!!.text = deliveryNote
                        rootView.findViewById<View>(R.id.estimated_delivery_msg_card)!!.visibility = View.VISIBLE
                    } else {
                        rootView.findViewById<View>(R.id.estimated_delivery_msg_card)!!.visibility = View.GONE
                    }

                    // The VAT note is hidden only when it is missing or "false". An empty string
                    // still makes the view visible, with no text.
                    if (cartJson!!.getJSONObject("cart").has("vat_note") && !cartJson!!.getJSONObject("cart")
                            .getString("vat_note").equals("false", ignoreCase = true)
                    ) {
                        rootView.findViewById<TextView>(R.id.taxNote)!!.text =
                            cartJson!!.getJSONObject("cart").getString("vat_note")
                        rootView.findViewById<View>(R.id.taxNote)!!.visibility = View.VISIBLE
                    } else {
                        rootView.findViewById<View>(R.id.taxNote)!!.visibility = View.GONE
                    }

                    // Summary rows are rebuilt from scratch on every response. cart.totals is
                    // required, and getJSONArray throws if it is missing.
                    val tableLayout = rootView.findViewById<LinearLayout>(R.id.linearLaoyutCartTotals)!!
                    tableLayout?.removeAllViews()

                    for (i in 0 until cartJson!!.getJSONObject("cart").getJSONArray("totals").length()) {
                        val view =
                            layoutInflater.inflate(R.layout.item_cart_total, null)
                        cartJson!!.getJSONObject("cart").getJSONArray("totals").getJSONObject(i).toString()
                        val tv1 = view.findViewById<TextView>(R.id.tv1)!!
                        val tv2 = view.findViewById<TextView>(R.id.tv2)!!

                        val checkForTaxText: String =
                            cartJson!!.getJSONObject("cart").getJSONArray("totals").getJSONObject(i).getString("title")

                        // The title must equal "Total" exactly, case included. Both the first and
                        // the last branch make such a row bold, so vat_note does not change the
                        // result. For titles Sub-Total, VAT and Total, only the third row is bold.
                        if (checkForTaxText.equals("Total") && cartJson!!.getJSONObject("cart").has("vat_note") && !cartJson!!.getJSONObject("cart").getString("vat_note").equals(
                                "false",
                                ignoreCase = true
                            )
                        ) {
                            tv1.text = cartJson!!.getJSONObject("cart").getJSONArray("totals").getJSONObject(i).getString("title")
                            tv2.text = cartJson!!.getJSONObject("cart").getJSONArray("totals").getJSONObject(i).getString("text")
                            tv1.setTypeface(Typeface.DEFAULT_BOLD)
                            tv2.setTypeface(Typeface.DEFAULT_BOLD)
                        } else if (!cartJson!!.getJSONObject("cart").getJSONArray("totals").getJSONObject(i).getString("title").equals("Total")) {
                            tv1.text = cartJson!!.getJSONObject("cart").getJSONArray("totals").getJSONObject(i).getString("title")
                            tv2.text = cartJson!!.getJSONObject("cart").getJSONArray("totals").getJSONObject(i).getString("text")
                        } else {
                            tv1.text = cartJson!!.getJSONObject("cart").getJSONArray("totals").getJSONObject(i).getString("title")
                            tv2.text = cartJson!!.getJSONObject("cart").getJSONArray("totals").getJSONObject(i).getString("text")
                            tv1.setTypeface(Typeface.DEFAULT_BOLD)
                            tv2.setTypeface(Typeface.DEFAULT_BOLD)
                        }
                        tableLayout.addView(view)
                    }

                    val totalAmountTV = rootView.findViewById<TextView>(R.id.totalAmountOnTop)!!
                    // An empty totals array hides the top amount but keeps its space, since
                    // INVISIBLE still takes part in layout.
                    if (cartJson!!.getJSONObject("cart").getJSONArray("totals").length() == 0) {
                        totalAmountTV.visibility = View.INVISIBLE
                    } else {
                        totalAmountTV.text = resources.getString(R.string.total_amount) + cartJson!!.getJSONObject("cart").getString("total")
                        totalAmountTV.visibility = View.VISIBLE
                    }

                    val shippingTV = rootView.findViewById<TextView>(R.id.shippingNote)!!
                    val myButton = rootView.findViewById<Button>(R.id.add_more_items)!!
                    // With a shipping_note, the top row is shown and the note is rendered as HTML.
                    // The add-more button gets a click handler only when add_custom_link exists;
                    // otherwise it is hidden.
                    if (cartJson!!.getJSONObject("cart").has("shipping_note")) {
                        rootView.findViewById<View>(R.id.items_on_top_layout)!!.visibility = View.VISIBLE
                        cartJson!!.getJSONObject("cart").getString("shipping_note")
                        shippingTV.text = Html.fromHtml(cartJson!!.getJSONObject("cart").getString("shipping_note"))
                        // getJSONObject throws if add_custom_link is not an object, which ends the
                        // second pass.
                        if (cartJson!!.getJSONObject("cart").has("add_custom_link") && cartJson!!.getJSONObject("cart").getJSONObject("add_custom_link") != null) {
                            MainActivity2.applyButtonTheme(myButton, ThemeColors.primaryColor)
                            myButton.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    try {
                                        val addCustomLinkObj =
                                            cartJson!!.getJSONObject("cart").getJSONObject("add_custom_link")
                                        addCustomLinkObj.toString(3)
                                        var type = ""
                                        var id = ""
                                        var path = ""
                                        var title = ""
                                        // Each link field becomes "" unless it is present and
                                        // non-empty, so openCustomLink sees "" for any missing
                                        // part.
                                        type = if (addCustomLinkObj.has("type") && !addCustomLinkObj.getString("type")
                                                .equals("", ignoreCase = true)
                                        ) addCustomLinkObj.getString("type") else ""
                                        id = if (addCustomLinkObj.has("id") && !addCustomLinkObj.getString("id")
                                                .equals("", ignoreCase = true)
                                        ) addCustomLinkObj.getString("id") else ""
                                        path = if (addCustomLinkObj.has("path") && !addCustomLinkObj.getString("path")
                                                .equals("", ignoreCase = true)
                                        ) addCustomLinkObj.getString("path") else ""
                                        title = if (addCustomLinkObj.has("title") && !addCustomLinkObj.getString("title")
                                                .equals("", ignoreCase = true)
                                        ) addCustomLinkObj.getString("title") else ""
                                        openCustomLink(type, id, path, title)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        } else {
                            myButton.visibility = View.GONE
                        }
                    } else if (rootView.findViewById<View>(R.id.items_on_top_layout)!!.visibility == View.VISIBLE) {
                        rootView.findViewById<View>(R.id.items_on_top_layout)!!
                            .setVisibility(View.GONE)
                    }
                }


                // itemCount comes from parseCartItems, so quantities 2 and 3 show the items label
                // followed by " (5)".
                itemsNumberTextTV.text = getString(R.string.items) + " (" + itemCount + ")"
                rootView.findViewById<TextView>(R.id.total_product2)!!.text =
                    Html.fromHtml("<b>" + itemCount + "</b>" + " " + resources.getString(R.string.total_product_in_cart))


            }


            // If the new response has no error_type, errorType keeps the value from an earlier
            // response, and starts as "note". When checkout is anything other than "1", the button
            // is disabled; "1" enables it and shows the warning again, as enabling hides it.
            // getString throws if "checkout" is missing.
            if (cartJson!!.getJSONObject("cart").has("error_warning") && !cartJson!!.getJSONObject("cart")
                    .getString("error_warning").equals("", ignoreCase = true)
            ) {
                val text = cartJson!!.getJSONObject("cart").getString("error_warning")
                if (cartJson!!.getJSONObject("cart").has("error_type") && !cartJson!!.getJSONObject("cart")
                        .getString("error_type").equals("", ignoreCase = true)
                ) {
                    errorType = cartJson!!.getJSONObject("cart").getString("error_type")
                }
                showErrorMessage(text, errorType)
                if (!cartJson!!.getJSONObject("cart").getString("checkout").equals("1", ignoreCase = true)) {
                    setCheckoutEnabled(true)
                } else {
                    setCheckoutEnabled(false)
                    showErrorMessage(text, errorType)
                }
            } else {
                // With no warning, checkout is enabled. setCheckoutEnabled(false) also hides the
                // warning card and shows the bottom bar.
                setCheckoutEnabled(false)
            }
            // Dismisses the loading dialog that the delete and move-to-wishlist confirmations
            // show. It runs only when the whole render succeeds.
            MainActivity2.dismissLoadingDialog()
            if (progressBar != null && progressBar!!.visibility == View.VISIBLE) {
                progressBar!!.visibility = View.GONE
            }

            // Logs view_cart after each render that gets this far, including renders of an empty
            // cart.
            itemViewCartTracker(activity!!, app)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Shows an applied code (its text and delete button) in place of the apply prompt (its text and
     * image), or the prompt again when no code is applied.
     */
    private fun showAppliedCode(applied: Boolean, promptText: Int, promptImage: Int, codeText: Int, delete: Int) {
        val prompt = if (applied) View.GONE else View.VISIBLE
        val code = if (applied) View.VISIBLE else View.GONE
        rootView.findViewById<View>(promptText)!!.visibility = prompt
        rootView.findViewById<View>(promptImage)!!.visibility = prompt
        rootView.findViewById<View>(codeText)!!.visibility = code
        rootView.findViewById<View>(delete)!!.visibility = code
    }

    /**
     * Builds a Firebase view_cart event with the currency fixed to "AED", the cart total as its
     * value, and item bundles from products when present.
     */
    private fun itemViewCartTracker(context: Context, application: DoduaeApplication) {
        AppEventsLogger.newLogger(context)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        application.tracker

        val productArr = products
        val itemPrice = PriceFormatter.toNumberString(cartTotal).toDouble()

        val viewCartBundle = Bundle()
        viewCartBundle.putString("currency", "AED")
        viewCartBundle.putDouble("value", itemPrice)

        if (productArr != null) {
            val paramArray = PriceFormatter.toItemBundles(productArr, 0)
            viewCartBundle.putParcelableArray("items", paramArray)
        }
        firebaseAnalytics.logEvent("view_cart", viewCartBundle)
    }

    /**
     * The flag works as "block checkout". true disables the button and greys it out with white
     * text. false enables it, shows the bottom bar, hides the warning card and applies the primary
     * theme color.
     */
    fun setCheckoutEnabled(flag: Boolean) {
        if (flag) {
            rootView.findViewById<View>(R.id.proceedToCheckout2)!!.isEnabled = false
            rootView.findViewById<Button>(R.id.proceedToCheckout2)!!.setTextColor(resources.getColor(android.R.color.white))
            rootView.findViewById<View>(R.id.proceedToCheckout2)!!
                .setBackgroundResource(R.drawable.mybutton_gray_circular)

        } else {
            rootView.findViewById<View>(R.id.bottom_notification)!!.visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.error_message_layout)!!.visibility = View.GONE

            rootView.findViewById<View>(R.id.proceedToCheckout2)!!
                .setBackgroundResource(R.drawable.mybutton_orange_circuler)

            rootView.findViewById<View>(R.id.proceedToCheckout2)!!.isEnabled = true

            MainActivity2.applyButtonTheme(rootView.findViewById(R.id.proceedToCheckout2), ThemeColors.primaryColor)

        }
    }

    /**
     * Turns a custom link into a screen. "category" passes id as ID, "offer" passes path as ID,
     * "custom" passes lowercase type and id keys, and "product" opens ViewProductSimple. Types
     * match ignoring case, and any other type, including "", opens nothing.
     */
    fun openCustomLink(type: String, id: String, path: String, title: String) {
        var intent: Intent? = null
        if (type.equals("category", ignoreCase = true)) {
            intent = Intent(activity, CategoryActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("CATEGORY_NAME", title)
            intent.putExtra("drawerData", "")
        } else if (type.equals("offer", ignoreCase = true)) {
            intent = Intent(activity, CategoryActivity::class.java)
            intent.putExtra("CATEGORY_NAME", title)
            intent.putExtra("ID", path)
        } else if (type.equals("custom", ignoreCase = true)) {
            intent = Intent(activity, CategoryActivity::class.java)
            intent.putExtra("type", "custom")
            intent.putExtra("id", id)
            intent.putExtra("CATEGORY_NAME", title)
        } else if (type.equals("product", ignoreCase = true)) {
            intent = Intent(activity, ViewProductSimple::class.java)
            intent.putExtra("idOfProduct", id)
            intent.putExtra("nameOfProduct", title)
        } else {
            return
        }
        startActivity(intent)
    }

    /**
     * The activity, app and screen size are set before super.onCreate. loadCart reads
     * screenSize.x, and the click handlers need homeActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        homeActivity = activity as HomeActivity
        activity?.window?.statusBarColor = Color.parseColor(ThemeColors.primaryColor)
        app = homeActivity.application as DoduaeApplication

        DoduaeApplication.instance?.trackScreenView("Cart")

        // The display size is measured once here, so a later rotation is not reflected in the
        // width sent with each request.
        screenSize = Point()
        homeActivity.windowManager.defaultDisplay.getSize(screenSize)

        val width = screenSize.x

        super.onCreate(savedInstanceState)

    }

    /**
     * Only sends the viewCart request; nothing in this method reads the reply.
     */
    fun loadCart() {
        // The progress bar is shown only for the first load after a resume, because the flag is
        // cleared right after.
        if (isLoading) {
            progressBar = rootView.findViewById(R.id.main_progress_bar)
            progressBar!!.indeterminateDrawable.setColorFilter(
                Color.parseColor(
                    ThemeColors.primaryColor
                ), PorterDuff.Mode.MULTIPLY
            )

            progressBar!!.visibility = View.VISIBLE
        }
        isLoading = false

        // currency_code comes from configurationPreference and is "" when never stored.
        val prefs = homeActivity.getSharedPreferences("configurationPreference", Context.MODE_PRIVATE)
        val postData = JSONObject()
        try {
            postData.put("width", screenSize.x)
            postData.put("currency_code", prefs.getString("currencyCode", ""))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        ApiRequestTask(homeActivity, this).execute("viewCart", postData.toString())
    }

    /**
     * Inflates the cart layout, wires the help, wishlist and recycler views, and captures the
     * views viewCartResponse needs. Both the scroll content and the empty header start hidden
     * until the first response decides which one to show.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = R.layout.fragment_cart

        rootView = inflater.inflate(layout, container, false)
        rootView.findViewById<AppBarLayout>(R.id.appbar)!!.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor))

        val needHelpTxt  =rootView.findViewById<TextView>(R.id.need_help_txt)!!

        needHelpTxt.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                val contactFragment = ContactFragment()
                contactFragment.setCancelable(true)
                contactFragment.show(parentFragmentManager, "contactSourceFrag")
            }

        })

        // The recycler keeps its layout manager and decoration for the fragment's lifetime, while
        // each response only swaps the adapter.
        cartRecyclerView = rootView.findViewById(R.id.cart_recyclerView)

        // A staggered grid with one vertical column lays the items out as a plain list.
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)

        val dividerItemDecoration = DividerItemDecoration(20)
        cartRecyclerView!!.addItemDecoration(dividerItemDecoration)


        cartRecyclerView!!.setLayoutManager(layoutManager)
        cartRecyclerView!!.setHasFixedSize(true)
        cartRecyclerView!!.setNestedScrollingEnabled(false)

        //Firebase Analytics
        FirebaseAnalytics.getInstance(MainActivity2.instance)


        scrollView = rootView.findViewById(R.id.scroll_view)
        scrollView!!.visibility = View.GONE
        rootView.findViewById<View>(R.id.svHeader)!!.visibility = View.GONE

        rootView.findViewById<ImageView>(R.id.wishlist_img)!!.setColorFilter(
            PorterDuffColorFilter(
                Color.parseColor(
                    AppConfig.iconColor
                ), PorterDuff.Mode.SRC_IN
            )
        )


        val toolbar_wishlist_btn: View = rootView.findViewById<TextView>(R.id.toolbar_wishlist_btn)!!
        toolbar_wishlist_btn.setOnClickListener(wishlistClickListener)

        val wishlistBtn: View = rootView.findViewById<TextView>(R.id.WishListTV)!!

        wishlistBtn.setOnClickListener(wishlistClickListener)

        // The tabby container, empty-cart text and the three stubs are lateinit fields. They must
        // be captured here before any broadcast can reach viewCartResponse.
        tabbyLayout =rootView.findViewById(R.id.tabby_snippet)!!
        emptyCartText = rootView.findViewById(R.id.emptyCart)!!
        topViewStub = rootView.findViewById<View>(R.id.top_view_stub) as ViewStub
        middleViewStub = rootView.findViewById<View>(R.id.middle_view_stub) as ViewStub
        bottomViewStub = rootView.findViewById<View>(R.id.bottom_view_stub) as ViewStub


        return rootView
    }

    /**
     * When online, this shows the cart layout and loads the cart. When offline, it shows the
     * connectivity layout and makes the retry button run this same check again, with a toast if
     * the device is still offline.
     */
    fun checkConnectivity() {
        if (MainActivity2.networkAvailable) {
            if (rootView.findViewById<View>(R.id.connectivity_losslayout)!!.visibility == View.VISIBLE) {
                rootView.findViewById<View>(R.id.connectivity_losslayout)!!
                    .visibility = View.GONE
            }
            if (rootView.findViewById<View>(R.id.cartMainLayout)!!.visibility == View.GONE) {
                rootView.findViewById<View>(R.id.cartMainLayout)!!.visibility = View.VISIBLE
            }

            loadCart()
        } else {
            // Uses the inherited headerText field to hold the retry button.
            headerText = rootView.findViewById(R.id.retryBtn)

            rootView.findViewById<View>(R.id.connectivity_losslayout)!!.visibility = View.VISIBLE
            if (rootView.findViewById<View>(R.id.cartMainLayout)!!.visibility == View.VISIBLE) {
                rootView.findViewById<View>(R.id.cartMainLayout)!!.visibility = View.GONE
            }

            headerText.setOnClickListener {
                if (MainActivity2.networkAvailable) {
                    checkConnectivity()
                } else {
                    Toast.makeText(
                        activity,
                        resources.getString(R.string.check_internet_connectivity),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

        }
    }

    /**
     * Pairs with the registration in onResume, so broadcasts arriving while paused are not
     * delivered here.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(cartReceiver)

    }

    override fun onResume() {


        // Registered before the cart is requested, so a broadcast sent while the fragment is
        // resumed is received.
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(cartReceiver, IntentFilter("cartReceiver"))


        // Makes the load triggered just below show the progress bar.
        isLoading = true
        checkConnectivity()

        super.onResume()

    }

    /**
     * Shared by both wishlist buttons. Signed-out users go to the login screen; signed-in users
     * get the wishlist bottom sheet, shown with the tag "layout".
     */
    val wishlistClickListener = View.OnClickListener {
        val prefs =
            homeActivity.getSharedPreferences("customerData", Context.MODE_PRIVATE)
        val isLoggedIn = prefs.getBoolean("isLoggedIn", false)
        if (!isLoggedIn) {
            startActivity(Intent(homeActivity, LoginRegisterActivity::class.java))
        } else {
            val fm = fragmentManager
            val editBottomSheetFragment = WishlistBottomSheet()
            editBottomSheetFragment.setCancelable(true)
            editBottomSheetFragment.show(fm!!, "layout")
        }
    }

    /**
     * Attached to the checkout button on each response. The button's own enabled state also blocks
     * taps while setCheckoutEnabled(true) is in effect.
     */
    val checkoutClickListener = View.OnClickListener {
        // checkoutEnabled is a companion flag that every viewCartResponse sets to true.
        if (checkoutEnabled) {

            val prefs =
                homeActivity.getSharedPreferences("customerData", Context.MODE_PRIVATE)
            val isLoggedIn = prefs.getBoolean("isLoggedIn", false)

            val checkoutTask = CheckoutTask(activity, app)
            // Logs begin-checkout with the quoted id list, the item count, the cart total and the
            // parsed regular items before leaving the screen.
            checkoutTask.trackBeginCheckout(productIds.toString(), itemCount, checkoutFromCart, cartTotal, cartItemslist)

            val intent: Intent
            // Step checkout opens CheckoutSteps whether or not the user is signed in. Otherwise,
            // signed-out users go to login with canProceedToChecout "1", and signed-in users go to
            // OnePageCheckout.
            if (!HomeActivity.isStepCheckout) {
                intent = if (!isLoggedIn) {
                    val loginIntent = Intent(homeActivity, LoginRegisterActivity::class.java)
                    loginIntent.putExtra("canProceedToChecout", "1")

                    loginIntent
                } else {
                    Intent(homeActivity, OnePageCheckout::class.java)
                }
            } else {
                intent = Intent(homeActivity, CheckoutSteps::class.java)
            }
            startActivity(intent)
        }
    }

    /**
     * Fills and shows the warning card. errorType picks the card color, the fill color and the
     * localized heading, and msg is set as plain text.
     */
    fun showErrorMessage(msg: String, errorType: String) {
        var cardBgColor: Int
        var vBgColor: Int
        val type: String
        // "important" and "warning" share the yellow colors but have different headings. Any
        // unknown type also gets yellow colors, with the note heading. "error" uses the red card
        // color and the error background.
        when (errorType) {
            "important" -> {
                cardBgColor = R.color.warning_yellow
                vBgColor = R.color.light_yellow
                type = activity!!.resources.getString(R.string.important)
            }

            "note" -> {
                cardBgColor = R.color.light_gray
                vBgColor = R.color.light_gray_color
                type = activity!!.resources.getString(R.string.note)
            }

            "error" -> {
                cardBgColor = R.color.red_warning_color
                vBgColor = R.color.error_background_color
                type = activity!!.resources.getString(R.string.error)
            }

            "warning" -> {
                cardBgColor = R.color.warning_yellow
                vBgColor = R.color.light_yellow
                type = activity!!.resources.getString(R.string.warning)
            }

            else -> {
                cardBgColor = R.color.warning_yellow
                vBgColor = R.color.light_yellow
                type = activity!!.resources.getString(R.string.note)
            }
        }

        val error_message_layout = rootView.findViewById<View>(R.id.error_message_layout) as CardView
        rootView.findViewById<TextView>(R.id.error_heading)!!.text = type
        rootView.findViewById<TextView>(R.id.error_msg)!!.text = msg
        error_message_layout.setCardBackgroundColor(resources.getColor(cardBgColor))
        rootView.findViewById<View>(R.id.error_fill_layout)!!.setBackgroundColor(activity!!.resources.getColor(vBgColor))

        if (rootView.findViewById<View>(R.id.error_message_layout)!!.visibility == View.GONE) {
            rootView.findViewById<View>(R.id.error_message_layout)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Last non-empty error_type seen in a response. It starts as "note" and only changes when a
     * response carries a warning with a non-empty type.
     */
    var errorType = "note"
    /**
     * Builds one ProductItem per JSON entry, with any missing field as "". For itemType 0 it also
     * appends to productIds and cartItemslist and updates itemCount. The local cartTotal is a
     * quantity sum and hides the field of the same name. Any exception ends the loop, and the
     * items parsed so far are still returned.
     */
    fun parseCartItems(
        CartItemsArr: JSONArray,
        itemType: Int
    ): ArrayList<ProductItem> {

        // Starts at 0 on every call, so itemCount reflects only the regular items of this call.
        // Two items with quantities 2 and 3 end with itemCount 5.
        var cartTotal = 0

        val arrayList = ArrayList<ProductItem>()
        CartItemsArr.length()
        var key = ""
        var model = ""
        var name = ""
        var stock_left = ""
        var error_warning = ""
        var quantity = ""
        var price = ""
        var basePrice = ""
        var image = ""
        var stock = ""
        var total = ""
        var tag = ""
        var reward = ""
        var optionsString = ""
        var id = ""
        try {
            for (i in 0 until CartItemsArr.length()) {
                val jObj = CartItemsArr.getJSONObject(i)
                // A missing thumb throws here, which ends the loop through the catch below, so
                // that entry and all after it are dropped.
                jObj.getString("thumb")
                jObj.toString(4)

                // colorOption and sizeOption are class fields, so they are cleared for each entry
                // to keep one item's options from showing on the next.
                optionsString = ""
                colorOption = ""
                sizeOption = ""
                // Only regular items with a non-empty product_id are added to productIds.
                if (jObj.has("product_id")) {
                    id = jObj.getString("product_id")

                    if (itemType == 0) {
                        if (!id.equals("", true)) {
                            productIds.add("\"$id\"")
                        }
                    }

                } else {
                    id = ""
                }
                key = if (jObj.has("key")) jObj.getString("key") else ""
                model = if (jObj.has("model")) jObj.getString("model") else ""
                name = if (jObj.has("name")) jObj.getString("name") else ""
                stock_left = if (jObj.has("stock_left")) jObj.getString("stock_left") else ""
                error_warning = if (jObj.has("error_warning")) jObj.getString("error_warning") else ""
                quantity = if (jObj.has("quantity")) jObj.getString("quantity") else ""
                price = if (jObj.has("price")) jObj.getString("price") else ""
                basePrice = if (jObj.has("base_price")) jObj.getString("base_price") else ""
                image = if (jObj.has("thumb")) jObj.getString("thumb") else ""
                stock = if (jObj.has("stock")) jObj.getString("stock") else ""
                total = if (jObj.has("total")) jObj.getString("total").toString() else ""
                tag = if (jObj.has("tag")) jObj.getString("tag").toString() else ""
                reward = if (jObj.has("reward")) jObj.getString("reward").toString() else ""
                // optInt gives 0 when option_quantity_left is missing or not a number.
                val optionQuantityLeft = jObj.optInt("option_quantity_left")

                if (jObj.has("option")) {
                    optionsString = jObj.getJSONArray("option").toString()
                    for (j in 0 until jObj.getJSONArray("option").length()) {
                        val optionJson = jObj.getJSONArray("option").getJSONObject(j)
                        // Option names are matched by case-sensitive substring, so "Shoe Size"
                        // also counts as a size. When several options match, the last one wins.
                        if (optionJson.getString("name").contains("Color")) {
                            colorOption = optionJson.getString("value")
                        }
                        if (optionJson.getString("name").contains("Size")) {
                            sizeOption = optionJson.getString("value")
                        }
                    }
                }

                if (cartItemslist != null) {
                    if (itemType == 0) {
                        cartItemslist.add(
                            ProductDetails(
                                id,
                                name,
                                model,
                                image,
                                colorOption,
                                sizeOption,
                                optionsString,
                                basePrice,
                                price,
                                total,
                                quantity.toInt()
                            )
                        )
                        // For regular items the quantity must parse as an integer. "" or "2.0"
                        // throws NumberFormatException, which stops parsing at this item.
                        cartTotal += quantity.toInt()

                        itemCount = cartTotal
                    }
                }

                // Every parsed entry goes into the returned list, whichever type it is.
                arrayList.add(
                    ProductItem(
                        id,
                        name,
                        image,
                        key,
                        basePrice,
                        price,
                        model,
                        optionsString,
                        quantity,
                        stock,
                        stock_left,
                        error_warning,
                        total,
                        tag,
                        reward,
                        optionQuantityLeft
                    )
                )

            }
        } catch (e: Exception) {
            // Catches any exception, so a malformed entry truncates the list instead of failing
            // the whole render.
            e.printStackTrace()
        }
        return arrayList

    }


    var colorOption = ""
    var sizeOption = ""
    var productName: String? = null

    var productPrice: String? = null

    /**
     * Ignores data, shows a removal toast, logs the removal from pendingBundle when one is
     * waiting, then reloads the cart. The host must be a HomeActivity for the toast cast to
     * succeed.
     */
    fun removeFromCartResponse(data: String?) {
        (activity as HomeActivity).showCustomToast("", resources.getString(R.string.product_removed_successfully))
        if (pendingBundle != null) {

            val bundle = pendingBundle as Bundle
            bundle.toString()

            val id = bundle.getString("pr_id")
            val name = bundle.getString("name")
            bundle.getString("model")
            val price = bundle.getString("price")
            val totalPrice = bundle.getString("total_price")
            bundle.getString("image")
            val color = bundle.getString("color")
            val size = bundle.getString("size")
            val quantity = bundle.getInt("quantity")
            bundle.getBoolean("discounted")

            val cartRemoveTask =
                CartRemoveTask(activity, app)
            cartRemoveTask.trackRemoveFromCart(
                id,
                name,
                price,
                totalPrice,
                color,
                size,
                quantity
            )
            // Cleared so a later removal response does not log the same item twice.
            pendingBundle = null
        }
        // The reload re-renders the list and dismisses the loading dialog if the render succeeds.
        loadCart()
    }

    /**
     * Sends a removeFromCart request carrying only the item key; the reply is handled elsewhere.
     */
    fun removeFromCart(value: String?) {
        val postData = JSONObject()
        try {
            // With org.json, putting a null value removes the name, so a null key sends an empty
            // object.
            postData.put("key", value)

            ApiRequestTask(activity, this).execute("removeFromCart", postData.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The clicked view's tag must be a Bundle, or the cast throws. An empty product key shows a
     * "not available" toast; any other key asks for confirmation first.
     */
    fun onClickDeleteItem(`object`: View) {
        val itemToDeleteBundle = `object`.tag as Bundle
        val itemToDeleteProductKey = "" + itemToDeleteBundle.getString("product_key")
        if (!itemToDeleteProductKey.equals("", ignoreCase = true)) {

            val dialogClickListener =
                DialogInterface.OnClickListener { dialog, which ->
                    when (which) {
                        // On yes, it shows the loading dialog, requests the removal and keeps the
                        // bundle for removeFromCartResponse. "No" does nothing.
                        DialogInterface.BUTTON_POSITIVE -> {
                            MainActivity2.showLoadingDialog(getActivity())

                            removeFromCart(itemToDeleteProductKey)
                            pendingBundle =
                                itemToDeleteBundle
                        }

                        DialogInterface.BUTTON_NEGATIVE -> {}
                    }
                }

            val builder = AlertDialog.Builder(homeActivity, R.style.alertDialog)
            builder.setMessage(resources.getString(R.string.are_you_sure))
            builder.setNegativeButton(resources.getString(android.R.string.no), dialogClickListener)
            builder.setPositiveButton(resources.getString(android.R.string.yes), dialogClickListener)
            builder.show()
        } else {
                Toast.makeText(
                homeActivity,
                activity!!.resources.getString(R.string.deletion_not_available),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The view tag must read "type/position". For example, "AvailablePr/2" reads row 2 of
     * cart.products, and any other type reads the same row of cart.products_separate. The position
     * must be an integer, or toInt throws.
     */
    fun onClickMoveToWishListTV(`object`: View) {
        val dummy = "" + `object`.tag

        val wishlistArr = dummy.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val type = wishlistArr[0]
        val position = wishlistArr[1].toInt()

        val dialogClickListener =
            DialogInterface.OnClickListener { _, which ->
                val prefs =
                    homeActivity.getSharedPreferences("customerData", Context.MODE_PRIVATE)
                val isLoggedIn = prefs.getBoolean("isLoggedIn", false)

                if (isLoggedIn) {
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            MainActivity2.showLoadingDialog(getActivity())
                            try {
                                if (type.equals(
                                        "AvailablePr",
                                        ignoreCase = true
                                    )
                                ) {
                                    // Values come from the companion cartJson, so the position
                                    // must match the current response. product_id must convert to
                                    // an int.
                                    productId = (cartJson!!.getJSONObject("cart")
                                        .getJSONArray("products")
                                        .getJSONObject(position)
                                        .getInt("product_id"))
                                    productKey = (cartJson!!.getJSONObject("cart")
                                        .getJSONArray("products")
                                        .getJSONObject(position).getString("key"))
                                    productPrice = PriceFormatter.toNumberString(
                                        cartJson!!.getJSONObject("cart").getJSONArray("products")
                                            .getJSONObject(position).getString("price")
                                    )
                                    productName =
                                        cartJson!!.getJSONObject("cart").getJSONArray("products")
                                            .getJSONObject(position).getString("name")
                                } else {
                                    productId = (cartJson!!.getJSONObject("cart")
                                        .getJSONArray("products_separate")
                                        .getJSONObject(position).getInt("product_id"))
                                    productKey = (cartJson!!.getJSONObject("cart")
                                        .getJSONArray("products_separate")
                                        .getJSONObject(position).getString("key"))
                                    productPrice = PriceFormatter.toNumberString(
                                        cartJson!!.getJSONObject("cart")
                                            .getJSONArray("products_separate")
                                            .getJSONObject(position).getString("price")
                                    )
                                    productName = cartJson!!.getJSONObject("cart")
                                        .getJSONArray("products_separate")
                                        .getJSONObject(position).getString("name")
                                }
                            } catch (e: JSONException) {
                                // On a JSON failure, the loading dialog is dismissed and nothing
                                // is sent.
                                e.printStackTrace()
                                MainActivity2.dismissLoadingDialog()
                                return@OnClickListener
                            }

                            val postData = JSONObject()
                            try {
                                postData.put("product_id", productId)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            // Only product_id is sent. The key, name and price stay in fields
                            // until addToWishlistResponse uses them.
                            ApiRequestTask(homeActivity, this).execute("addToWishlist", postData.toString())
                        }

                        DialogInterface.BUTTON_NEGATIVE -> {}
                    }
                } else {
                    val messageBuilder = AlertDialog.Builder(homeActivity, R.style.alertDialog)
                    messageBuilder.setNegativeButton(
                        resources.getString(android.R.string.ok),
                        DismissClickListener()
                    )
                    messageBuilder.setMessage(
                        Html.fromHtml(resources.getString(R.string.wishlist_msg)))

                    messageBuilder.show()
                }
            }

        val builder = AlertDialog.Builder(homeActivity, R.style.alertDialog)
        builder.setMessage(resources.getString(R.string.ques_move_to_wishlist))
        builder.setNegativeButton(resources.getString(android.R.string.no), dialogClickListener)
        builder.setPositiveButton(resources.getString(android.R.string.yes), dialogClickListener)
        builder.show()
    }

    /**
     * Handles the add-to-wishlist reply. If error is "0" and a message is present, it logs the
     * event and removes the row by productKey; the loading dialog stays until the cart reload
     * re-renders. If error is "0" without a message, or error is anything else, it only dismisses
     * the dialog, and a failure also sets the Error title. A dialog is shown only when the reply
     * has "info", rendered as HTML.
     */
    fun addToWishlistResponse(data: String?) {
        try {
            val json = JSONObject(data!!)
            alertBuilder = AlertDialog.Builder(activity!!, R.style.alertDialog)
            // A missing "error" key throws and is caught below, so no dialog appears and the
            // loading dialog stays open.
            if (json.getString("error").equals("0", ignoreCase = true)) {
                if (json.has("message")) {
                    val analyticsTask =
                        WishlistAnalytics(activity, app)
                    analyticsTask.trackAddToWishlist(productName, "" + productId, productPrice)
                    removeFromCart(productKey)
                } else MainActivity2.dismissLoadingDialog()
            } else {
                MainActivity2.dismissLoadingDialog()
                alertBuilder.setTitle(resources.getString(R.string.Error))
            }
            alertBuilder.setNegativeButton(
                resources.getString(android.R.string.ok),
                DismissClickListener2()
            )
            if (json.has("info")) {
                alertBuilder.setMessage(
                    Html.fromHtml(json.getString("info")))
                alertBuilder.show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    companion object {
        @JvmField
        var cartJson: JSONObject? = null
        @JvmField
        var checkoutEnabled = true
        @JvmField
        var productId: Int = 0

        init {
            Cart()
        }

    }


}
