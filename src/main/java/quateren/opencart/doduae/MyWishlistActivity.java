/*
 * Shows the logged-in customer's wishlist as a two-column grid and lets them clear it, save
 * changed quantities and add items to the cart. onCreate checks connectivity and login, sets up
 * the toolbar and hides the containers, then sends a getWishlist request. Each server call goes
 * through ApiRequestTask with an action name and a JSON payload, and the methods named after those
 * actions with a Response suffix parse the replies and update the views. wishlistJson holds the
 * latest reply from getWishlist or removeFromWishlist, and updateMyWishlist reads entry ids from
 * it. Adding to the cart takes two steps: onResult records the product and row position, then
 * addToCartResponse uses them to animate and track.
 */
package quateren.opencart.doduae;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DisplayUtils;

import menus.MenuItemExpandAdapter;

import com.squareup.picasso.Picasso;

import events.AddToCartEvent;

import quateren.opencart.doduae.analytics.DoduaeApplication;

import app.cart2.CartFragment;
import app.cart2.ProductOptionsDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.AppUtils;
import app.ui.MainActivity2;
import app.ui.ItemResultListener;
import app.ui.ProductGridAdapter;
import app.ui.ProductItem;

import app.wishlist.WishlistAdapter;

import animation.FlyAnimationBuilder;

import app.network.ApiRequestTask;

