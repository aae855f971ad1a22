/*
 * Shows a personalized product list in a two-column grid, loading it in pages from
 * CustomProductsLoader and appending each page as the user nears the end. Each request sends the
 * ids of products already in the adapter, so pages are told apart by exclusion, and pageNumber
 * only tells responseFunctioinCall whether to build the adapter or append to it. The fields
 * isLoading, hasMore, loadedCount and pageSize are shared by the scroll listener, the response
 * handler and the retry dialog, and together they gate further requests. onResult records the
 * product and grid position that addToCartResponse later uses for analytics and the fly-to-cart
 * animation.
 */
package quateren.opencart.doduae.customproduct;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.cart.CartAnimationListener;
import app.cart.CustomProductsLoader;
import app.cart.ResponseListener;

import app.analytics.ProductActions;

import app.cart2.ProductOptionsDialog;

import app.ui.AppUtils;
import app.ui.CartItemChangeListener;
import app.ui.ItemResultListener;
import app.ui.MainActivity2;
import app.ui.ProductAdapter;
import app.ui.ProductItem;

import events.AddToCartEvent;

import quateren.opencart.doduae.Cart;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import animation.FlyAnimationBuilder;

import config.AppConfig;
import theme.ThemeColors;

public class CustomProductsActivity extends MainActivity2 implements ItemResultListener, CartItemChangeListener {
    public String personalizeId;
    public Bundle intentExtras;
    public RecyclerView recyclerView;

    public ProductAdapter adapter = null;
    public boolean isLoading = false;
    /**
     * Starts at 1 and is raised before each scroll-triggered request; any value above 1 makes a
     * response append to the adapter.
     */
    public int pageNumber = 1;
    /**
     * Running total of products received, compared with the last visible position to decide when
     * to fetch.
     */
    public int loadedCount = 0;
    /**
     * Size of the most recent non-empty page; half of it is the prefetch distance.
     */
    public int pageSize = 10;
    /**
     * Cleared by the first empty page, after which scrolling never requests again.
     */
    public boolean hasMore = true;
    public String title = "";
    public GridLayoutManager gridLayoutManager;
    public ProgressBar progressBar;
    public JSONObject responseJson;
    public FloatingActionButton scrollToTopButton;
    public ImageView cartIcon;
    public ProductActions productActions;
    /**
     * Adapter position of the product last passed to onResult, used to find its image for the
     * animation.
     */
    public int pendingPosition;
    public CustomProductsLoader catalogLoader;


    public AddToCartEvent cartItemAdder;

