/*
 * Shows the shopping cart screen. loadCart requests the cart, and viewCartResponse renders the
 * reply: the product list through CartAdapter, the totals tables, notes, banners, the coupon,
 * voucher and reward rows, a warning card and the checkout button. The screen also handles
 * removals, moving items to the wishlist, a bottom-sheet wishlist whose items can go back into the
 * cart, code entry dialogs and checkout. Every server call goes through ApiRequestTask with a
 * request name and a JSON string, and each name sent here matches a method in this class with
 * Response appended, which takes the raw reply string. Values pass from a request to its reply
 * through fields such as pendingRemovedItem, productKey and selectedProductId, and the static
 * cartData keeps the last parsed cart for later taps and dialogs. Most successful changes end in
 * loadCart, while coupon, voucher and reward changes restart the activity.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.CustomRatingView;
import quateren.opencart.doduae.custom.ExpandedRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.CartAdapter;
import app.analytics.CartRemoveTask;
import app.analytics.CheckoutTask;
import app.analytics.WishlistAnalytics;
import androidx.core.content.ContextCompat;
import app.decoration.DividerItemDecoration;
import events.AddToCartEvent;
import app.home.BannerListBuilder;
import app.network.ApiRequestTask;
import app.cart2.ContactFragment;
import config.AppConfig;
import theme.ThemeColors;
import com.facebook.appevents.AppEventsLogger;
import app.ui.CartItemClickListener;
import app.ui.CartProductClickListener;
import app.ui.ImageLoader;
import app.ui.MainActivity2;
import app.ui.ProductDetails;
import app.ui.ProductItem;
import app.ui.ProductOption;
import app.ui.SelectionListener;
import util.PriceFormatter;

public class Cart extends MainActivity2 implements SelectionListener {
    /**
     * Product id of the cart row being moved to the wishlist. onClickMoveToWishListTV sets it and
     * sends it as product_id, and addToWishlistResponse reads it again for analytics once the
     * reply arrives.
     */
    public static int selectedProductId;
    /**
     * Last code typed into the coupon dialog. It is static, so it outlives this instance, for
     * example across restartActivity.
     */
    public static String couponCode;
    /**
     * Last parsed viewCart reply, kept static. onClickMoveToWishListTV, showDialog and the
     * add-more-items button read it after the reply has been handled, so it is null until the
     * first viewCartResponse.
     */
    public static JSONObject cartData;
    /**
     * Gate checked by onClickCheckoutBtn. It starts as TRUE, and viewCartResponse sets it to TRUE
     * again on each parsed reply.
     */
    public static Boolean cartLoaded = Boolean.TRUE;
    /**
     * Replaced with the running activity in onClickCheckoutBtn just before a checkout screen
     * starts. The instance created here at class load is never started by the system.
     */
    public static Cart activeCart = new Cart();
    /**
     * These item views are reassigned for every wishlist row in populateWishlistItems, so after
     * the loop they refer to the last row built.
     */
    public ImageView productImageView;
    public ProgressBar productImageProgress;
    public CustomRatingView ratingView;
    public TextView productNameView;
    public TextView newPriceView;
    public TextView oldPriceView;
    public TextView saleView;
    public View wishlistDialogView;
    public LinearLayout wishlistLayout;
    public ProgressBar wishlistProgress;
    public AlertDialog.Builder alertDialogBuilder;
    public MenuItem needHelpItem;
    public ArrayList<ProductOption> wishlistEntries;
    public JSONArray productsArray;
    public JSONObject requestData;
    /**
     * Refreshed in onCreate and again in every loadCart. screenWidth is sent to the server as
     * "width" and sizes wishlist images (screenWidth / 2.3).
     */
    public Point screenSize;
    public int productQuantity;
    public String productNameText;
    public String priceText;
    public ViewStub topViewStub;
    public ViewStub middleViewStub;
    public ViewStub bottomViewStub;
    public ExpandedRecyclerView cartRecyclerView;
    public FrameLayout tabbyContainer;
    public Button gotoWishlistButton;
    public JSONObject couponResponse;
    public int screenWidth;
    /**
     * Rebuilt as an empty map each time populateWishlistItems runs, then passed as the options of
     * the AddToCartEvent in addToCartResponse.
     */
    public HashMap wishlistItemsMap;
    public Toolbar toolbar;
    /**
     * The "products" array of the last reply that had one. onClickEmptyCartBtn iterates it, and
     * viewCartResponse sends it as analytics items. A reply without "products" leaves the previous
     * array in place.
     */
    public JSONArray cartProducts;
    public ProgressBar mainProgressBar;
    /**
     * Result of the last updateNetworkStatus call. onCreate builds the screen only when it is
     * true.
     */
    public boolean hasInternet;
    public DoduaeApplication app2;
    public String voucherCode;
    public String rewardPoints;
    public JSONObject voucherResponse;
    public JSONObject pointsResponse;
    /**
     * One dialog shared by the coupon, voucher and reward entry modes. The three apply handlers
     * read the same code_coupon field from it, so it must be created by showDialog before any of
     * them runs.
     */
    public Dialog couponDialog;
    /**
     * A Bundle with the keys written in onHidden (product_key, pr_id, name, model, price,
     * total_price, image, color, size, quantity, discounted). removeFromCartResponse reads these
     * keys back for removal analytics.
     */
    public Object pendingRemovedItem;
    /**
     * Ids of the available products, each wrapped in double quotes by buildCartItems, for the
     * begin-checkout event.
     */
    public ArrayList productIds;
    /**
     * ProductDetails for each available cart row, rebuilt on every viewCartResponse and passed to
     * CheckoutTask.
     */
    public ArrayList cartItemList;
    /**
     * Cart line key of the row being moved to the wishlist. addToWishlistResponse removes that
     * line once the wishlist add succeeds, and onHidden copies the current value into its removal
     * bundle.
     */
    public String productKey = null;
    public final boolean showPrices;
    /**
     * Formatted cart total from the last reply with products. It starts at "0.00", and
     * viewCartResponse turns it into a number for the view_cart event.
     */
    public String cartTotal;
    /**
     * Sum of the quantities of available products, computed in buildCartItems and shown as the
     * item count.
     */
    public int totalQuantity;
    public String productPriceText;
    /**
     * Working values for buildCartItems, reset to empty before each product's options are scanned.
     */
    public String selectedColor;
    public String selectedSize;
    public String wishlistProduct;
    public int quantityLimit;
    public int maxQuantity;
    /**
     * Sent as the quantity of the AddToCartEvent logged when a wishlist item moves into the cart.
     */
    public final String defaultQuantity;
    /**
     * Set per wishlist row in populateWishlistItems, so after the loop they describe the last row.
     */
    public boolean discounted;
    public String priceValue;
    public String emptyValue;
    public String totalValue;
    public String priceValueString;
    /**
     * When true, loadCart shows the main progress bar. onResume and addToCartResponse set it, and
     * viewCartResponse clears it.
     */
    public boolean refreshRequested;
    /**
     * Style passed to showMessage. It defaults to "note" and is replaced only by a non-empty
     * error_type from the server, so it is never null when the switch reads it.
     */
    public String errorType;

    /**
     * Sets the starting values. Most are placeholders that the server replies overwrite;
     * defaultQuantity and showPrices are final.
     */
    public Cart() {
        showPrices = true;
        cartTotal = "0.00";
        totalQuantity = 0;
        productPriceText = null;
        selectedColor = "";
        selectedSize = "";
        wishlistProduct = null;
        quantityLimit = 0;
        maxQuantity = 0;
        defaultQuantity = "1";
        discounted = true;
        priceValue = null;
        emptyValue = "";
        totalValue = "0.00";
        priceValueString = null;
        refreshRequested = false;
        errorType = "note";
    }

    /**
     * Treats the device as online only when an active network exists and reports both connected
     * and available. A missing network (null) counts as offline.
     */
    @Override
    public final void updateNetworkStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        hasInternet = activeNetworkInfo != null && activeNetworkInfo.isConnected()
                && activeNetworkInfo.isAvailable();
    }

    /**
     * When offline, shows only a dialog whose two buttons use NoOpClickListener, and never calls
     * setContentView. In that case every view field stays null. When online, binds the views and
     * leaves the content hidden until the first viewCartResponse.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor(ThemeColors.primaryColor));
        updateNetworkStatus();

        if (!hasInternet) {
            final NoOpClickListener listener = new NoOpClickListener();

            AlertDialog.Builder builder = new AlertDialog.Builder(Cart.this, R.style.alertDialog);
            builder.setMessage(getResources().getString(R.string.intenet_unavailable));
            builder.setNegativeButton(getResources().getString(android.R.string.cancel), listener);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), listener);
            builder.show();
        } else {
            // The online branch. The layout must be set before any findViewById below.
            setContentView(R.layout.activity_cart);
            app2 = ((DoduaeApplication) getApplication());

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                extras.containsKey("calledByCart");
            }

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            cartRecyclerView = (ExpandedRecyclerView) findViewById(R.id.cart_recyclerView);
            // A single-column vertical staggered grid, so cart rows stack as a list, with 20
            // passed to DividerItemDecoration for the spacing between them.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            DividerItemDecoration divider = new DividerItemDecoration(20);
            cartRecyclerView.addItemDecoration(divider);
            cartRecyclerView.setLayoutManager(layoutManager);
            cartRecyclerView.setHasFixedSize(true);
            cartRecyclerView.setNestedScrollingEnabled(false);
            ((ScrollView) findViewById(R.id.scroll_view)).setVisibility(View.GONE);
            findViewById(R.id.svHeader).setVisibility(View.GONE);
            mainProgressBar = (ProgressBar) findViewById(R.id.main_progress_bar);
            // Tints the spinner with the theme colour. MULTIPLY blends that colour with the
            // drawable's own colours.
            mainProgressBar.getIndeterminateDrawable().setColorFilter(
                    Color.parseColor(ThemeColors.primaryColor), PorterDuff.Mode.MULTIPLY);
            productIds = new ArrayList();
            cartItemList = new ArrayList();
            FirebaseAnalytics.getInstance(this);
            screenSize = new Point();
            getWindowManager().getDefaultDisplay().getSize(screenSize);
            screenWidth = screenSize.x;
            // These stubs are inflated at most once, by viewCartResponse, when the reply carries
            // banner content for the top, middle or bottom slot.
            topViewStub = (ViewStub) findViewById(R.id.top_view_stub);
            middleViewStub = (ViewStub) findViewById(R.id.middle_view_stub);
            bottomViewStub = (ViewStub) findViewById(R.id.bottom_view_stub);

            ((LinearLayout) findViewById(R.id.wishlist_layout))
                    .setOnClickListener(view -> showWishlistDialog());

            ((ImageView) findViewById(R.id.wishlist_img))
                    .setColorFilter(new PorterDuffColorFilter(Color.parseColor(ThemeColors.primaryColor),
                            PorterDuff.Mode.SRC_IN));

            ((TextView) findViewById(R.id.WishListTV))
                    .setOnClickListener(view -> showWishlistDialog());

            // Container for a promotional snippet. viewCartResponse hides it in both branches and
            // clears its children when tabby_promo_status is "1".
            tabbyContainer = (FrameLayout) findViewById(R.id.tabby_snippet);
        }
    }

    /**
     * Replaces the stored intent, so a later getIntent call in restartActivity relaunches with the
     * newest extras.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sets refreshRequested before loadCart so the progress bar appears, which means the cart
     * reloads on every resume, including the first one after onCreate. In the offline case
     * mainProgressBar is null, and loadCart checks for that.
     */
    @Override
    public final void onResume() {
        refreshRequested = true;
        loadCart();
        super.onResume();
    }

    /**
     * Clears every WebView cookie, then relaunches this activity with the same intent and
     * Intent.FLAG_ACTIVITY_NO_ANIMATION; together with the overridePendingTransition(0, 0) calls
     * around finish and startActivity, the restart shows no transition. It runs after a coupon,
     * voucher or reward change succeeds.
     */
    public final void restartActivity() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Callback from SelectionListener. It logs a wishlist add with the formatted special price,
     * then removes the line by its cart key.
     */
    @Override
    public final void onShown(ProductItem item) {
        String productId = item.productId;
        String url = item.key;
        String priceValue = PriceFormatter.toNumberString(item.specialPrice);
        String productNameText = item.productName;
        new WishlistAnalytics(Cart.this, app2).trackAddToWishlist(productNameText, String.valueOf(productId), priceValue);

        removeFromCart(url);
    }

    /**
     * Callback from SelectionListener. It removes the line and stores a Bundle describing it in
     * pendingRemovedItem for removeFromCartResponse's analytics. Integer.parseInt throws when the
     * item's quantity is not a whole number.
     */
    @Override
    public final void onHidden(ProductItem item) {
        removeFromCart(item.key);
        Bundle toDelete = new Bundle();
        toDelete.putString("product_key", productKey);
        toDelete.putString("pr_id", item.productId);
        toDelete.putString("name", item.productName);
        toDelete.putString("model", item.model);
        toDelete.putString("price", item.specialPrice);
        toDelete.putString("total_price", item.totalAmount);
        toDelete.putString("image", item.imgUrl);
        toDelete.putString("color", item.color);
        toDelete.putString("size", item.size);
        toDelete.putInt("quantity", Integer.parseInt(item.quantity));
        toDelete.putBoolean("discounted", true);

        pendingRemovedItem = toDelete;
    }

    /**
     * The tapped view's tag must be a Bundle holding product_key. A non-empty key asks for
     * confirmation before deleting, and an empty key only shows a toast.
     */
    public void onClickDeleteItem(View view) {
        final Bundle bundle = (Bundle) view.getTag();
        final String key = String.valueOf(bundle.getString("product_key"));

        if (!key.equalsIgnoreCase("")) {
            DialogInterface.OnClickListener clickListener;
            clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the Yes button acts. It shows a progress dialog, sends the removal, and
                    // keeps the tag Bundle for removeFromCartResponse's analytics.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        getApplicationContext();
                        Cart.this.showProgressDialog();

                        removeFromCart(key);
                        pendingRemovedItem = bundle;
                    }
                }
            };
            AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(this, R.style.alertDialog);
            builder.setMessage(getResources().getString(R.string.are_you_sure));
            builder.setNegativeButton(getResources().getString(android.R.string.no), clickListener);
            builder.setPositiveButton(getResources().getString(android.R.string.yes), clickListener);
            builder.show();
        } else {
            String warning = getResources().getString(R.string.deletion_not_available);
            Toast.makeText(getApplicationContext(), warning, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the key into the shared sessionJson and sends it. toString is evaluated before execute,
     * so each request carries the key given to that call, even when several calls are made in a
     * row as in onClickEmptyCartBtn. sessionJson is changed in place, so the last key stays in it.
     * A null key sends nothing.
     */
    public final void removeFromCart(String key) {
        if (key != null) {
            JSONObject inputJson = sessionJson;
            try {
                inputJson.put("key", key);
                new ApiRequestTask(this).execute(new String[]{"removeFromCart", inputJson.toString()});
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The view tag has the form "type/index". For example, "AvailablePr/2" reads products[2], and
     * any other type such as "Separate/0" reads products_separate[0] from the static cartData.
     */
    public void onClickMoveToWishListTV(View view) {
        String viewTag = String.valueOf(view.getTag());
        String[] tagValues = viewTag.split("/");
        final String type = tagValues[0];
        final int index = Integer.parseInt(tagValues[1]);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sharedPref = getSharedPreferences("customerData", Context.MODE_PRIVATE);
                // The login check runs before the button check, so for a logged-out customer
                // either button leads to the wishlist-login message.
                Boolean isLoggedIn = sharedPref.getBoolean("isLoggedIn", false);

                if (isLoggedIn) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        getApplicationContext();
                        showProgressDialog();
                        try {
                            if (type.equalsIgnoreCase("AvailablePr")) {
                                // Copies the product id, cart key, price and name into fields,
                                // because addToWishlistResponse needs them after the reply
                                // arrives.
                                selectedProductId = cartData.getJSONObject("cart").getJSONArray("products").getJSONObject(index).getInt("product_id");
                                productKey = cartData.getJSONObject("cart")
                                        .getJSONArray("products").getJSONObject(index).getString("key");
                                productPriceText = cartData.getJSONObject("cart").getJSONArray("products").getJSONObject(index).getString("price");
                                wishlistProduct = cartData.getJSONObject("cart").getJSONArray("products").getJSONObject(index).getString("name");
                            } else {
                                selectedProductId = cartData.getJSONObject("cart").getJSONArray("products_separate").getJSONObject(index).getInt("product_id");
                                productKey = cartData.getJSONObject("cart")
                                        .getJSONArray("products_separate").getJSONObject(index).getString("key");
                                productPriceText = cartData.getJSONObject("cart").getJSONArray("products_separate").getJSONObject(index).getString("price");
                                wishlistProduct = cartData.getJSONObject("cart").getJSONArray("products_separate").getJSONObject(index).getString("name");
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            dismissProgressDialog();
                            return;
                        }

                        JSONObject requestJson = new JSONObject();
                        try {
                            requestJson.put("product_id", selectedProductId);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        // Only product_id is sent. On success, addToWishlistResponse then removes
                        // the cart line using productKey.
                        new ApiRequestTask(Cart.this).execute(new String[]{"addToWishlist", requestJson.toString()});
                    }

                } else {
                    AlertDialog.Builder alertBuilder;
                    alertBuilder = new AlertDialog.Builder(Cart.this, R.style.alertDialog);

                    alertBuilder
                            .setNegativeButton(getResources().getString(android.R.string.ok), new CartCheckoutDismissListener());
                    alertBuilder.setMessage(Html.fromHtml(getResources().getString(R.string.wishlist_msg)));
                    alertBuilder.show();
                }
            }
        };

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.alertDialog);
        builder.setMessage(getResources().getString(R.string.ques_move_to_wishlist));
        builder.setNegativeButton(getResources().getString(android.R.string.no), listener);
        builder.setPositiveButton(getResources().getString(android.R.string.yes), listener);
        builder.show();
    }

    /**
     * Inflates one card per wishlist entry into wishlistLayout, with transparent spacers between
     * cards. It sets stock, price, discount, rating and image per entry, and wires add-to-cart,
     * image and name taps to listeners that receive the whole wishlist array. Any exception stops
     * the loop and leaves the progress spinner visible.
     */
    public final void populateWishlistItems(LinearLayout wishlistLayout, final JSONArray wishlist) {
        final LinearLayout optionLayout;
        View wishlistItem;
        optionLayout = (LinearLayout) wishlistDialogView.findViewById(R.id.customOptionLL);

        wishlistItemsMap = new HashMap();

        try {
            // Five density-independent pixels of spacer width. For example, a density of 3.0 gives
            // 15 px.
            final int dpPixel = (int) (this.getResources().getDisplayMetrics().density * 5.0F);
            if (wishlist.length() != 0) {
                for (int i = 0; i < wishlist.length(); i++) {
                    wishlistItem = getLayoutInflater()
                            .inflate(R.layout.wishlist_item_on_cart_bottom, null);

                    View productImageLayout = (RelativeLayout) wishlistItem.findViewById(R.id.productImageLayout);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productImageLayout.getLayoutParams();
                    // Square image area of screenWidth / 2.3, truncated. For example, 1080 px
                    // gives 469 px.
                    int imageSize = (int) (screenWidth / 2.3);
                    params.height = imageSize;
                    params.width = imageSize;
                    productImageLayout.setLayoutParams(params);

                    // The card tag is the position in the wishlist array.
                    wishlistItem.setTag(i);
                    wishlistLayout.addView(wishlistItem);
                    // Spacers go between cards only, so three entries get two spacers.
                    if (i < wishlist.length() - 1) {
                        View spacer = new View(this);
                        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams
                                (dpPixel, LinearLayout.LayoutParams.MATCH_PARENT);

                        spacer.setLayoutParams(spacerParams);
                        spacer.setBackgroundColor(Color.TRANSPARENT);
                        wishlistLayout.addView(spacer);
                    }

                    JSONObject wishlistObject = wishlist.getJSONObject(i);
                    TextView addToCartbtn = (TextView) wishlistItem.findViewById(R.id.wishlistAddtoCartbtn);
                    addToCartbtn.setTextColor(Color.parseColor(ThemeColors.primaryColor));

                    // A quantity of 0 or below marks the entry out of stock: the overlay is
                    // brought to the front and the add-to-cart button is disabled and greyed.
                    // Integer.parseInt throws when quantity is not numeric, which ends the loop
                    // through the outer catch.
                    if (wishlistObject.has("quantity") &&
                            Integer.parseInt(wishlistObject.getString("quantity")) <= 0) {

                        wishlistItem.findViewById(R.id.outOfStock).bringToFront();
                        wishlistItem.findViewById(R.id.outOfStock).setVisibility(View.VISIBLE);
                        addToCartbtn.setEnabled(false);
                        addToCartbtn.setBackground(getResources()
                                .getDrawable(R.drawable.mybutton_gray_hidden));
                    }

                    // Tag "i/0" is shared by the add-to-cart button, image and name. For example,
                    // the third entry gets "2/0", which tells the listeners which array position
                    // was tapped.
                    String index = i + "/" + 0;
                    addToCartbtn.setTag(index);
                    addToCartbtn.setOnClickListener(new WishlistItemClickListener(Cart.this,
                            wishlist, optionLayout));

                    productImageView = (ImageView) wishlistItem.findViewById(R.id.productImage);
                    productImageProgress = (ProgressBar) wishlistItem.findViewById(R.id.progrestBarinImage);

                    productImageView.setTag(index);
                    productImageView.setOnClickListener(new CartProductClickListener(Cart.this,
                            wishlist));

                    productNameView = (TextView) wishlistItem.findViewById(R.id.productName);
                    productNameView.setTag(index);
                    productNameView.setOnClickListener(new CartItemClickListener(Cart.this,
                            wishlist));

                    newPriceView = (TextView) wishlistItem.findViewById(R.id.newPrice);

                    oldPriceView = (TextView) wishlistItem.findViewById(R.id.price);

                    saleView = (TextView) wishlistItem.findViewById(R.id.sale);
                    // Each sale label gets its own drawable from createPriceBadge.
                    saleView.setBackground(createPriceBadge());

                    ratingView = (CustomRatingView) wishlistItem.findViewById(R.id.ratingBar);

                    productNameText = String.valueOf
                            (Html.fromHtml(wishlistObject.getString("name")));
                    newPriceView.setSingleLine(false);

                    productNameView.setText(Html.fromHtml(wishlistObject.getString("name")));

                    // The sale label shows only when discount exists and is not "false". For
                    // example, "20%" becomes "20% " plus the localised "off" text.
                    if (wishlistObject.has("discount") &&
                            !wishlistObject.getString("discount").equalsIgnoreCase("false")) {

                        saleView.setText(wishlistObject.getString("discount") + " " +
                                getResources().getString(R.string.off));
                        saleView.setVisibility(View.VISIBLE);
                    }

                    // The rating is hidden for "null", "0" or "false". Other values are parsed as
                    // a float, and a value that fails to parse is logged and leaves the bar as it
                    // was.
                    if (wishlistObject.getString("rating").equalsIgnoreCase("null") ||
                            wishlistObject.getString("rating").equals("0") ||
                            wishlistObject.getString("rating").equals("false")) {

                        ratingView.setVisibility(View.INVISIBLE);
                    } else {
                        try {
                            ratingView.setRating(Float.parseFloat(wishlistObject.getString("rating")));
                            ratingView.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Price cases: a special price that is neither "false" nor empty shows in the
                    // special colour above the struck-through regular price; otherwise a price
                    // other than "false" shows alone; otherwise no price shows. priceValue and
                    // discounted follow the chosen case.
                    if (!wishlistObject.getString("special").equalsIgnoreCase("false") &&
                            !wishlistObject.getString("special").equalsIgnoreCase("")) {

                        newPriceView.setText(PriceFormatter.formatPrice(
                                wishlistObject.getString("special")));
                        newPriceView.setTextColor(ContextCompat.
                                getColor(Cart.this, R.color.special_price_color));
                        oldPriceView.setText(wishlistObject.getString("price"));
                        oldPriceView.setPaintFlags(oldPriceView.getPaintFlags() |
                                Paint.STRIKE_THRU_TEXT_FLAG);
                        oldPriceView.setTextSize(11.5f);
                        oldPriceView.setVisibility(View.VISIBLE);
                        priceValue = wishlistObject.getString("special");
                        discounted = true;

                    } else if (!wishlistObject.getString("price").equalsIgnoreCase("false")) {
                        newPriceView.setText(PriceFormatter.formatPrice(wishlistObject.getString("price")));
                        oldPriceView.setVisibility(View.INVISIBLE);
                        saleView.setVisibility(View.GONE);
                        discounted = false;
                        priceValue = wishlistObject.getString("price");

                    } else {
                        newPriceView.setVisibility(View.GONE);
                        saleView.setVisibility(View.GONE);
                        discounted = false;
                    }

                    // An empty thumb loads a placeholder at the same square size, so cards stay
                    // aligned.
                    if (!wishlistObject.getString("thumb").equalsIgnoreCase("")) {
                        ImageLoader.loadWithProgress(productImageView, productImageProgress,
                                wishlistObject.getString("thumb"),
                                (int) (screenWidth / 2.3),
                                (int) (screenWidth / 2.3));
                    } else {
                        ImageLoader.loadPlaceholder(productImageView,
                                (int) (screenWidth / 2.3),
                                (int) (screenWidth / 2.3));
                    }
                }
            }
            // Hidden only after the loop completes, so an exception part way leaves the spinner
            // showing.
            wishlistProgress.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onClickEmptyCartBtn(View view) {
        // Disabled at once so repeated taps don't send the removals again.
        view.setEnabled(false);
        getApplicationContext();
        showProgressDialog();
        // Each line is removed as a row's delete removes it; the reloads that follow close the dialog.
        for (int i = 0; i < cartProducts.length(); i++) {
            removeFromCart(cartProducts.optJSONObject(i).optString("key"));
        }
    }

    /**
     * Reads the coupon dialog's field into the static couponCode and sends it as "coupon". An
     * empty field shows an inline error and keeps the dialog open.
     */
    public void onClickCouponApplyBtn(View view) {
        EditText editText = (EditText) couponDialog.findViewById(R.id.code_coupon);
        couponCode = String.valueOf(editText.getText());

        // matches("") is true only for an empty string, so a code of spaces is still sent.
        if (couponCode.matches("")) {
            editText.setError(getResources().getString(R.string.please_enter_coupon_code));
        } else {
            getApplicationContext();
            showProgressDialog();

            JSONObject json = new JSONObject();
            try {
                json.put("coupon", couponCode);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // The dialog closes before the request is sent. applyCouponResponse reports the
            // outcome with a toast.
            couponDialog.dismiss();
            new ApiRequestTask(this).execute(new String[]{"applyCoupon", json.toString()});
        }
    }

    /**
     * Same flow as coupons, sending the field text as "voucher". Its empty-field error is a fixed
     * English text rather than a string resource.
     */
    public void onClickVoucherApplyBtn(View view) {
        final EditText editText;

        editText = (EditText) couponDialog.findViewById(R.id.code_coupon);
        voucherCode = String.valueOf(editText.getText());

        if (voucherCode.matches("")) {
            editText.setError("Please enter a voucher code!");
        } else {
            getApplicationContext();
            showProgressDialog();
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("voucher", voucherCode);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            couponDialog.dismiss();
            new ApiRequestTask(this).execute(new String[]{"applyVoucher", requestJson.toString()});
        }

    }

    /**
     * Shows a success toast, logs removal analytics from pendingRemovedItem when it is set, then
     * reloads the cart. The analytics step only needs the Bundle keys that onHidden writes.
     */
    public void removeFromCartResponse(String result) {
        showCustomToast("", getResources().getString(R.string.product_removed_successfully));
        Object removedItem = this.pendingRemovedItem;
        if (removedItem != null) {
            Bundle bundle = (Bundle) removedItem;
            bundle.toString();
            String removedId = bundle.getString("pr_id");
            String removedName = bundle.getString("name");
            bundle.getString("model");
            String removedPrice = bundle.getString("price");
            String removedTotal = bundle.getString("total_price");
            bundle.getString("image");
            String removedColor = bundle.getString("color");
            String removedSize = bundle.getString("size");
            int removedQuantity = bundle.getInt("quantity");
            bundle.getBoolean("discounted");
            new CartRemoveTask(this, app2).trackRemoveFromCart(removedId, removedName, removedPrice,
                    removedTotal, removedColor, removedSize, removedQuantity);
        }
        loadCart();
    }

    /**
     * Renders one viewCart reply. It parses the reply into cartData, switches between the empty
     * header and the content, inflates banner stubs, shows code rows, builds the adapter from both
     * product arrays, fills the totals tables and notes, sets the warning card and checkout state,
     * and logs view_cart. A JSONException anywhere skips the rest of the try block, but the
     * progress spinner and dialogs are still dismissed after the catch.
     */
    public void viewCartResponse(String result) {
        try {
            cartData = new JSONObject(result);
            cartLoaded = Boolean.TRUE;

            // Cleared before buildCartItems refills them, so reloads don't add the same rows
            // twice.
            if (cartItemList != null) {
                cartItemList.clear();
            }
            if (productIds != null) {
                productIds.clear();
            }

            toolbar.setTitle("" + getResources().getString(R.string.cart));

            TextView tempProductNameView = (TextView) findViewById(R.id.errorTv);
            TextView errorTv = (TextView) findViewById(R.id.emptyCart);
            tempProductNameView.setTextSize(14);

            // Without "products" the empty-cart header shows. A cart holding only
            // products_separate also takes this branch, yet its rows are still built further down,
            // because that check also accepts products_separate.
            if (!cartData.getJSONObject("cart").has("products")) {
                findViewById(R.id.svHeader).setVisibility(View.VISIBLE);
                findViewById(R.id.scroll_view).setVisibility(View.GONE);
                findViewById(R.id.bottom_notification).setVisibility(View.GONE);
                if (findViewById(R.id.error_message_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.error_message_layout).setVisibility(View.GONE);
                }
            } else {
                try {
                    this.cartProducts = cartData.getJSONObject("cart").getJSONArray("products");
                    this.cartTotal = cartData.getJSONObject("cart").getString("total");
                    findViewById(R.id.bottom_notification).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.total_product2)).setText(cartData
                            .getJSONObject("cart").getString("total"));
                    findViewById(R.id.proceedToCheckout2).setVisibility(View.VISIBLE);

                    final TextView TOTALVIGAZVIEW = (TextView) findViewById(R.id.total_cart_amount);

                    StringBuilder totalTextBuilder = new StringBuilder();
                    totalTextBuilder.append(getResources().getString(R.string.total)).append(" : <b>");
                    totalTextBuilder.append(cartData.getJSONObject("cart").getString("total")).append("</b>");
                    TOTALVIGAZVIEW.setText(Html.fromHtml(totalTextBuilder.toString()));

                    // optString falls back to "0" when the key is missing.
                    String tabbyPromoStatus = cartData.getJSONObject("cart")
                            .optString("tabby_promo_status", "0");

                    if (tabbyPromoStatus.equalsIgnoreCase("1")) {
                        tabbyContainer.setVisibility(View.GONE);
                        if (tabbyContainer.getChildCount() > 0) {
                            tabbyContainer.removeAllViews();
                        }
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                    } else {
                        tabbyContainer.setVisibility(View.GONE);
                    }
                    tempProductNameView.setText("");
                    tempProductNameView.setVisibility(View.GONE);

                    findViewById(R.id.svHeader).setVisibility(View.GONE);
                    findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            // For each banner slot (top, middle, bottom): a missing key hides the stub, and a
            // non-empty array inflates the stub and fills it through BannerListBuilder. After a
            // ViewStub is inflated it leaves its parent, so getParent() is null on later reloads
            // and the banners are not built again. An empty array changes nothing.
            if (cartData.getJSONObject("cart").has("content")) {

                JSONObject contentObject = cartData.getJSONObject("cart").optJSONObject("content");

                if (!contentObject.has("top")) {
                    topViewStub.setVisibility(View.GONE);
                } else if (contentObject.getJSONArray("top").length() > 0) {
                    if (topViewStub.getParent() != null) {

                        View inflatedTopView = topViewStub.inflate();
                        topViewStub.setVisibility(View.VISIBLE);

                        JSONArray topBannerArray = contentObject.optJSONArray("top");
                        topBannerArray.toString(3);

                        BannerListBuilder.populate(
                                this,
                                (RecyclerView) inflatedTopView.findViewById(
                                        R.id.notif_recyclerView),
                                topBannerArray,
                                app2);
                    }
                }

                if (!contentObject.has("middle")) {
                    middleViewStub.setVisibility(View.GONE);
                } else if (contentObject.getJSONArray("middle").length() > 0) {
                    if (middleViewStub.getParent() != null) {

                        View inflatedMiddleView = middleViewStub.inflate();
                        middleViewStub.setVisibility(View.VISIBLE);

                        JSONArray middleBannerArray = contentObject.optJSONArray("middle");
                        middleBannerArray.toString(3);

                        BannerListBuilder.populate(
                                this,
                                (RecyclerView) inflatedMiddleView.findViewById(
                                        R.id.notif_recyclerView),
                                middleBannerArray,
                                app2);
                    }
                }

                if (!contentObject.has("bottom")) {
                    bottomViewStub.setVisibility(View.GONE);
                } else if (contentObject.getJSONArray("bottom").length() > 0) {
                    if (bottomViewStub.getParent() != null) {

                        View inflatedBottomView = bottomViewStub.inflate();
                        bottomViewStub.setVisibility(View.VISIBLE);

                        JSONArray bottomBannerArray = contentObject.optJSONArray("bottom");
                        bottomBannerArray.toString(3);

                        BannerListBuilder.populate(
                                this,
                                (RecyclerView) inflatedBottomView.findViewById(
                                        R.id.notif_recyclerView),
                                bottomBannerArray,
                                app2);
                    }
                }
            }

            // Coupon, voucher and reward rows, the adapter and the totals are built only when the
            // cart has available or separate products. getJSONObject on coupon, voucher or reward
            // throws when the object is missing, which ends this reply's rendering through the
            // outer catch.
            if (cartData.getJSONObject("cart").has("products") ||
                    cartData.getJSONObject("cart").has("products_separate")) {
                // Tags 0, 1 and 2 on each row and its children are read by showDialog to pick
                // coupon, voucher or reward mode. A value other than "false" or empty counts as
                // applied: the value is shown with its delete control, and the entry prompt is
                // hidden.
                if (cartData.getJSONObject("coupon").has("coupon")) {
                    findViewById(R.id.linearLaoyutDiscountTop).setVisibility(View.VISIBLE);
                    findViewById(R.id.linearLaoyutDiscountTop).setTag(0);
                    findViewById(R.id.couponImage).setTag(0);
                    findViewById(R.id.couponText).setTag(0);
                    findViewById(R.id.ApplyCouponText).setTag(0);

                    TextView applyCouponText = (TextView) findViewById(R.id.ApplyCouponText);

                    if (!cartData.getJSONObject("coupon").getString("coupon")
                            .equalsIgnoreCase("false") && !cartData
                            .getJSONObject("coupon").getString("coupon")
                            .equalsIgnoreCase("")) {
                        applyCouponText.setText(
                                cartData.getJSONObject("coupon").getString("coupon"));
                        findViewById(R.id.couponText).setVisibility(View.GONE);
                        findViewById(R.id.couponImage).setVisibility(View.GONE);
                        findViewById(R.id.ApplyCouponText).setVisibility(View.VISIBLE);
                        findViewById(R.id.deleteCoupon).setVisibility(View.VISIBLE);
                    }
                }

                if (cartData.getJSONObject("voucher").has("voucher")) {
                    findViewById(R.id.linearLaoyutApplyVoucher).setVisibility(View.VISIBLE);
                    findViewById(R.id.linearLaoyutApplyVoucher).setTag(1);
                    findViewById(R.id.voucherImage).setTag(1);
                    findViewById(R.id.voucherText).setTag(1);
                    findViewById(R.id.ApplyVoucherText).setTag(1);

                    TextView applyVoucherText = (TextView) findViewById(R.id.ApplyVoucherText);

                    if (!cartData.getJSONObject("voucher").getString("voucher")
                            .equalsIgnoreCase("false") && !cartData.getJSONObject("voucher")
                            .getString("voucher").equalsIgnoreCase("")) {
                        applyVoucherText.setText(
                                cartData.getJSONObject("voucher").getString("voucher"));
                        findViewById(R.id.voucherImage).setVisibility(View.GONE);
                        findViewById(R.id.voucherText).setVisibility(View.GONE);
                        findViewById(R.id.ApplyVoucherText).setVisibility(View.VISIBLE);
                        findViewById(R.id.deleteVoucher).setVisibility(View.VISIBLE);
                    }
                }

                if (cartData.getJSONObject("reward").has("reward")) {
                    findViewById(R.id.linearLayoutApplyRewardCode).setVisibility(View.VISIBLE);
                    findViewById(R.id.linearLayoutApplyRewardCode).setTag(2);
                    findViewById(R.id.rewardImage).setTag(2);
                    findViewById(R.id.rewardText).setTag(2);
                    ((TextView) findViewById(R.id.rewardText))
                            .setText(cartData.getJSONObject("reward")
                                    .getString("heading_title"));
                    findViewById(R.id.linearLayoutApplyRewardChild).setTag(2);
                    findViewById(R.id.ApplyRewardText).setTag(2);

                    TextView applyRewardPointText = (TextView) findViewById(R.id.ApplyRewardText);

                    if (!cartData.getJSONObject("reward").getString("reward")
                            .equalsIgnoreCase("false") && !cartData.getJSONObject("reward")
                            .getString("reward").equalsIgnoreCase("")) {
                        applyRewardPointText.setText(getString(R.string.applied_rewards) +
                                cartData.getJSONObject("reward").getString("reward"));
                        findViewById(R.id.rewardImage).setVisibility(View.GONE);
                        findViewById(R.id.rewardText).setVisibility(View.GONE);
                        findViewById(R.id.ApplyRewardText).setVisibility(View.VISIBLE);
                        findViewById(R.id.deleteReward).setVisibility(View.VISIBLE);
                    }
                }

                // Stores the item count as a string in customerData, using "0" when total_products
                // is missing.
                if (cartData.getJSONObject("cart").has("total_products")) {
                    getSharedPreferences("customerData", MODE_PRIVATE).edit()
                            .putString("cartItems", cartData.getJSONObject("cart")
                                    .getString("total_products")).apply();
                } else {
                    getSharedPreferences("customerData", MODE_PRIVATE).edit()
                            .putString("cartItems", "0").apply();
                }

                findViewById(R.id.checkout_bottom_notif_layout).setVisibility(View.VISIBLE);

                // optJSONArray gives null for a missing array, and buildCartItems then returns an
                // empty list. The cart limit defaults to 999 when add_to_cart_limit is absent.
                JSONArray separateProductsJson = cartData.getJSONObject("cart").optJSONArray("products_separate");
                JSONArray productsJson = cartData.getJSONObject("cart").optJSONArray("products");
                int cartLimit = cartData.getJSONObject("cart").optInt("add_to_cart_limit", 999);

                // Java evaluates arguments left to right, so the available products (type 0) are
                // processed first. totalQuantity is therefore up to date before the item count is
                // written below.
                CartAdapter cartAdapter = new CartAdapter(this, buildCartItems(productsJson, 0),
                        buildCartItems(separateProductsJson, 1), cartLimit, app2, this);
                cartRecyclerView.setAdapter(cartAdapter);

                TextView itemsOnTopTV = (TextView) findViewById(R.id.itemsOnTop);

                if (cartData.getJSONObject("cart").has("products")) {
                    // Existing rows are removed before the refill, so reloads don't stack
                    // duplicate total lines.
                    if (((TableLayout) findViewById(R.id.totals_layout_cart)).getChildCount() > 0) {
                        ((TableLayout) findViewById(R.id.totals_layout_cart)).removeAllViews();
                    }

                    // One summary row per base_totals entry. The table is hidden when the array is
                    // missing or empty.
                    if (cartData.getJSONObject("cart").optJSONArray("base_totals") != null &&
                            cartData.getJSONObject("cart").optJSONArray("base_totals").length() > 0) {
                        View child;
                        JSONArray baseTotalsArray = cartData.getJSONObject("cart").optJSONArray("base_totals");
                        for (int i = 0; i < baseTotalsArray.length(); i++) {

                            JSONObject totalObject = baseTotalsArray.getJSONObject(i);
                            totalObject.toString(3);

                            child = (RelativeLayout) getLayoutInflater()
                                    .inflate(R.layout.cart_total_summary_layout, null);

                            TextView itemTV1 = (TextView) child.findViewById(R.id.heading3);
                            itemTV1.setGravity(Gravity.START);
                            itemTV1.setTextColor(getResources()
                                    .getColor(R.color.checkout_text_color));
                            itemTV1.setTextSize(14);
                            itemTV1.setText(totalObject.optString("name", ""));

                            TextView itemTV2 = (TextView) child.findViewById(R.id.heading4);
                            itemTV2.setText(totalObject.optString("value", ""));
                            itemTV2.setTextColor(getResources()
                                    .getColor(R.color.checkout_text_color));
                            itemTV2.setTextSize(14);
                            itemTV2.setGravity(Gravity.END);

                            itemTV1.setTypeface(Typeface.DEFAULT);
                            itemTV2.setTypeface(Typeface.DEFAULT);

                            // The divider shows only on the second-to-last row, which separates
                            // the final row. For example, with four entries only index 2 shows its
                            // divider.
                            if (i == baseTotalsArray.length() - 2) {
                                child.findViewById(R.id.line_spliter)
                                        .setVisibility(View.VISIBLE);
                            } else {
                                child.findViewById(R.id.line_spliter)
                                        .setVisibility(View.GONE);
                            }

                            // Row styles by key: "total" is bold black, keys containing save_price
                            // use the accent colour with a minus sign (a value of "AED 5.00"
                            // becomes "-AED 5.00"), and keys containing base_price are light grey
                            // and struck through.
                            if (totalObject.getString("key")
                                    .equalsIgnoreCase("total")) {
                                itemTV1.setTypeface(Typeface.DEFAULT_BOLD);
                                itemTV2.setTypeface(Typeface.DEFAULT_BOLD);
                                itemTV1.setTextColor(getResources().getColor(R.color.text_color_black));
                                itemTV2.setTextColor(getResources().getColor(R.color.text_color_black));

                            } else if (totalObject.getString("key")
                                    .contains("save_price")) {
                                itemTV2.setTextColor(getResources().getColor(R.color.accent_color));
                                itemTV2.setText("-" + totalObject.getString("value"));
                            } else if (totalObject.getString("key")
                                    .contains("base_price")) {
                                itemTV2.setTextColor(getResources()
                                        .getColor(R.color.light_gray));
                                itemTV2.setPaintFlags(itemTV2.getPaintFlags() |
                                        Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                            ((TableLayout) findViewById(R.id.totals_layout_cart))
                                    .addView(child);
                        }
                        findViewById(R.id.totals_layout_cart)
                                .setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.totals_layout_cart)
                                .setVisibility(View.GONE);
                    }

                    // optString gives "" for a missing key, so a missing or empty note hides its
                    // card.
                    if (cartData.getJSONObject("cart")
                            .optString("custom_note1_text").equalsIgnoreCase("")) {
                        findViewById(R.id.note_cardView1).setVisibility(View.GONE);
                    } else {
                        try {
                            String customNote1Text;
                            customNote1Text = cartData
                                    .getJSONObject("cart")
                                    .optString("custom_note1_text");
                            ((TextView) findViewById(R.id.note_layout1)).setText(customNote1Text);
                            findViewById(R.id.note_cardView1).setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (cartData.getJSONObject("cart").optString("custom_note2_text")
                            .equalsIgnoreCase("")) {
                        findViewById(R.id.note_cardView2).setVisibility(View.GONE);
                    } else {
                        try {
                            String customNote2Text = cartData.getJSONObject("cart").optString("custom_note2_text");
                            ((TextView) findViewById(R.id.note_layout2)).setText(customNote2Text);
                            findViewById(R.id.note_cardView2).setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // The delivery card hides when delivery_note is missing, empty or "false".
                    if (!cartData.getJSONObject("cart").has("delivery_note") ||
                            cartData.getJSONObject("cart").getString("delivery_note")
                                    .equalsIgnoreCase("") ||
                            cartData.getJSONObject("cart").getString("delivery_note")
                                    .equalsIgnoreCase("false")) {

                        findViewById(R.id.estimated_delivery_msg_card).setVisibility(View.GONE);
                    } else {
                        try {
                            String estimatedDeliveryMsg = cartData.getJSONObject("cart").getString("delivery_note");

                            ((TextView) findViewById(R.id.estimated_delivery_msg))
                                    .setText(estimatedDeliveryMsg);
                            findViewById(R.id.estimated_delivery_msg_card)
                                    .setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // The tax note shows when vat_note is present and not "false".
                    if (cartData.getJSONObject("cart").has("vat_note") &&
                            !cartData.getJSONObject("cart").getString("vat_note")
                                    .equalsIgnoreCase("false")) {

                        ((TextView) findViewById(R.id.taxNote)).setText
                                (cartData.getJSONObject("cart").getString("vat_note"));
                        findViewById(R.id.taxNote).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.taxNote).setVisibility(View.GONE);
                    }

                    LinearLayout totalsLayout;
                    View totalLayout;
                    JSONObject totalObject;
                    TextView totalTitleTV;
                    TextView totalTV;
                    TextView totalAmountTV;

                    ((LinearLayout) findViewById(R.id.linearLaoyutCartTotals)).removeAllViews();
                    totalsLayout = (LinearLayout) findViewById(R.id.linearLaoyutCartTotals);

                    for (int a = 0; a < cartData.getJSONObject("cart").getJSONArray("totals")
                            .length(); a++) {
                        totalLayout = getLayoutInflater().inflate(R.layout.item_cart_total, null);
                        totalObject = cartData.getJSONObject("cart").getJSONArray("totals")
                                .getJSONObject(a);
                        Objects.toString(cartData.getJSONObject("cart").getJSONArray("totals").getJSONObject(a));
                        totalTitleTV = (TextView) totalLayout.findViewById(R.id.tv1);
                        totalTV = (TextView) totalLayout.findViewById(R.id.tv2);

                        String totalTitle = totalObject.getString("title");

                        // A row titled exactly "Total" ends bold whether or not vat_note is set,
                        // because both the first and the last branch bold it. Every other title
                        // stays plain. For example, "Sub-Total" is plain and "Total" is bold.
                        if (totalTitle.equals("Total") && cartData.getJSONObject("cart").has("vat_note") &&
                                !cartData.getJSONObject("cart").getString("vat_note").equalsIgnoreCase("false")) {

                            totalTitleTV.setText(totalObject.getString("title"));
                            totalTV.setText(totalObject.getString("text"));
                            totalTitleTV.setTypeface(Typeface.DEFAULT_BOLD);
                            totalTV.setTypeface(Typeface.DEFAULT_BOLD);
                        } else if (!totalObject.getString("title").equals("Total")) {
                            totalTitleTV.setText(totalObject.getString("title"));
                            totalTV.setText(totalObject.getString("text"));
                        } else {
                            totalTitleTV.setText(totalObject.getString("title"));
                            totalTV.setText(totalObject.getString("text"));
                            totalTitleTV.setTypeface(Typeface.DEFAULT_BOLD);
                            totalTV.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        totalsLayout.addView(totalLayout);
                    }

                    totalAmountTV = (TextView) findViewById(R.id.totalAmountOnTop);
                    // An empty totals list hides the top amount. Otherwise the text is the
                    // total_amount resource followed by the cart's total string.
                    if (cartData.getJSONObject("cart").getJSONArray("totals").length() == 0) {
                        totalAmountTV.setVisibility(View.INVISIBLE);
                    } else {
                        totalAmountTV.setText(getResources().getString(R.string.total_amount)
                                + cartData.getJSONObject("cart").getString("total"));
                    }

                    TextView shippingNoteTV = (TextView) findViewById(R.id.shippingNote);
                    // The shipping note is HTML and is shown in the items-on-top area. The
                    // add-more-items button appears only when add_custom_link is present.
                    if (cartData.getJSONObject("cart").has("shipping_note")) {
                        findViewById(R.id.items_on_top).setVisibility(View.VISIBLE);
                        shippingNoteTV.setText(Html.fromHtml(cartData.getJSONObject("cart").getString("shipping_note")));

                        Button btnAddItems = (Button) findViewById(R.id.add_more_items);

                        if (!cartData.getJSONObject("cart").has("add_custom_link") ||
                                cartData.getJSONObject("cart").getJSONObject("add_custom_link") == null) {

                            btnAddItems.setVisibility(View.GONE);
                        } else {
                            applyButtonTheme(btnAddItems, ThemeColors.primaryColor);
                            btnAddItems.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        JSONObject addCustomLinkJson = cartData.getJSONObject("cart").getJSONObject("add_custom_link");
                                        addCustomLinkJson.toString(3);

                                        // Each of type, id, path and title falls back to "" when
                                        // missing or empty. openLinkedPage does nothing for an
                                        // empty or unknown type.
                                        String type = (addCustomLinkJson.has("type") &&
                                                !addCustomLinkJson.getString("type").
                                                        equalsIgnoreCase("")) ?
                                                addCustomLinkJson.getString("type") : "";

                                        String id = (addCustomLinkJson.has("id") &&
                                                !addCustomLinkJson.getString("id").equalsIgnoreCase("")) ?
                                                addCustomLinkJson.getString("id") : "";

                                        String path = (addCustomLinkJson.has("path") &&
                                                !addCustomLinkJson.getString("path").
                                                        equalsIgnoreCase("")) ?
                                                addCustomLinkJson.getString("path") : "";

                                        String title = (addCustomLinkJson.has("title") &&
                                                !addCustomLinkJson.getString("title").
                                                        equalsIgnoreCase("")) ?
                                                addCustomLinkJson.getString("title") : "";

                                        openLinkedPage(type, id, path, title);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        if (findViewById(R.id.items_on_top).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.items_on_top).setVisibility(View.GONE);
                        }
                    }
                }

                // totalQuantity comes from buildCartItems. For example, available quantities of 2
                // and 3 give "(5)".
                itemsOnTopTV.setText(getString(R.string.items) +
                        " (" + totalQuantity + ")");
                ((TextView) findViewById(R.id.total_product2))
                        .setText(Html.fromHtml("<b>" + totalQuantity
                                + "</b> " + getResources().getString
                                (R.string.total_product_in_cart)));
            } else {
                // Empty-cart state: shows the no-items text, hides checkout and the totals bar,
                // stores "0" as cartItems, and hides the delivery card and coupon row.
                tempProductNameView.setText(getResources().getString(R.string.no_item_in_cart));
                errorTv.setText(getResources().getString(R.string.empty_cart));
                applyButtonTheme(findViewById(R.id.errorBStn), ThemeColors.primaryColor);
                findViewById(R.id.checkout_bottom_notif_layout).setVisibility(View.GONE);
                tempProductNameView.setVisibility(View.VISIBLE);
                findViewById(R.id.proceedToCheckout2).setVisibility(View.GONE);
                findViewById(R.id.bottom_notification).setVisibility(View.GONE);
                SharedPreferences sharedPref = getSharedPreferences("customerData", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("cartItems", "0");
                editor.apply();

                if (findViewById(R.id.items_on_top).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.items_on_top).setVisibility(View.GONE);
                }
                if (findViewById(R.id.estimated_delivery_msg_card).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.estimated_delivery_msg_card).setVisibility(View.GONE);
                }
                ((LinearLayout) findViewById(R.id.linearLaoyutDiscountTop)).setVisibility(View.GONE);
            }

            if (this.mainProgressBar != null && this.mainProgressBar.getVisibility() == View.VISIBLE) {
                this.mainProgressBar.setVisibility(View.GONE);
            }

            // No warning (missing or empty): the card is hidden and setCheckoutEnabled(false)
            // enables the checkout button. With a warning, error_type when non-empty picks the
            // card's style.
            if (!cartData.getJSONObject("cart").has("error_warning") ||
                    cartData.getJSONObject("cart").getString("error_warning")
                            .equalsIgnoreCase("")) {

                if (findViewById(R.id.error_message_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.error_message_layout).setVisibility(View.GONE);
                }

                findViewById(R.id.bottom_notification).setVisibility(View.VISIBLE);

                setCheckoutEnabled(false);
            } else {
                String errorWarning = cartData
                        .getJSONObject("cart").getString("error_warning");
                if (cartData.getJSONObject("cart").has("error_type") &&
                        !cartData.getJSONObject("cart").getString("error_type")
                                .equalsIgnoreCase("")) {
                    errorType = cartData.getJSONObject("cart").getString("error_type");
                }
                showMessage(errorWarning, errorType);
                // When there is a warning and checkout equals "1", the button is enabled and the
                // warning card shown again, as enabling hides it.
                if (!cartData.getJSONObject("cart").getString("checkout")
                        .equalsIgnoreCase("1")) {
                    setCheckoutEnabled(true);
                } else {
                    setCheckoutEnabled(false);
                    showMessage(errorWarning, errorType);
                }
            }

            AppEventsLogger.newLogger(this);
            FirebaseAnalytics tracker = FirebaseAnalytics.getInstance(this);
            this.app2.getTracker();

            JSONArray products = this.cartProducts;
            // cartTotal is converted with PriceFormatter.toNumberString before parsing. With no
            // products it keeps its previous value or the starting "0.00".
            Double productPrice = Double.parseDouble(PriceFormatter.toNumberString(this.cartTotal));
            // The currency sent with the event is fixed, whatever currency_code loadCart
            // requested.
            String productCurrency = "AED";

            Bundle viewCartProperties = new Bundle();
            viewCartProperties.putString("currency", productCurrency);
            viewCartProperties.putDouble("value", productPrice);
            // Items are added only when some reply has supplied a products array.
            if (products != null) {
                viewCartProperties.putParcelableArray("items",
                        PriceFormatter.toItemBundles(products, 0));
            }
            tracker.logEvent("view_cart", viewCartProperties);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Runs after the try block whether or not parsing succeeded, so the progress bar flag is
        // cleared and both dialogs close even on a malformed reply.
        refreshRequested = false;
        dismissProgressDialog();
        MainActivity2.dismissLoadingDialog();
    }

    /**
     * Turns one product array into ProductItem rows for CartAdapter. productType 0 means available
     * products, which also feed productIds, cartItemList and totalQuantity; 1 means separate
     * products, which only become rows. Missing string keys become "". An exception ends the loop,
     * and the rows built so far are returned; a null array gives an empty list.
     */
    public final ArrayList<ProductItem> buildCartItems(JSONArray productsJson, int productType) {
        ArrayList<ProductItem> products = new ArrayList<>();

        try {
            // running quantity of the available products
            int quantity = 0;
            for (int i = 0; i < productsJson.length(); i++) {
                JSONObject productJson = productsJson.getJSONObject(i);
                productJson.getString("thumb");
                productJson.toString(4);

                String productId;
                String productOptions = "";
                // Only available products with a non-empty id are recorded, each wrapped in
                // quotes. For example, id 42 becomes "\"42\"".
                if (productJson.has("product_id")) {
                    productId = productJson.getString("product_id");
                    if (productType == 0 && !productId.equalsIgnoreCase("")) {
                        productIds.add("\"" + productId + "\"");
                    }
                } else {
                    productId = "";
                }

                String cartKey = productJson.has("key") ? productJson.getString("key") : "";

                String productModel;
                if (productJson.has("model")) {
                    productModel = productJson.getString("model");
                } else {
                    productModel = "";
                }

                String productProductName;
                if (productJson.has("name")) {
                    productProductName = productJson.getString("name");
                } else {
                    productProductName = "";
                }

                String stockLeft = productJson.has("stock_left") ?
                        productJson.getString("stock_left") : "";

                String errorWarning = productJson.has("error_warning") ?
                        productJson.getString("error_warning") : "";

                String quantityText;
                if (productJson.has("quantity")) {
                    quantityText = productJson.getString("quantity");
                } else {
                    quantityText = "";
                }

                String price;
                if (productJson.has("price")) {
                    price = productJson.getString("price");
                } else {
                    price = "";
                }

                String basePrice;
                if (productJson.has("base_price")) {
                    basePrice = productJson.getString("base_price");
                } else {
                    basePrice = "";
                }

                String image;
                if (productJson.has("thumb")) {
                    image = productJson.getString("thumb");
                } else {
                    image = "";
                }

                String stock = productJson.has("stock") ?
                        productJson.getString("stock") : "";

                String productTotal;
                if (productJson.has("total")) {
                    productTotal = productJson.getString("total").toString();
                } else {
                    productTotal = "";
                }

                String productTag = productJson.has("tag") ?
                        productJson.getString("tag").toString() : "";

                String productReward = productJson.has("reward") ?
                        productJson.getString("reward").toString() : "";

                // Defaults to 0 when option_quantity_left is absent.
                int optionQuantityLeft = productJson.has("option_quantity_left") ?
                        productJson.optInt("option_quantity_left") : 0;

                selectedColor = "";
                selectedSize = "";
                // The option array is kept as its JSON text. Options whose name contains "Color"
                // or "Size" (case-sensitive) set the colour and size, and when several match, the
                // last one wins.
                if (productJson.has("option")) {
                    productOptions = productJson.getJSONArray("option").toString();

                    for (int j = 0; j < productJson.getJSONArray("option").length(); j++) {
                        JSONObject option = productJson.getJSONArray("option").getJSONObject(j);
                        if (option.getString("name").contains("Color")) {
                            // selectedColor and selectedSize are fields, cleared above for each
                            // product.
                            selectedColor = option.getString("value");
                        }
                        if (option.getString("name").contains("Size")) {
                            selectedSize = option.getString("value");
                        }
                    }
                }
                // Integer.parseInt throws on a missing or non-numeric quantity, which ends the
                // loop through the catch below.
                if (cartItemList != null && productType == 0) {
                    cartItemList.add(new ProductDetails(productId, productProductName, productModel, image,
                            selectedColor, selectedSize, productOptions, basePrice, price, productTotal,
                            Integer.parseInt(quantityText)));
                    // The local running sum is copied into totalQuantity after each row. For
                    // example, quantities "2" then "3" give 2, then 5. With no available rows,
                    // totalQuantity keeps its earlier value.
                    quantity = totalQuantity = quantity + Integer.parseInt(quantityText);
                }

                // Every row, available or separate, becomes a ProductItem for the adapter.
                products.add(new ProductItem(
                        productId,
                        productProductName,
                        image,
                        cartKey, basePrice, price, productModel, productOptions, quantityText, stock,
                        stockLeft, errorWarning, productTotal, productTag, productReward, optionQuantityLeft));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return products;
    }

    /**
     * Logged-out customers go to the login screen. Otherwise it inflates the bottom-sheet view,
     * assigns the fields that getWishlistResponse and populateWishlistItems use, sends getWishlist
     * with the screen width, and shows the dialog.
     */
    public final void showWishlistDialog() {
        boolean isLoggedIn;
        JSONObject requestJson = sessionJson;
        SharedPreferences sharedPref = getSharedPreferences("customerData", MODE_PRIVATE);
        isLoggedIn = sharedPref.getBoolean("isLoggedIn", false);

        if (!isLoggedIn) {
            Intent intent = new Intent(Cart.this, LoginRegisterActivity.class);
            startActivity(intent);
        } else {

            try {
                // "width" is written into the shared sessionJson in place, so it stays there for
                // later requests that send sessionJson.
                requestJson.put("width", screenWidth);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            wishlistDialogView = getLayoutInflater().inflate(R.layout.items_bottom_dialoge, null);

            wishlistLayout = (LinearLayout) wishlistDialogView.findViewById(R.id.items_scrolling_layout);

            gotoWishlistButton = (Button) wishlistDialogView.findViewById(R.id.gotoWishlisthCartbtn);
            applyButtonTheme(gotoWishlistButton, ThemeColors.primaryColor);
            wishlistProgress = (ProgressBar) wishlistDialogView.findViewById(R.id.mywishlistprogress);
            wishlistProgress.getIndeterminateDrawable().setColorFilter(
                    Color.parseColor(ThemeColors.primaryColor),
                    PorterDuff.Mode.MULTIPLY);

            new ApiRequestTask(this).execute(new String[]{
                    "getWishlist", requestJson.toString()});

            // Full width, sized to its content and anchored to the bottom of the screen, so it
            // shows as a bottom sheet. It can be closed with Back or the close button.
            Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
            dialog.setContentView(wishlistDialogView);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            wishlistDialogView.findViewById(R.id.close_dialogbox)
                    .setOnClickListener(new DialogDismissClickListener(dialog));

            dialog.show();
        }
    }

    /**
     * Stores the parsed reply in the inherited response field, closes the progress dialog and asks
     * for the wishlist again, so the sheet reflects the removal. It then shows the go-to-wishlist
     * and close controls again and hides the size selector. A malformed reply stops the handler
     * with no message.
     */
    public void removeFromWishlistResponse(String result) {
        JSONObject requestJson = sessionJson;
        try {
            response = new JSONObject(result);
            dismissProgressDialog();

            try {
                requestJson.put("width", screenWidth);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            new ApiRequestTask(this).execute(new String[]{
                    "getWishlist", requestJson.toString()});

            wishlistDialogView.findViewById(R.id.gotoWishlisthCartbtn)
                    .setVisibility(View.VISIBLE);
            wishlistDialogView.findViewById(R.id.close_dialogbox)
                    .setVisibility(View.VISIBLE);
            wishlistDialogView.findViewById(R.id.selectSize).setVisibility(View.GONE);

        } catch (Exception ex) {
            ex.toString();
        }
    }

    public void getWishlistResponse(String result) {
        try {
            response = new JSONObject(result);
            // Error "1" switches the sheet to its empty state using the server's message, and
            // disables and greys the go-to-wishlist button.
            if (response.getString("error").equalsIgnoreCase("1")) {
                wishlistDialogView.findViewById(R.id.mywishlistprogress).setVisibility(View.GONE);
                gotoWishlistButton.setEnabled(false);
                gotoWishlistButton.setTextColor(getResources().getColor(R.color.white));
                gotoWishlistButton.setBackground(getResources()
                        .getDrawable(R.color.light_gray));
                wishlistDialogView.findViewById(R.id.wishlist_product_hsv).setVisibility(View.GONE);
                wishlistDialogView.findViewById(R.id.svHeader).setVisibility(View.VISIBLE);
                ((TextView) wishlistDialogView.findViewById(R.id.emptyText)).setText(
                        response.getString("message"));
            } else {
                // Old cards are removed before repopulating, so the sheet doesn't show duplicates
                // after a refresh.
                JSONArray wishlist = response.getJSONArray("wishlistData");
                wishlistLayout.setTag("my_wishlist_item");
                wishlistLayout.removeAllViews();

                populateWishlistItems(wishlistLayout, wishlist);

                gotoWishlistButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Cart.this, MyWishlistActivity.class);
                        // CLEAR_TOP reuses an existing wishlist screen in the task, closing the
                        // screens above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Error "0" with a message sets a success title, logs the wishlist add from the fields saved
     * in onClickMoveToWishListTV, and removes the cart line by productKey. The progress dialog
     * stays open in that branch until viewCartResponse dismisses it. Any other error sets an error
     * title. A dialog is shown only when the reply has "info", which becomes its HTML message.
     */
    public void addToWishlistResponse(String result) {
        try {
            JSONObject productsObject = new JSONObject(result);

            AlertDialog.Builder builder;
            alertDialogBuilder = new AlertDialog.Builder(this, R.style.alertDialog);

            if (productsObject.getString("error").equalsIgnoreCase("0")) {
                if (productsObject.has("message")) {
                    builder = alertDialogBuilder;
                    Resources resources = getResources();
                    String successText = resources.getString(R.string.Success);
                    builder.setTitle(successText);

                    new WishlistAnalytics(this, app2)
                            .trackAddToWishlist(wishlistProduct, String.valueOf(selectedProductId), productPriceText);

                    removeFromCart(productKey);

                } else {
                    dismissProgressDialog();
                }
            } else {
                dismissProgressDialog();
                builder = alertDialogBuilder;
                Resources resources = getResources();
                String errorText = resources.getString(R.string.Error);
                builder.setTitle(errorText);
            }

            builder = alertDialogBuilder;
            Resources resources = getResources();
            String end = resources.getString(android.R.string.ok);
            builder.setNegativeButton(end, new CartDismissListener());

            if (productsObject.has("info")) {
                dismissProgressDialog();

                builder = alertDialogBuilder;
                Spanned productName = Html.fromHtml(productsObject.getString("info"));
                builder.setMessage(productName);

                alertDialogBuilder.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On error "0": shows a toast, clears the cart totals list and the sheet's option layout, logs
     * an AddToCartEvent, asks the server to remove the item from the wishlist using
     * productQuantity as product_id, and reloads the cart. Otherwise it closes both dialogs and
     * toasts the first entry of the "message" array.
     */
    public void addToCartResponse(String result) {
        try {
            JSONObject productsObject = new JSONObject(result);
            if (productsObject.getString("error").equalsIgnoreCase("0")) {
                String toast_message = "Product successfully moved to Cart";
                Toast.makeText(getApplicationContext(), toast_message, Toast.LENGTH_LONG).show();

                ((LinearLayout) findViewById(R.id.linearLaoyutCartTotals)).removeAllViews();
                ((LinearLayout) wishlistDialogView.findViewById(R.id.customOptionLL)).removeAllViews();

                AddToCartEvent.Builder eventBuilder = new AddToCartEvent.Builder();
                eventBuilder.productId = String.valueOf(productQuantity);
                eventBuilder.productName = productNameText;
                eventBuilder.quantity = defaultQuantity;
                eventBuilder.price = priceValue;
                eventBuilder.originalPrice = totalValue;
                eventBuilder.setOptions(wishlistItemsMap);

                new AddToCartEvent(eventBuilder).track(
                        this,
                        app2);

                AppEventsLogger.newLogger(this);
                FirebaseAnalytics.getInstance(this);
                app2.getTracker();
                String.valueOf(productQuantity);
                JSONObject requestJson = new JSONObject();

                try {
                    requestJson.put("product_id", productQuantity);
                    new ApiRequestTask(this).execute(new String[]{
                            "removeFromWishlist",
                            requestJson.toString()});

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                refreshRequested = true;
                Cart.this.loadCart();

            } else {
                dismissProgressDialog();
                MainActivity2.dismissLoadingDialog();
                String errorMsg = productsObject.getJSONArray("message").getString(0);
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException ex) {
            ex.toString();
            ex.printStackTrace();
        }
    }

    public void onClickContinueShopBtn(View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing home screen in the task is brought back and
        // the screens above it are closed, instead of a new one being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Hides the cart and bell actions and the settings item, keeps search visible, adds the return
     * menu with its return-order item hidden, and keeps need_help for onOptionsItemSelected.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_cart, false,
                R.id.action_bell, false);

        ActivityHelpers.setMenuItemsVisible(menu, R.id.search, true, R.id.action_settings, false);

        getMenuInflater().inflate(R.menu.return_menu, menu);
        this.menu = menu;

        needHelpItem = menu.findItem(R.id.need_help);

        MenuItem menuItem = menu.findItem(R.id.action_return_order);
        menuItem.setVisible(false);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // need_help opens ContactFragment as a cancelable dialog under the tag
        // "contactSourceFrag". Other items go to the superclass.
        if (item.getItemId() == R.id.need_help) {
            FragmentManager fm = getSupportFragmentManager();
            DialogFragment fCrash = new ContactFragment();
            fCrash.setCancelable(true);
            fCrash.show(fm, "contactSourceFrag");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs begin-checkout, then picks the screen: CheckoutSteps when
     * HomeActivity.checkoutStepsEnabled is set, otherwise OnePageCheckout for logged-in customers
     * or the login screen with canProceedToChecout "1". String.valueOf on productIds gives text
     * such as ["42", "7"].
     */
    public void onClickCheckoutBtn(View view) {
        if (cartLoaded) {
            SharedPreferences sharedPref = getSharedPreferences("customerData", MODE_PRIVATE);
            Boolean isLoggedIn = sharedPref.getBoolean("isLoggedIn", false);

            new CheckoutTask(Cart.this, app2)
                    .trackBeginCheckout(String.valueOf(productIds), totalQuantity, showPrices, cartTotal, cartItemList);

            Intent intent;

            if (!(HomeActivity.checkoutStepsEnabled)) {
                if (!isLoggedIn) {
                    intent = new Intent(this, LoginRegisterActivity.class);
                    intent.putExtra("canProceedToChecout", "1");

                } else {
                    intent = new Intent(this, OnePageCheckout.class);
                }
            } else {

                intent = new Intent(this, CheckoutSteps.class);
            }
            // Publishes this activity through the static field before the checkout screen starts.
            activeCart = this;
            startActivity(intent);
        }
    }

    public void openSellerProfile(View v) {
        app2.getClass();
    }

    /**
     * Same flow as coupons: the field text is sent as "reward" through applyPoints. An empty field
     * shows an inline error.
     */
    public void onClickPointsApplyBtn(View view) {
        final EditText editText = (EditText) couponDialog.findViewById(R.id.code_coupon);
        rewardPoints = String.valueOf(editText.getText());

        if (rewardPoints.matches("")) {
            editText.setError(getResources().getString(R.string.please_enter_reward_point_to_use));
        } else {
            getApplicationContext();
            showProgressDialog();
            JSONObject json = new JSONObject();
            try {
                json.put("reward", rewardPoints);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            couponDialog.dismiss();
            new ApiRequestTask(this).execute(new String[]{"applyPoints", json.toString()});
        }
    }

    /**
     * Sends sessionJson as it stands, including any entries that removeFromCart or
     * showWishlistDialog put into it earlier.
     */
    public void onRemovePoint(View view) {
        getApplicationContext();
        showProgressDialog();
        new ApiRequestTask(this).execute(new String[]{"removePoints", sessionJson.toString()});
    }

    /**
     * Pattern shared by all four code replies: close the progress dialog, then a "message" key
     * gives a toast and restartActivity, and otherwise the "error" value is toasted. A reply with
     * neither key throws inside the try, so no toast shows.
     */
    public void applyVoucherResponse(String result) {
        dismissProgressDialog();
        try {
            voucherResponse = new JSONObject(result);
            if (voucherResponse.has("message")) {
                Toast.makeText(getApplicationContext(), voucherResponse.getString("message"), Toast.LENGTH_LONG).show();
                restartActivity();
            } else {
                Toast.makeText(getApplicationContext(), voucherResponse.getString("error"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies the shared code-reply pattern to reward points.
     */
    public void applyPointsResponse(String result) {
        dismissProgressDialog();
        try {
            pointsResponse = new JSONObject(result);
            if (pointsResponse.has("message")) {
                Toast.makeText(getApplicationContext(), pointsResponse.getString("message"), Toast.LENGTH_LONG).show();
                restartActivity();
            } else {
                Toast.makeText(getApplicationContext(), pointsResponse.getString("error"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies the same pattern to removing reward points.
     */
    public void removePointsResponse(String result) {
        dismissProgressDialog();
        try {
            pointsResponse = new JSONObject(result);
            if (pointsResponse.has("message")) {
                Toast.makeText(getApplicationContext(), pointsResponse.getString("message"), Toast.LENGTH_LONG).show();
                restartActivity();
            } else {
                Toast.makeText(getApplicationContext(), pointsResponse.getString("error"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies the same pattern to coupons. The activity restarts so the whole screen is rebuilt
     * with the new totals.
     */
    public void applyCouponResponse(String result) {
        dismissProgressDialog();
        try {
            couponResponse = new JSONObject(result);
            if (couponResponse.has("message")) {
                Toast.makeText(getApplicationContext(), couponResponse.getString("message"), Toast.LENGTH_LONG).show();
                restartActivity();
            } else {
                Toast.makeText(getApplicationContext(), couponResponse.getString("error"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public void startBubbleAnim(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.bubble_anim_fast));
    }

    /**
     * The reply text is not read. The cart is simply fetched again.
     */
    public void updateCartResponse(String result) {
        loadCart();
    }

    /**
     * The tapped view's tag must be an Integer: 0 for coupon, 1 for voucher, and any other value
     * for reward. viewCartResponse sets these tags. Each mode takes its hint from the entry_* key,
     * prefills the current code unless it is "false", and routes apply to its handler. A missing
     * key throws before the apply listener is set, leaving that button without a handler.
     */
    public void showDialog(View tag) {
        couponDialog = new Dialog(this);
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponDialog.setContentView(R.layout.custom_dialog);

        int codeType = (Integer) tag.getTag();

        // Full screen width, and WRAP_CONTENT for the height.
        couponDialog.getWindow().setLayout(this.screenWidth * 1, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The keyboard opens with the dialog.
        couponDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        couponDialog.show();

        EditText couponCodeTV;

        TextView cancelbtn = (TextView) couponDialog.findViewById(R.id.btn_cancel);
        TextView applybtn = (TextView) couponDialog.findViewById(R.id.btn_apply);
        View.OnClickListener onClickListener;

        try {
            if (codeType == 0) {
                Objects.toString(cartData.getJSONObject("coupon"));
                ((EditText) couponDialog.findViewById(R.id.code_coupon)).setHint(cartData
                        .getJSONObject("coupon").getString("entry_coupon"));
                couponCodeTV = (EditText) couponDialog.findViewById(R.id.code_coupon);
                couponCodeTV.setFocusable(true);
                if (!cartData.getJSONObject("coupon").getString("coupon").equalsIgnoreCase("false")) {
                    couponCodeTV.setText(cartData.getJSONObject("coupon").getString("coupon"));
                }

                cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        couponDialog.dismiss();
                    }
                });

                onClickListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Cart.this.onClickCouponApplyBtn(view);
                    }
                };
            } else {
                if (codeType == 1) {

                    Objects.toString(cartData.getJSONObject("voucher"));
                    ((EditText) couponDialog.findViewById(R.id.code_coupon)).setHint(cartData.getJSONObject("voucher").getString("entry_voucher"));
                    couponCodeTV = (EditText) couponDialog.findViewById(R.id.code_coupon);
                    if (!cartData.getJSONObject("voucher").getString("voucher").equalsIgnoreCase("false")) {
                        couponCodeTV.setText(cartData.getJSONObject("voucher").getString("voucher"));
                    }
                    cancelbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            couponDialog.dismiss();
                        }
                    });

                    onClickListener = new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            Cart.this.onClickVoucherApplyBtn(view);
                        }
                    };
                } else {
                    ((EditText) couponDialog.findViewById(R.id.code_coupon))
                            .setHint(cartData.getJSONObject("reward")
                                    .getString("entry_reward"));

                    couponCodeTV = (EditText) couponDialog.findViewById(R.id.code_coupon);
                    if (!cartData.getJSONObject("reward").getString("reward")
                            .equalsIgnoreCase("false")) {

                        couponCodeTV.setText(cartData.getJSONObject("reward").getString("reward"));
                    }
                    cancelbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            couponDialog.dismiss();
                        }
                    });

                    onClickListener = new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            Cart.this.onClickPointsApplyBtn(view);
                        }
                    };
                }
            }
            applybtn.setOnClickListener(onClickListener);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The false path also hides the warning card, which is why viewCartResponse calls showMessage
     * again afterwards. The button is re-themed with the primary colour each time it is enabled.
     */
    public final void setCheckoutEnabled(boolean isEnabled) {
        // true disables the checkout button
        if (isEnabled) {
            findViewById(R.id.proceedToCheckout2).setEnabled(false);
            ((Button) findViewById(R.id.proceedToCheckout2))
                    .setTextColor(getResources().getColor(android.R.color.white));
            findViewById(R.id.proceedToCheckout2)
                    .setBackgroundResource(R.drawable.mybutton_gray_circular);
        } else {
            findViewById(R.id.error_message_layout).setVisibility(View.GONE);
            findViewById(R.id.proceedToCheckout2)
                    .setBackgroundResource(R.drawable.mybutton_orange_circuler);
            findViewById(R.id.proceedToCheckout2).setEnabled(true);
            applyButtonTheme((Button) findViewById(R.id.proceedToCheckout2), ThemeColors.primaryColor);
        }
    }

    /**
     * Maps a link type to a screen: category sends id as ID, offer sends path as ID, custom sends
     * type "custom" with id, and product opens ViewProductSimple. The type match ignores case.
     * Other types, including "", start nothing.
     */
    public final void openLinkedPage(String type, String id, String path, String title) {
        Intent intent;
        if (type.equalsIgnoreCase("category")) {
            app2.getClass();
            intent = new Intent(this, CategoryActivity.class);
            intent.putExtra("ID", id);
            intent.putExtra("CATEGORY_NAME", title);
            intent.putExtra("drawerData", "");
        } else if (type.equalsIgnoreCase("offer")) {
            app2.getClass();
            intent = new Intent(this, CategoryActivity.class);
            intent.putExtra("CATEGORY_NAME", title);
            intent.putExtra("ID", path);
        } else if (type.equalsIgnoreCase("custom")) {
            app2.getClass();
            intent = new Intent(this, CategoryActivity.class);
            intent.putExtra("type", "custom");
            intent.putExtra("id", id);
            intent.putExtra("CATEGORY_NAME", title);
        } else if (type.equalsIgnoreCase("product")) {
            app2.getClass();
            intent = new Intent(this, ViewProductSimple.class);
            intent.putExtra("idOfProduct", id);
            intent.putExtra("nameOfProduct", title);
        } else {
            return;
        }

        startActivity(intent);

    }

    /**
     * Shows the progress bar only when a refresh was requested and the bar exists and is hidden.
     * It then recomputes the screen width and sends viewCart with that width and the stored
     * currencyCode (default "").
     */
    public final void loadCart() {
        if (refreshRequested && mainProgressBar != null && mainProgressBar.getVisibility() == View.GONE) {
            mainProgressBar.setVisibility(View.VISIBLE);
        }
        screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        screenWidth = screenSize.x;

        SharedPreferences sharedPref = getSharedPreferences("configurationPreference", MODE_PRIVATE);
        JSONObject inputJson = new JSONObject();
        try {
            inputJson.put("width", screenWidth);
            inputJson.put("currency_code", sharedPref.getString("currencyCode", ""));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        new ApiRequestTask(this).execute(new String[]{"viewCart", inputJson.toString()});
    }

    /**
     * Two layers: a translucent black shadow (alpha 60 of 255) under the sale-colour badge. The
     * radii arrays are x/y pairs for top-left, top-right, bottom-right and bottom-left, so the top
     * corners stay square and the bottom corners round to 50 (45 for the shadow). Zero insets make
     * the badge cover the full bounds.
     */
    public final LayerDrawable createPriceBadge() {
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.RECTANGLE);
        badge.setColor(Color.parseColor(AppConfig.saleBadgeColor));
        badge.setStroke(0, Color.YELLOW);
        badge.setCornerRadii(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 50.0F, 50.0F, 50.0F, 50.0F});

        GradientDrawable shadow = new GradientDrawable();
        shadow.setShape(GradientDrawable.RECTANGLE);
        shadow.setCornerRadius(10.0F);
        shadow.setColor(Color.BLACK);
        shadow.setAlpha(60);
        shadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shadow.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        shadow.setCornerRadii(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 45.0F, 45.0F, 45.0F, 45.0F});
        shadow.setGradientCenter(0.5F, 2.0F);

        Drawable[] layers = {shadow, badge};
        LayerDrawable badgeLayers = new LayerDrawable(layers);
        badgeLayers.setLayerInset(1, 0, 0, 0, 0);
        return badgeLayers;
    }

    /**
     * Styles and shows the warning card. "note" is grey, "error" is red, and "important" or
     * "warning" keep the yellow defaults. An unknown type such as "info" gets the note heading but
     * keeps the yellow colours.
     */
    public final void showMessage(String message, String type) {
        int fillColor = R.color.light_yellow;
        int borderColor = R.color.warning_yellow;
        String heading;
        switch (type) {
            case "important":
                heading = getResources().getString(R.string.important);
                break;
            case "note":
                heading = getResources().getString(R.string.note);
                borderColor = R.color.light_gray;
                fillColor = R.color.light_gray_color;
                break;
            case "error":
                heading = getResources().getString(R.string.error);
                borderColor = R.color.red_warning_color;
                fillColor = R.color.error_background_color;
                break;
            case "warning":
                heading = getResources().getString(R.string.warning);
                break;
            default:
                heading = getResources().getString(R.string.note);
                break;
        }
        CardView errorCard = (CardView) findViewById(R.id.error_message_layout);
        ((TextView) findViewById(R.id.error_heading)).setText(heading);
        ((TextView) findViewById(R.id.error_msg)).setText(message);
        errorCard.setCardBackgroundColor(getResources().getColor(borderColor));
        findViewById(R.id.error_fill_layout).setBackgroundColor(getResources().getColor(fillColor));
        // The card is made visible only when it is fully GONE. An INVISIBLE card stays invisible.
        if (findViewById(R.id.error_message_layout).getVisibility() == View.GONE) {
            findViewById(R.id.error_message_layout).setVisibility(View.VISIBLE);
        }
    }
}
