/*
 * Shows products from the custom-products loader in a two-column grid that loads more as the user
 * scrolls. fetchProducts sends the IDs already listed, with the display width, to
 * CustomProductsLoader. A reply goes to responseFunctioinCall, which builds or extends the
 * adapter, and an error goes to retryCall, which offers a retry dialog. The scroll listener is
 * attached with the first page and calls fetchProducts near the end of the list, guarded by
 * loading and hasMoreItems. For add-to-cart, onResult must first store the event and row position;
 * addToCartResponse then flies that row's image to the toolbar cart icon and stores and shows the
 * new count when the flight ends.
 */
package quateren.opencart.doduae;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.adapters.ProductAdapter;
import app.analytics.ProductActions;
import app.cart.CustomProductsLoader;
import app.cart.ResponseListener;
import animation.FlyAnimationBuilder;
import app.cart2.ProductOptionsDialog;
import config.AppConfig;
import theme.ThemeColors;
import events.AddToCartEvent;

import quateren.opencart.doduae.analytics.DoduaeApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.AppUtils;
import app.ui.ItemResultListener;
import app.ui.MainActivity2;
import app.ui.ProductItem;

public class EndlessCollectionActivity extends MainActivity2 implements ItemResultListener {

    public ProgressBar progressBar;

    public RecyclerView recyclerView;
    public ProductAdapter adapter = null;
    /**
     * True while a later page is being fetched; the scroll listener sets it and a handled reply or
     * a cancelled retry dialog clears it, so the listener starts no second request meanwhile.
     */
    public boolean loading = false;
    /**
     * page counts requested pages from 1; totalLoaded is the number of products received so far;
     * pageSize holds the size of the last non-empty reply and sets the prefetch distance in the
     * scroll listener.
     */
    public int page = 1, totalLoaded = 0, pageSize = 10;
    public GridLayoutManager layoutManager;

    public FloatingActionButton scrollToTopButton;