import theme.ThemeColors;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyWishlistActivity extends MainActivity2 implements ItemResultListener {
    public AddToCartEvent cartRequest;
    public ActionBar actionBar;
    public RecyclerView wishlistRecycler;
    public JSONObject wishlistJson;
    public WishlistAdapter wishlistAdapter;
    public TextView clearButton;
    public int selectedPosition;
    public int screenWidth;
    public ProgressBar progressBar;
    public String thumbUrl;

    /**
     * A single listener is created with the activity and attached to the clear button in onCreate.
     */
    public final ClearWishlistListener clearListener = new ClearWishlistListener(this);

    // Animates the product image onto the toolbar cart icon, then stores the new cart count.
    public final void flyImageToCart(final ImageView image, final String cartCount) {
        // Scans the toolbar's ActionMenuView children for the view with id action_cart; if several
        // match, the last one wins. If none is found, no animation runs and the new cart count is
        // not stored.
        ActionMenuItemView cartView = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);

            if (view instanceof ActionMenuView) {
                ActionMenuView actionMenuView = (ActionMenuView) view;

                for (int j = 0; j < actionMenuView.getChildCount(); j++) {
                    View innerView = actionMenuView.getChildAt(j);

                    if (innerView.getId() == R.id.action_cart)
                        cartView = (ActionMenuItemView) actionMenuView.getChildAt(j);
                }
            }
        }
        if (cartView != null) {
            FlyAnimationBuilder flyAnimation = new FlyAnimationBuilder();
            flyAnimation.attachActivity(MyWishlistActivity.this);
            flyAnimation.setSourceView(image);
            flyAnimation.duration = 500;
            flyAnimation.setTargetView(cartView);
            flyAnimation.listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    image.setVisibility(View.VISIBLE);
                    // apply() updates the in-memory preferences at once, so the reads just below
                    // already see the new count; "0" is only the fallback when no count is stored.
                    getSharedPreferences("customerData", MODE_PRIVATE).edit().putString("cartItems", cartCount).apply();

                    SharedPreferences customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
                    AppUtils.setLayerBadgeCount(MyWishlistActivity.this, (LayerDrawable) cartItem.getIcon(), customerPrefs.getString("cartItems", "0"));
                    AppUtils.setTabBadge(3, customerPrefs.getString("cartItems", "0"));

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
            flyAnimation.start();

        }
    }

    /**
     * Both loading dialogs are closed first so they go away whatever the reply says. A reply whose
     * "error" is not "0", or one that fails to parse or lacks a key, shows the cannot-add toast.
     */
    public void addToCartResponse(String response) {

        try {
            MainActivity2.dismissLoadingDialog();

            if (ProductGridAdapter.progressDialog != null)
                ProductGridAdapter.progressDialog.dismiss();

            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getString("error").equalsIgnoreCase("0")) {

                String total = jsonObject.getString("total");
                // Keeps the text before the first space, so a total of "3 items" becomes "3" for
                // the badge.
                total = total.substring(0, total.indexOf(" "));
                // The row is looked up by the position onResult stored; a row scrolled out of view
                // returns null, and then neither the animation nor the stored count update
                // happens.
                View contentView = wishlistRecycler.getLayoutManager().findViewByPosition(selectedPosition);
                if (contentView != null)
                    if (contentView.findViewById(R.id.productImage) != null)
                        flyImageToCart((ImageView) contentView.findViewById(R.id.productImage), total);

                // The options dialog is dismissed only when it is attached and visible.
                if (getSupportFragmentManager().findFragmentByTag("productOptions") != null) {
                    if (getSupportFragmentManager().findFragmentByTag("productOptions").isVisible())
                        ((ProductOptionsDialog) getSupportFragmentManager().findFragmentByTag("productOptions")).dismiss();
                }
                CartFragment fragment = (CartFragment) getSupportFragmentManager().findFragmentByTag("cart");

                if (fragment != null) {
                    // An attached cart fragment reloads so it shows the new item.
                    fragment.loadCart();
                }
                // cartRequest is the event onResult built for this product.
                cartRequest.track(this, app);
            } else
                showCustomToast(MyWishlistActivity.this.getResources().getString(R.string.error), getResources().getString(R.string.cannot_added));
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
            showCustomToast(MyWishlistActivity.this.getResources().getString(R.string.error), getResources().getString(R.string.cannot_added));
        }
    }

    // Remembers the product whose add-to-cart request is pending.
    @Override
    public final void onResult(int prodID, String prodName, String prodLiImg, String prodCode, String price, String originalPrice, String discount, String quantity, LinkedHashMap options, int position) {

        AddToCartEvent.Builder builder = new AddToCartEvent.Builder();

        builder.productId = String.valueOf(prodID);
        builder.productName = prodName;
        // The event's category is the activity title, not a product category.
        builder.category = String.valueOf(getTitle());
        builder.quantity = quantity;
        builder.price = price;
        discount.equalsIgnoreCase("");
        builder.originalPrice = originalPrice;
        builder.setOptions(options);
        cartRequest = new AddToCartEvent(builder);
        // addToCartResponse reads this position to find the row whose image flies to the cart.
        selectedPosition = position;
    }

    public void getWishlistResponse(String response) {

        try {
            wishlistJson = new JSONObject(response);

            // Any "error" value other than "1" is treated as success and the wishlistData array is
            // read.
            if (!wishlistJson.getString("error").equalsIgnoreCase("1")) {
                JSONArray wishlistDataArray = wishlistJson.getJSONArray("wishlistData");
                LinearLayout mywishlistLayout = (LinearLayout) findViewById(R.id.mywishlistLayout);
                wishlistRecycler = (RecyclerView) findViewById(R.id.wishlist_recycler_view);

                GridLayoutManager wishlistLayoutManager = new GridLayoutManager(MyWishlistActivity.this, 2);
                wishlistRecycler.setLayoutManager(wishlistLayoutManager);
                wishlistRecycler.setNestedScrollingEnabled(false);

                wishlistRecycler.setItemAnimator(new DefaultItemAnimator());

                ArrayList<ProductItem> products = parseProducts(wishlistDataArray);
                // Each row's quantity field shows the quantity the store keeps for the entry.
                for (int i = 0; i < products.size(); i++) {
                    // An entry without a qty field shows "1".
                    products.get(i).quantityText = wishlistDataArray.getJSONObject(i).optString("qty", "1");
                }
                wishlistAdapter = new WishlistAdapter(MyWishlistActivity.this, products, app);
                wishlistAdapter.layoutMode = 0;
                wishlistRecycler.setAdapter(wishlistAdapter);

                // The header image shows the first entry's thumbnail.
                thumbUrl = wishlistDataArray.getJSONObject(0).getString("thumb");

                ImageView image_view = (ImageView) findViewById(R.id.product_image_view);
                image_view.setVisibility(View.VISIBLE);

                Picasso.get().load(thumbUrl)
                        .into(image_view, null);

                // The clear button, disabled in onCreate, is turned on only when the list has at
                // least one row.
                if (wishlistAdapter.getItemCount() > 0)
                    clearButton.setEnabled(true);

                LinearLayout wishlistCont = (LinearLayout) findViewById(R.id.mywishlistContainer);
                View bannerImg = findViewById(R.id.banner_image);
                bannerImg.setVisibility(View.VISIBLE);
                wishlistCont.setVisibility(View.VISIBLE);

            } else {
                // On failure the server's message fills the empty-state text and the header with
                // the themed button is shown.
                TextView errorTxt = (TextView) findViewById(R.id.emptyText);
                errorTxt.setText(wishlistJson.getString("message"));

                findViewById(R.id.svHeader).setVisibility(View.VISIBLE);

                MainActivity2.applyButtonTheme(findViewById(R.id.errorBStn), ThemeColors.primary);
            }

            // Runs after either branch; an exception above jumps past it, so the progress bar
            // stays visible.
            progressBar.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        JSONObject sessionJsonObj = sessionJson;

        super.onCreate(savedInstanceState);

        Window window = MyWishlistActivity.this.getWindow();
        window.setStatusBarColor(Color.parseColor(ThemeColors.primary));

        // Sets networkAvailable, which decides between the offline alert and building the screen.
        updateNetworkStatus();
        if (!networkAvailable) {
            // Both alert buttons just close the dialog; the content view is never set and no
            // request is sent.
            final DialogInterface.OnClickListener listener = (new NoOpDialogListener());
            int style = R.style.alertDialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(MyWishlistActivity.this, style);
            builder.setMessage(MyWishlistActivity.this.getResources().getString(R.string.intenet_unavailable));
            builder.setNegativeButton(MyWishlistActivity.this.getResources().getString(android.R.string.cancel), listener).setPositiveButton(MyWishlistActivity.this.getResources().getString(android.R.string.ok), listener).show();
        } else {
            setContentView(R.layout.activity_my_wishlist);
            app = (DoduaeApplication) this.getApplication();

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(ThemeColors.primary));

            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle(getResources().getString(R.string.title_activity_my_wishlist));

            progressBar = (ProgressBar) findViewById(R.id.mywishlistprogress);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.primary), PorterDuff.Mode.MULTIPLY);

            LinearLayout wishlistCont = (LinearLayout) findViewById(R.id.mywishlistContainer);
            // The container and banner stay hidden until getWishlistResponse shows them.
            wishlistCont.setVisibility(View.GONE);

            findViewById(R.id.banner_image).setVisibility(View.GONE);

            clearButton = (TextView) findViewById(R.id.clearBtn);
            clearButton.setOnClickListener(clearListener);
            clearButton.setEnabled(false);

            Display display = getWindowManager().getDefaultDisplay();
            Point point = DisplayUtils.getDisplaySize(display);

            // screenWidth is sent as the "width" field here and in ConfirmClearListener's clear
            // request.
            screenWidth = point.x;

            // Customers who are not logged in are sent to the login screen and this activity
            // finishes.
            if (!(Boolean.valueOf(getSharedPreferences("customerData", MODE_PRIVATE).getBoolean("isLoggedIn", false)))) {
                Intent myIntent = new Intent(MyWishlistActivity.this, LoginRegisterActivity.class);
                startActivity(myIntent);
                finish();
            }

            try {
                // Adds the width to the session object that becomes the getWishlist payload.
                sessionJsonObj.put("width", screenWidth);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            new ApiRequestTask(MyWishlistActivity.this).execute(new String[]{"getWishlist", sessionJsonObj.toString()});
        }

    }


    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem search = menu.findItem(R.id.search);

        // The callback shows or hides the bell, settings and cart items as the search action view
        // expands and collapses.
        final SearchExpandCallback searchExpandCallback = new SearchExpandCallback(menu);
        search.setOnActionExpandListener(new MenuItemExpandAdapter(searchExpandCallback));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void updateNetworkStatus() {

        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        // A missing active network counts as offline; otherwise the network must be both connected
        // and available.
        networkAvailable = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();

    }

    public void onClickContinueShopBtn(View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity and closes the activities above
        // it instead of stacking a new home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        int id = item.getItemId();

        boolean login = getSharedPreferences("customerData", MODE_PRIVATE).getBoolean("isLoggedIn", false);

        MenuItem _Login = menu.findItem(R.id.login);
        MenuItem _SignUp = menu.findItem(R.id.signup);

        // The settings item only toggles which account entries are visible: the account entries
        // for logged-in customers, login and sign-up otherwise.
        if (id == R.id.action_settings) {
            if (login) {
                menu.findItem(R.id.accountinfo).setVisible(true);
                menu.findItem(R.id.addrbook).setVisible(true);
                menu.findItem(R.id.myorders).setVisible(true);
                menu.findItem(R.id.newslettersubs).setVisible(true);
                menu.findItem(R.id.mywishlist).setVisible(true);
                menu.findItem(R.id.dashboard).setVisible(true);

                _SignUp.setVisible(false);
                _Login.setVisible(false);
            } else {
                _Login.setTitle(getResources().getString(R.string.login_title));
                _SignUp.setVisible(true);
                _Login.setVisible(true);
            }

            return true;
        } else if (id == android.R.id.home) {
            configPrefs = getSharedPreferences("configureView", MODE_PRIVATE);

            // When the home screen has not been created (isMainCreated false), Up starts
            // HomeActivity instead of going back.
            if (!(configPrefs.getBoolean("isMainCreated", false))) {
                Intent myIntent = new Intent(MyWishlistActivity.this, HomeActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            } else {
                MyWishlistActivity.this.onBackPressed();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        // cartItem is null until the menu exists; when set, the badge is refreshed from the stored
        // count so changes made on other screens show on return.
        if (cartItem != null) {
            SharedPreferences sharedPreferences = this.getSharedPreferences("customerData", this.MODE_PRIVATE);
            AppUtils.setLayerBadgeCount(this, (LayerDrawable) cartItem.getIcon(), sharedPreferences.getString("cartItems", "0"));
        }
        super.onResume();
    }


    public void removeAllFromWishlistResponse(String response) {
        // Closes the progress dialog ConfirmClearListener opened, before the reply is checked.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject.toString();

            // Success needs an "error" key equal to "0"; the grid is hidden, the message becomes
            // the empty-state text and clearing is disabled again.
            if (jsonObject.has("error") && jsonObject.getString("error").equalsIgnoreCase("0")) {
                String message = jsonObject.getString("message");
                showCustomToast(getResources().getString(R.string.success), message);
                findViewById(R.id.wishlist_recyclerView_layout).setVisibility(View.GONE);

                TextView errorTxt = (TextView) findViewById(R.id.emptyText);
                errorTxt.setText(message);

                findViewById(R.id.svHeader).setVisibility(View.VISIBLE);
                MainActivity2.applyButtonTheme(findViewById(R.id.errorBStn), ThemeColors.primary);
                clearButton.setEnabled(false);
            } else if (jsonObject.has("message")) {
                String errorMessage = jsonObject.getString("message");
                showColoredToast(getResources().getString(R.string.error), errorMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removeFromWishlistResponse(String response) {

        try {
            wishlistJson = new JSONObject(response);

            // The empty-state message is shown only on success once the adapter holds no rows; any
            // exception, such as a missing key, is swallowed.
            if (wishlistJson.getString("error").equalsIgnoreCase("0") && wishlistAdapter.getItemCount() == 0) {
                TextView errorTxt = (TextView) findViewById(R.id.emptyText);
                errorTxt.setText(wishlistJson.getString("message"));

                findViewById(R.id.svHeader).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.toString();
        }

    }

    /** The store kept the quantities: the list reloads and its rows show them. */
    public void updateWishlistResponse(String response) {
        dismissProgressDialog();
        // Sends the session JSON again as the getWishlist payload, as onCreate does, and
        // getWishlistResponse rebuilds the adapter.
        new ApiRequestTask(MyWishlistActivity.this).execute(new String[]{"getWishlist", sessionJson.toString()});
    }

    /**
     * Builds one {"id", "qty"} object per wishlistData entry and sends them as {"wishlist":
     * [...]}. It expects each row i to carry the tag "my_wishlist_item" + i with a qty field
     * inside mywishlistLayout. For example, two entries with typed quantities 2 and 5 give [{"id":
     * first id, "qty": "2"}, {"id": second id, "qty": "5"}].
     */
    public void updateMyWishlist(View view) {
        try {
            int wishlistDataArrayLength = wishlistJson.getJSONArray("wishlistData").length();

            JSONArray updateWishlistArray = new JSONArray();
            LinearLayout mywishlistLayout = (LinearLayout) findViewById(R.id.mywishlistLayout);
            for (int i = 0; i < wishlistDataArrayLength; i++) {
                View itemView = mywishlistLayout.findViewWithTag("my_wishlist_item" + i);
                EditText qtyTxt = (EditText) itemView.findViewById(R.id.qty);
                JSONObject productJsonObj = new JSONObject();
                productJsonObj.put("id", wishlistJson.getJSONArray("wishlistData").getJSONObject(i).getString("id"));
                // The quantity is sent exactly as typed, as a string.
                productJsonObj.put("qty", qtyTxt.getText().toString());
                updateWishlistArray.put(i, productJsonObj);
            }

            // Indeterminate; it cannot be dismissed by touching outside. updateWishlistResponse closes it.
            progressDialog = ProgressDialog.show(MyWishlistActivity.this, getResources().getString(R.string.please_wait), getResources().getString(R.string.processing_request_response), true);
            progressDialog.setCanceledOnTouchOutside(false);
            new ApiRequestTask(MyWishlistActivity.this).execute(new String[]{"updateWishlist", new JSONObject().put("wishlist", updateWishlistArray).toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