    /**
     * exclude_products lists every product id already in the adapter, in order, or is an empty
     * array before the first page. The currency code comes from configurationPreference and is
     * empty when unset.
     */
    public final JSONObject buildRequestJson() {
        SharedPreferences configurationPreference = getSharedPreferences("configurationPreference", MODE_PRIVATE);
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.adapter != null) {
                JSONArray jsonArray = new JSONArray();
                List<ProductItem> list = this.adapter.products;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.put(list.get(i).productId);
                    }
                }
                jsonObject.put("exclude_products", jsonArray);
            } else {
                jsonObject.put("exclude_products", new JSONArray());
            }

            jsonObject.put("width", getDisplayWidth());
            jsonObject.put("custom_product_api_id", this.personalizeId);
            jsonObject.put("currency_code", configurationPreference.getString("currencyCode", ""));
            return jsonObject;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public final RecyclerView.OnScrollListener endlessScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisiblePosition = CustomProductsActivity.this.gridLayoutManager.findFirstVisibleItemPosition();
            // The top button appears once the first visible item is past position 4, unless the
            // scroll moved up by 30 pixels or more. It hides again within the first five items.
            if (firstVisiblePosition > 4) {
                if (dy > -30 && CustomProductsActivity.this.scrollToTopButton.getVisibility() != View.VISIBLE) {
                    CustomProductsActivity.this.scrollToTopButton.show();
                }
            } else {
                CustomProductsActivity.this.scrollToTopButton.hide();
            }

            int lastVisiblePosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            try {
                int size = CustomProductsActivity.this.pageSize;
                int threshold = 1;
                // The prefetch distance is half the last page size and at least 1. Example:
                // pageSize 10 and loadedCount 20 give threshold 5, so a request starts once
                // position 15 is visible.
                if (size > 1) {
                    threshold = size / 2;
                }
                // No request is made while one is pending or after an empty page has cleared
                // hasMore.
                if (lastVisiblePosition < CustomProductsActivity.this.loadedCount - threshold || !CustomProductsActivity.this.hasMore || CustomProductsActivity.this.isLoading) {
                    return;
                }
                CustomProductsActivity.this.findViewById(R.id.listEndlessCatalogeRequestBar).setVisibility(View.VISIBLE);
                // isLoading is set before the request goes out. It is cleared when a later page
                // arrives with products, or when the request ends without them.
                CustomProductsActivity.this.isLoading = true;
                // It is raised before the response arrives, so responseFunctioinCall takes the
                // append branch.
                CustomProductsActivity.this.pageNumber += 1;
                CustomProductsActivity.this.catalogLoader.fetchCustomProducts(CustomProductsActivity.this.buildRequestJson(), new ResponseListener() {
                    @Override
                    public void onResponse(JSONObject message) {
                        CustomProductsActivity.this.responseFunctioinCall((message).toString());
                    }

                    @Override
                    public void onError(String message) {
                        CustomProductsActivity.this.retryCall(message);
                    }
                });
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Expects onResult to have set cartItemAdder and pendingPosition for the same product, because
     * both are read here on success.
     */
    public void addToCartResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            dismissLoadingDialog();
            // An error value of "0" marks success; any other value shows the failure toast.
            if (jsonObject.getString("error").equalsIgnoreCase("0")) {
                String total = jsonObject.getString("total");
                // The cart count is the text before the first space of total. For example, "3
                // items" gives "3".
                String cartCount = total.substring(0, total.indexOf(" "));
                // findViewByPosition returns null when that grid item is not laid out, and then no
                // animation runs.
                View itemView = this.recyclerView.getLayoutManager().findViewByPosition(this.pendingPosition);
                if (itemView != null && itemView.findViewById(R.id.productImage) != null) {
                    ImageView imageView = itemView.findViewById(R.id.productImage);
                    if (this.cartIcon != null) {
                        // The product image flies to the cart icon over 500 ms.
                        FlyAnimationBuilder flyAnimationBuilder = new FlyAnimationBuilder();
                        flyAnimationBuilder.attachActivity(this);
                        flyAnimationBuilder.setSourceView(imageView);
                        flyAnimationBuilder.duration = 500;
                        flyAnimationBuilder.setTargetView(this.cartIcon);
                        flyAnimationBuilder.listener = new CartAnimationListener(this, imageView, cartCount);
                        flyAnimationBuilder.start();
                    }
                }

                // On success, the options dialog under the tag productOptions is closed if it is
                // showing.
                if (getSupportFragmentManager().findFragmentByTag("productOptions") != null && getSupportFragmentManager().findFragmentByTag("productOptions").isVisible()) {
                    ((ProductOptionsDialog) getSupportFragmentManager().findFragmentByTag("productOptions")).dismiss();
                }
                cartItemAdder.track(this, app);
            } else {
                showCustomToast(getResources().getString(R.string.error), getResources().getString(R.string.cannot_added));
            }
        } catch (JSONException e) {
            // Malformed JSON dismisses the loading dialog and shows the same toast as a non-zero
            // error.
            e.toString();
            e.printStackTrace();
            dismissLoadingDialog();
            showCustomToast(getResources().getString(R.string.error), getResources().getString(R.string.cannot_added));
        }
    }

    @Override // app.ui.ItemResultListener
    public final void onResult(int productId, String productName, String productImage, String productModel, String price, String originalPrice, String discount, String quantity, LinkedHashMap options, int productPosition) {
        // Only records the item, without sending anything. The category is the activity title, and
        // the position is kept for addToCartResponse.
        AddToCartEvent.Builder builder = new AddToCartEvent.Builder();
        builder.productId = String.valueOf(productId);
        builder.productName = productName;
        builder.category = String.valueOf(getTitle());
        builder.quantity = quantity;
        builder.price = price;
        discount.equalsIgnoreCase("");
        builder.originalPrice = originalPrice;
        builder.setOptions(options);
        this.cartItemAdder = new AddToCartEvent(builder);
        this.pendingPosition = productPosition;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is colored before the network check, so the color also applies on the
        // offline path.
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.primaryColor));
        updateNetworkStatus();
        // Offline, only a dialog is shown and onCreate returns before setContentView, leaving the
        // views, loader and cartIcon null. onResume's null check on cartIcon covers this case.
        if (!MainActivity2.networkAvailable) {
            NoOpDialogListener noOpDialogListener = new NoOpDialogListener();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            builder.setMessage(getResources().getString(R.string.intenet_unavailable));
            builder.setNegativeButton(getResources().getString(android.R.string.cancel), noOpDialogListener);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), noOpDialogListener);
            builder.show();
            return;
        }
        setContentView(R.layout.activity_endless_collection);
        app = (DoduaeApplication) getApplication();
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        toolbar.setBackgroundColor(Color.parseColor(AppConfig.primaryColor));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle extras = getIntent().getExtras();
        this.intentExtras = extras;
        if (extras != null) {
            // personalizeId stays null when the key is absent, and becomes "0" only if the key
            // maps to null.
            if (extras.containsKey("personlize_id")) {
                this.personalizeId = this.intentExtras.getString("personlize_id", "0");
            }

            // A non-empty title replaces the activity title and is also kept in title for click
            // tracking.
            if (!this.intentExtras.getString("personlize_title", "").equalsIgnoreCase("")) {
                setTitle(this.intentExtras.getString("personlize_title", ""));
                title = this.intentExtras.getString("personlize_title", "");
            }
        }
        ImageView imageView = findViewById(R.id.cart_floating_button);
        this.cartIcon = imageView;
        imageView.setOnClickListener(this.cartClickListener);
        this.recyclerView = (RecyclerView) findViewById(R.id.recomended_recyclerView);
        this.recyclerView.setItemAnimator(null);

        this.gridLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.progressBar = progressBar;
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.primaryColor), PorterDuff.Mode.MULTIPLY);

        FloatingActionButton gotoTopButton = (FloatingActionButton) findViewById(R.id.floating_action_button);
        this.scrollToTopButton = gotoTopButton;
        gotoTopButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));

        // One scroller is built and reused for every tap, with its target reset to position 0 each
        // time.
        final TopSmoothScroller smoothScroller = new TopSmoothScroller(getApplicationContext());
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecyclerView.SmoothScroller scroller = smoothScroller;
                scroller.setTargetPosition(0);
                CustomProductsActivity.this.recyclerView.getLayoutManager().startSmoothScroll(scroller);
                CustomProductsActivity.this.scrollToTopButton.hide();
            }
        });

        this.productActions = new ProductActions(this, app);
        catalogLoader = new CustomProductsLoader(this);
        // First page: adapter is still null, so the exclude list is empty and pageNumber is 1.
        catalogLoader.fetchCustomProducts(buildRequestJson(), new ResponseListener() {
            @Override
            public void onResponse(JSONObject message) {
                CustomProductsActivity.this.responseFunctioinCall((message).toString());
            }

            @Override
            public void onError(String message) {
                CustomProductsActivity.this.retryCall(message);
            }
        });

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_bell, true, R.id.search, true);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_settings, false, R.id.action_cart, false);
        return true;
    }

    @Override
    public final void updateNetworkStatus() {
        // The network counts as online only when an active network exists that is both connected
        // and available. The result goes into the networkAvailable flag read by onCreate.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
        networkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    public final View.OnClickListener cartClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Intent intent = new Intent(CustomProductsActivity.this, Cart.class);
            // CLEAR_TOP with SINGLE_TOP reuses a Cart activity already on the back stack and
            // closes the activities above it, instead of opening another Cart.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            CustomProductsActivity.this.startActivity(intent);
        }
    };

    @Override // app.ui.CartItemChangeListener
    public final void onItemSelectionChanged(ProductItem productItem, boolean selected) {
        if (productItem != null) {
            this.productActions.trackItemClick(this.personalizeId, this.title, productItem);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences customerDataPreference = getSharedPreferences("customerData", MODE_PRIVATE);
        ImageView imageView = this.cartIcon;
        if (imageView != null) {
            // The badge shows the stored cartItems count, "0" when unset, and the cart icon's
            // drawable must be a LayerDrawable.
            AppUtils.setLayerBadgeCount(this, (LayerDrawable) imageView.getDrawable(), customerDataPreference.getString("cartItems", "0"));
        }
    }

    /**
     * A missing "products" key ends the pending request and shows the empty layout only when
     * nothing was loaded. All
     * exceptions are printed and dropped.
     */
    public void responseFunctioinCall(String response) {

        try {
            // Every response first hides the progress bar and the empty view, so each case below
            // sets visibility again.
            this.progressBar.setVisibility(View.GONE);
            findViewById(R.id.EmptyCatalogeLayout).setVisibility(View.GONE);
            this.responseJson = new JSONObject(response);
            if (!this.responseJson.has("products")) {
                if (this.adapter == null || this.adapter.getItemCount() < 1) {
                    findViewById(R.id.EmptyCatalogeLayout).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.listEndlessCatalogeRequestBar).setVisibility(View.GONE);
                this.isLoading = false;
                return;
            }
            JSONArray jsonArray = this.responseJson.optJSONArray("products");
            // Example: a page of 8 products adds 8 to loadedCount and sets pageSize to 8, giving a
            // prefetch distance of 4.
            if (jsonArray.length() > 0) {
                this.loadedCount += jsonArray.length();
                this.pageSize = jsonArray.length();
                this.hasMore = true;
                // The scroll listener is added only in this branch, so endless loading starts
                // after the first page arrives.
                if (this.pageNumber <= 1) {
                    ArrayList<ProductItem> products = parseProducts(jsonArray);
                    String themeColor = AppConfig.primaryColor;
                    String secondaryColor = ThemeColors.secondaryColor;
                    this.adapter = new ProductAdapter(this, products, themeColor, true, "", this.app, this, false);
                    this.recyclerView.setHasFixedSize(true);
                    this.recyclerView.setAdapter(this.adapter);
                    this.recyclerView.addOnScrollListener(this.endlessScrollListener);
                } else {
                    // Later pages append to the adapter and release isLoading, so the next scroll
                    // can fetch again.
                    findViewById(R.id.listEndlessCatalogeRequestBar).setVisibility(View.GONE);
                    this.adapter.addProducts(parseProducts(jsonArray));
                    this.adapter.notifyDataSetChanged();
                    this.isLoading = false;
                }
                return;
            }
            // An empty products array ends paging. The empty view shows only if nothing was loaded
            // before.
            this.hasMore = false;
            ProductAdapter currentAdapter = this.adapter;
            if (currentAdapter == null || currentAdapter.getItemCount() < 1) {
                findViewById(R.id.EmptyCatalogeLayout).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.listEndlessCatalogeRequestBar).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void retryCall(final String message) {
        // No dialog is created once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Cancelling gives up on this request: the footer bar hides and isLoading clears, so a
        // later scroll can try again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                CustomProductsActivity.this.findViewById(R.id.listEndlessCatalogeRequestBar).setVisibility(View.GONE);
                CustomProductsActivity.this.isLoading = false;
            }
        });
        dialog.setContentView(R.layout.retry_dialog_with_message);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        ((TextView) dialog.findViewById(R.id.retryBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // The body is rebuilt from the current adapter, so the retry asks for the same
                // products, and pageNumber is left unchanged. Another failure opens a new dialog
                // through retryCall.
                catalogLoader.fetchCustomProducts(buildRequestJson(), new ResponseListener() {
                    @Override
                    public void onResponse(JSONObject message) {
                        CustomProductsActivity.this.responseFunctioinCall((message).toString());
                    }

                    @Override
                    public void onError(String message) {
                        CustomProductsActivity.this.retryCall(message);
                    }
                });
            }
        });
        dialog.show();
    }

}