    /**
     * Cleared when a reply holds an empty products array, which stops further scroll-triggered
     * fetches; any non-empty reply sets it again.
     */
    public boolean hasMoreItems = true;
    public JSONObject responseJson;
    /**
     * Built by onResult and tracked by addToCartResponse after a successful add.
     */
    public AddToCartEvent cartEvent;
    public ProductActions productTracker;
    /**
     * Adapter position of the product last passed to onResult; addToCartResponse uses it to find
     * that row's image.
     */
    public int selectedPosition;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar and toolbar take the configured theme color string, which
        // Color.parseColor must accept or it throws.
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        // When offline no layout is inflated, so the views and productTracker stay null and only
        // the dialog is shown.
        updateNetworkStatus();
        if (networkAvailable) {
            setContentView(R.layout.activity_endless_collection);
            app = (DoduaeApplication) getApplication();

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            recyclerView = (RecyclerView) findViewById(R.id.recomended_recyclerView);
            // With no item animator, rows refreshed by notifyDataSetChanged appear without change
            // animations.
            recyclerView.setItemAnimator(null);
            layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);

            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.MULTIPLY);

            scrollToTopButton = (FloatingActionButton) findViewById(R.id.floating_action_button);
            scrollToTopButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            // One scroller is shared by every tap; each tap resets its target to position 0 before
            // starting it, then hides the button until the scroll listener shows it again.
            final TopSmoothScroller scroller = new TopSmoothScroller(getApplicationContext());
            scrollToTopButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    scroller.setTargetPosition(0);
                    recyclerView.getLayoutManager().startSmoothScroll(scroller);
                    scrollToTopButton.hide();
                }
            });

            productTracker = new ProductActions(this,app);
            // The first page is requested with page still 1, so its reply builds the adapter;
            // later pages come from the scroll listener.
            fetchProducts();
        } else {
            // Offline, both buttons use a listener that does nothing, so they only close the
            // dialog and nothing retries the load.
            EmptyClickListener emptyClickListener = new EmptyClickListener();

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EndlessCollectionActivity.this, R.style.alertDialog);

            String message = getResources().getString(R.string.intenet_unavailable);
            builder.setMessage(message);

            builder.setNegativeButton(getResources().getString(android.R.string.cancel), emptyClickListener);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), emptyClickListener);
            builder.show();

        }
    }

    /**
     * Handles one page of products. Page 1 or lower builds a new adapter; any later page is
     * appended. A response without "products" ends the pending request and shows the empty layout
     * only when nothing was loaded, an empty array ends paging,
     * and any exception is only printed.
     */
    public void responseFunctioinCall(String response) {
        try {
            // The spinner is hidden on every reply before parsing, so it also goes away when the
            // reply cannot be parsed.
            progressBar.setVisibility(View.GONE);
            responseJson = new JSONObject(response);

            if (responseJson.has("products")) {
                JSONArray productsJsonArr = responseJson.getJSONArray("products");

                if (productsJsonArr.length() > 0) {
                    // Example: replies of 10 and then 8 products give totalLoaded 18 and pageSize
                    // 8, so the next prefetch threshold uses half of 8.
                    totalLoaded = totalLoaded + productsJsonArr.length();
                    pageSize = productsJsonArr.length();

                    hasMoreItems = true;

                    // The scroll listener is attached only in this branch, so paging can start
                    // only after the first page has arrived.
                    if (page <= 1) {
                        ArrayList<ProductItem> productsJsonModels = parseProducts(productsJsonArr);

                        String color = AppConfig.themeColor;
                        String accentColor = ThemeColors.accentColor;
                        adapter = new ProductAdapter(this, productsJsonModels, color, app);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        // A later page hides the footer spinner that the scroll listener showed
                        // and appends its products to the adapter's existing list.
                        findViewById(R.id.listEndlessCatalogeRequestBar).setVisibility(View.GONE);
                        ArrayList<ProductItem> productsJsonModels = parseProducts(productsJsonArr);

                        adapter.products.addAll(productsJsonModels);
                        adapter.notifyDataSetChanged();

                        loading = false;
                    }

                    productTracker.getClass();
                } else {
                    // An empty array marks the end: with hasMoreItems false the scroll listener
                    // fetches no more pages.
                    hasMoreItems = false;
                    findViewById(R.id.listEndlessCatalogeRequestBar).setVisibility(View.GONE);
                    loading = false;
                }

                // Any reply with a products key hides the empty-catalog layout, even when the
                // array is empty.
                findViewById(R.id.EmptyCatalogeLayout).setVisibility(View.GONE);
            } else {
                if (adapter == null || adapter.getItemCount() < 1) {
                    findViewById(R.id.EmptyCatalogeLayout).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.listEndlessCatalogeRequestBar).setVisibility(View.GONE);
                loading = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the product the user chose into an AddToCartEvent, using the activity title as
     * category; only the event and the row position are stored here, and nothing is sent.
     */
    @Override
    public void onResult(int productId, String productName, String productImage, String productModel, String price, String originalPrice, String discount, String quantity, LinkedHashMap options, int productPosition) {
        AddToCartEvent.Builder builder = new AddToCartEvent.Builder();
        builder.productId = String.valueOf(productId);
        builder.productName = productName;
        builder.category = String.valueOf(this.getTitle());
        builder.quantity = quantity;
        builder.price = price;
        if (discount.equalsIgnoreCase("")) {
        }
        builder.originalPrice = originalPrice;

        builder.setOptions(options);

        cartEvent = new AddToCartEvent(builder);
        selectedPosition = productPosition;
    }

    /**
     * Hides the bell, search and settings items after the parent call; action_settings must be in
     * the menu by then, because findItem's result is used without a null check.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        ActivityHelpers.setMenuItemsVisible(menu,
                R.id.action_bell, false,
                R.id.search, false);
        menu.findItem(R.id.action_settings).setVisible(false);
        return true;
    }

    /**
     * Flies img to the toolbar cart item over 500 ms; if no view with id action_cart is found,
     * nothing animates and the count is not stored.
     */
    public final void animateToCart(final ImageView img, final String total) {
        ActionMenuItemView cartView = null;
        ActionMenuView actionMenuView;
        // Every toolbar child is scanned with no early exit, so the last view with id action_cart
        // wins.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View child = toolbar.getChildAt(i);
            if (child instanceof ActionMenuView) {
                actionMenuView = (ActionMenuView) child;
                for (int j = 0; j < actionMenuView.getChildCount(); j++) {
                    final View innerChild = actionMenuView.getChildAt(j);
                    if (innerChild.getId() == R.id.action_cart) {
                        cartView = (ActionMenuItemView) innerChild;
                    }
                }
            }
        }
        if (cartView != null) {
            FlyAnimationBuilder animationBuilder = new FlyAnimationBuilder();
            animationBuilder.attachActivity(this);
            animationBuilder.setSourceView(img);
            animationBuilder.duration = 500;
            animationBuilder.setTargetView(cartView);
            animationBuilder.listener = new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // img is made visible again when the flight ends.
                    img.setVisibility(View.VISIBLE);
                    // The count is written only when this listener's end callback fires.
                    SharedPreferences settings = getSharedPreferences("customerData", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("cartItems", total);
                    editor.apply();

                    // The badge reads the count back from the preferences just written; apply has
                    // already updated the in-memory values, so the new total is seen.
                    SharedPreferences updatedSettings = getSharedPreferences("customerData", MODE_PRIVATE);

                    Drawable cartDrawable = cartItem.getIcon();
                    // AppUtils.setLayerBadgeCount takes a LayerDrawable, so the inherited
                    // cartItem's icon must be one or this cast throws.
                    LayerDrawable icon = (LayerDrawable) cartDrawable;
                    AppUtils.setLayerBadgeCount(EndlessCollectionActivity.this, icon, updatedSettings.getString("cartItems", "0"));


                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            };

            animationBuilder.start();
        }
    }

    /**
     * The loading dialog is closed first on either outcome; "error" equal to "0" counts as
     * success, and any other value shows the cannot-add toast.
     */
    public void addToCartResponse(String response) {

        try {
            JSONObject responseJson = new JSONObject(response);
            MainActivity2.dismissLoadingDialog();
            if (responseJson.getString("error").equalsIgnoreCase("0")) {
                String totalItem = responseJson.getString("total");
                // The count is the text of total before its first space, e.g. "4 items" gives "4",
                // so total must contain a space.
                String cartCount = totalItem.substring(0, totalItem.indexOf(" "));

                // findViewByPosition returns null for a row that is not laid out, such as one
                // scrolled off screen; then no animation runs and this reply stores no cart count.
                View row = recyclerView.getLayoutManager().findViewByPosition(
                        selectedPosition);
                if (row != null) {
                    if (row.findViewById(R.id.productImage) != null) {
                        ImageView productImg = (ImageView) row
                                .findViewById(R.id.productImage);
                        animateToCart(productImg, cartCount);
                    }
                }
                // The product options dialog is closed once the item is added, but only if it is
                // showing.
                if (getSupportFragmentManager().findFragmentByTag("productOptions") != null && getSupportFragmentManager().findFragmentByTag("productOptions").isVisible()) {
                    ((ProductOptionsDialog) getSupportFragmentManager().findFragmentByTag("productOptions")).dismiss();
                }

                // cartEvent comes from onResult, so that method must run before a successful
                // response arrives.
                cartEvent.track(this, app);

            } else {
                showCustomToast(getResources().getString(R.string.error),
                        getResources().getString(R.string.cannot_added));
            }

        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
            // A malformed reply also closes the loading dialog and shows the same toast as a
            // refused add.
            MainActivity2.dismissLoadingDialog();
            showCustomToast(getResources().getString(R.string.error), getResources().getString(R.string.cannot_added));
        }

    }

    /**
     * Sets the inherited networkAvailable flag; getActiveNetworkInfo returns null with no default
     * network, which counts as offline, like a network that is not connected or not available.
     */
    @Override
    public final void updateNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
            networkAvailable = true;
        } else {
            networkAvailable = false;
        }
    }

    /** Asks for the next recommendations, leaving out the products already listed; the reply comes to responseFunctioinCall. */
    public final void fetchProducts() {
        // Every product in the adapter goes into exclude_products; the first call has no adapter
        // yet, so it sends an empty array.
        JSONArray shown = new JSONArray();
        for (int i = 0; adapter != null && i < adapter.products.size(); i++) {
            shown.put(adapter.products.get(i).productId);
        }
        try {
            JSONObject request = new JSONObject();
            request.put("exclude_products", shown);
            request.put("width", getDisplayWidth());
            new CustomProductsLoader(this).fetchCustomProducts(request, new ResponseListener() {
                @Override
                public void onResponse(JSONObject message) {
                    // The reply object is turned back into a string because responseFunctioinCall
                    // parses its input itself.
                    responseFunctioinCall(message.toString());
                }

                @Override
                public void onError(String message) {
                    retryCall(message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void retryCall(String message) {

        // Shows the loader's error message in a retry dialog, unless the activity is already
        // finishing.
        if (!isFinishing()) {
            final Dialog dialog = new Dialog(EndlessCollectionActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // Cancelling rolls back a scroll-triggered request, e.g. a failed page 3 sets
                    // page back to 2, so the next scroll near the end asks for it again; a failed
                    // first page leaves loading false, so nothing changes.
                    if (loading) {
                        loading = false;
                        page--;
                        findViewById(R.id.listEndlessCatalogeRequestBar).setVisibility(View.GONE);
                    }
                }
            });
            dialog.setContentView(R.layout.retry_dialog_with_message);
            TextView textView = (TextView) dialog.findViewById(R.id.message);
            textView.setText(message);
            TextView retryBtn = (TextView) dialog.findViewById(R.id.retryBtn);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (adapter != null) {
                        JSONArray list = new JSONArray();

                        List<ProductItem> dataSet = adapter.products;
                        if (dataSet != null && dataSet.size() > 0) {

                            for (int i = 0; i < dataSet.size(); i++) {
                                String productId = dataSet.get(i).productId;

                                list.put(productId);
                            }
                        }
                    }
                    // fetchProducts rebuilds the exclusion list itself and leaves page and loading
                    // as they are, so the failed page is requested again.
                    fetchProducts();
                }
            });
            dialog.show();
        }
    }

    /**
     * Runs on every scroll: it updates the scroll-to-top button, then starts the next page fetch
     * once the last visible row nears the end of the loaded products.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);

            int pos = layoutManager.findFirstVisibleItemPosition();
            // the scroll-to-top button is shown only past the first rows
            if (pos > 4 && (dy != 0 || dy >= -40)) {
                // Past position 4 the button is shown unless the scroll moves up by 30 pixels or
                // more, in which case it keeps its state; at position 4 or lower it is hidden.
                if (dy > -30) {
                    if (scrollToTopButton.getVisibility() != View.VISIBLE) {
                        scrollToTopButton.show();
                    }
                }
            } else {
                scrollToTopButton.hide();
            }

            GridLayoutManager layoutManager = ((GridLayoutManager) rv
                    .getLayoutManager());
            int scrolledPos = layoutManager.findLastVisibleItemPosition();

            try {
                // Prefetch starts half a page before the end, e.g. pageSize 10 and totalLoaded 20
                // give halfPage 5, so a fetch starts once position 15 is visible; pageSize 1 or
                // less uses 1.
                int halfPage = pageSize > 1 ? pageSize / 2 : 1;

                if (scrolledPos >= (totalLoaded - halfPage)) {

                    // Only one request runs at a time and none after an empty page; page is raised
                    // before the fetch, and cancelling the retry dialog undoes it.
                    if (hasMoreItems && !loading) {
                        findViewById(R.id.listEndlessCatalogeRequestBar).setVisibility(View.VISIBLE);
                        loading = true;
                        page++;
                        fetchProducts();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };
}
