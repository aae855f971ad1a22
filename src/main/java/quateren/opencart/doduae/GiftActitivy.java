/*
 * Shows a two-column grid of flash-sale products fetched page by page from a SOAP server, and
 * animates products into the cart. onCreate sends page 1 through ProductFetchTask. Its
 * onPostExecute passes the JSON text to getFlashProductResponse, which styles the header, builds
 * the adapter and attaches the scroll listener. For later pages it goes to
 * getFlashProductResponseLazyLoad, which appends to that adapter. The scroll listener raises page
 * and starts the next fetch when the last loaded item shows and fewer than the total have arrived,
 * and the loading flag keeps fetches from overlapping. onResult stores a pending cart event and
 * grid position, which moveToCart uses after the server confirms the add.
 */
package quateren.opencart.doduae;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity2.ActivityHelpers;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProductGridAdapter;
import app.cart2.FlashProductOptionsSheet;
import app.ui.AppUtils;
import app.ui.ItemResultListener;
import app.ui.MainActivity2;
import app.ui.SessionManager;
import quateren.opencart.doduae.session_id.CreateSessionId;

import decoration.SpacingItemDecoration;

import java.io.IOException;
import java.util.LinkedHashMap;

import events.AddToCartEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import animation.FlyAnimationBuilder;

import config.AppConfig;
import theme.ThemeColors;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.transport.HttpTransportSE;

import device.DeviceIdProvider;

public class GiftActitivy extends MainActivity2 implements ItemResultListener
{

    /**
     * loadedCount sums the products received over all pages, and totalCount comes from the first
     * response's "total". The scroll listener compares the two to decide whether another page
     * exists. page is the last page requested and starts at 1.
     */
    public int loadedCount, page = 1, totalCount = 0;
    /**
     * True while a page-2-or-later fetch is in flight. The scroll listener sets it and the
     * lazy-load handler clears it on success and on parse failure, so at most one page fetch runs
     * at a time.
     */
    public boolean loading = false;
    public RecyclerView productsRecyclerView;
    public ProductGridAdapter adapter;
    /**
     * cartEvent and selectedPosition are written by onResult and read by moveToCart once the
     * server accepts the add.
     */
    public AddToCartEvent cartEvent;
    public ProgressBar progressBar;
    public int selectedPosition;

    /**
     * cartCount is the cart count text. It is stored as "cartItems" and shown on the badge only when
     * the flight ends, so if no cart icon is found neither happens.
     */
    public void animateToCart(final ImageView imageView, String cartCount)
    {
        // Walks each ActionMenuView in the toolbar for the view whose id is the cart action. If
        // several match, the last one wins.
        ActionMenuItemView menuItemView = null;

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View child = toolbar.getChildAt(i);
            if (child instanceof ActionMenuView) {
                ActionMenuView actionMenuView = (ActionMenuView) child;
                for (int j = 0; j < actionMenuView.getChildCount(); j++) {
                    final View innerChild = actionMenuView.getChildAt(j);
                    if (innerChild.getId() == R.id.action_cart) {
                        menuItemView = (ActionMenuItemView) actionMenuView.getChildAt(j);
                    }
                }
            }
        }
        if(menuItemView!=null)
        {
            // Flies the product image onto the cart icon over 500 ms. The stored count and badge
            // change only in onAnimationEnd.
            FlyAnimationBuilder flyAnimationBuilder = new FlyAnimationBuilder();
            flyAnimationBuilder.attachActivity(this);
            flyAnimationBuilder.setSourceView(imageView);
            flyAnimationBuilder.duration = 500;
            flyAnimationBuilder.setTargetView(menuItemView);
            flyAnimationBuilder.listener = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            imageView.setVisibility(View.VISIBLE);
                            // apply() writes to disk in the background but updates the in-memory
                            // preferences at once, so the read just below already returns the new
                            // cartCount.
                            SharedPreferences.Editor sharedpreferences = getSharedPreferences("customerData", Context.MODE_PRIVATE).edit();
                            sharedpreferences.putString("cartItems", cartCount);
                            sharedpreferences.apply();
                            SharedPreferences preferences = getSharedPreferences("customerData", Context.MODE_PRIVATE);
                            // cartItem's icon must be a LayerDrawable, or the cast throws.
                            AppUtils.setLayerBadgeCount(GiftActitivy.this, (LayerDrawable)cartItem.getIcon(), preferences.getString("cartItems", "0"));
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    };
            flyAnimationBuilder.start();
        }
    }
    /**
     * Records the product chosen for the cart. productPosition is the adapter position used later
     * to find the image.
     */
    @Override
    public void onResult(int productId, String productName, String productImage, String productModel, String price, String originalPrice, String discount, String quantity, LinkedHashMap options, int productPosition)
    {
        if(!discount.equalsIgnoreCase("")) {
            discount.equalsIgnoreCase("false");
        }
        // The event is only built here. moveToCart tracks it after the server reports success, so
        // a rejected add is never tracked.
        AddToCartEvent.Builder builder = new AddToCartEvent.Builder();
        builder.productId = String.valueOf(productId);
        builder.productName = productName;
        builder.category = "";
        builder.quantity = quantity;
        builder.price = price;
        if (!discount.equalsIgnoreCase("")) {
            discount.equalsIgnoreCase("false");
        }
        builder.originalPrice = originalPrice;
        builder.setOptions(options);
        cartEvent = new AddToCartEvent(builder);
        // moveToCart uses this adapter position to find the grid cell whose image is animated.
        selectedPosition = productPosition;
    }

    /**
     * Handles the page-1 response (also reached with the text "no" when the fetch failed, which
     * fails to parse and lands in the catch).
     */
    public void getFlashProductResponse(String result)
    {
        try
        {
            JSONObject jObject = new JSONObject(result);
            // getString on a JSON array returns its text form, so an empty "flash" array compares
            // equal to "[]" and the empty layout is shown instead of the grid.
            if (jObject.has("flash") && !jObject.getString("flash").equalsIgnoreCase("[]"))
            {
                findViewById(R.id.flash_products_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.header_layout).setVisibility(View.VISIBLE);
                TextView textView = findViewById(R.id.flash_product_tv);
                TextView subHeadingTv = findViewById(R.id.sub_heading);
                // A missing or zero size falls back to a dimension resource in pixels. A nonzero
                // value goes through setTextSize(float), which treats it as scaled pixels.
                int heading_font_size = jObject.optInt("title_font_size",0);
                String heading = jObject.optString("flash_title","");
                // optString with no default returns "" for a missing key, so the matching color
                // checks below leave the current color in place.
                String heading_color = jObject.optString("title_font_color");
                int sub_heading_font_size = jObject.optInt("sub_title_font_size",0);
                String sub_heading = jObject.optString("flash_sub_title","");
                String sub_heading_color = jObject.optString("sub_title_font_color");
                String bg_color= jObject.optString("bg_color");
                int product_per_page= jObject.optInt("itemsperpage");
                // Defaults to true when the key is absent, and is handed to the adapter as its
                // visibility flag.
                boolean isVisible = jObject.optBoolean("status_dis",true);
                if(heading_font_size!=0)
                {
                    textView.setTextSize(heading_font_size);
                }else
                {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.medium_big_text_size));
                }

                if (!heading.equalsIgnoreCase(""))
                {
                    textView.setText(heading);
                }

                if (!heading_color.equalsIgnoreCase(""))
                {
                    textView.setTextColor(Color.parseColor(heading_color));
                }

                if(sub_heading_font_size!=0)
                {
                    subHeadingTv.setTextSize(sub_heading_font_size);
                }else
                {
                    subHeadingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.medium_text_size));
                }

                if (!sub_heading.equalsIgnoreCase(""))
                {
                    subHeadingTv.setText(sub_heading);
                }

                if (!sub_heading_color.equalsIgnoreCase(""))
                {
                    subHeadingTv.setTextColor(Color.parseColor(sub_heading_color));
                }

                if (!bg_color.equalsIgnoreCase(""))
                {
                    View constraintLayout = findViewById(R.id.flash_products_layout);
                    constraintLayout.setBackgroundColor(Color.parseColor(bg_color));
                }

                // Without "total", totalCount stays 0, so loadedCount < totalCount is false and
                // the scroll listener never requests another page.
                if (jObject.has("total"))
                {
                    totalCount = jObject.getInt("total");
                }

                JSONArray jsonArray = jObject.getJSONArray("flash");
                // For example, a first page of 20 products with total 45 gives loadedCount 20, so
                // the listener later fetches page 2.
                loadedCount =loadedCount + jsonArray.length();
                adapter = new ProductGridAdapter(this, parseProducts(jsonArray), ThemeColors.accentColor,isVisible, app);
                adapter.viewType=1;
                productsRecyclerView.setAdapter(adapter);
                // The scroll listener is attached only here, so lazy loading never starts when the
                // first page is empty or fails to parse.
                productsRecyclerView.addOnScrollListener(scrollListener);
            }
            else
            {
                findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
            }
            // Both progress indicators are hidden on the success and the empty path alike; the
            // catch below does the same.
            findViewById(R.id.flash_item_progress).setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.flash_item_progress).setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

    }


    /**
     * Appends a later page to the adapter built by getFlashProductResponse, which must already
     * exist.
     */
    public void getFlashProductResponseLazyLoad(String result)
    {
        try
        {
            JSONObject jObject = new JSONObject(result);
            // The footer progress is hidden before "flash" is read, so it goes away even when that
            // key is missing.
            findViewById(R.id.flash_item_progress).setVisibility(View.GONE);
            JSONArray jsonArray = jObject.getJSONArray("flash");
            loadedCount = loadedCount+jsonArray.length();
            adapter.products.addAll(parseProducts(jsonArray));
            adapter.notifyDataSetChanged();
            loading = false;
        }
        catch (JSONException e){
            e.toString();
            e.printStackTrace();
            findViewById(R.id.flash_item_progress).setVisibility(View.GONE);
            // Rolls page back so the next scroll to the end asks for the same page again. For
            // example, if page 3 fails, page returns to 2 and the next trigger raises it to 3
            // again.
            page--;
            loading = false;
        }

    }


    // Requests the next page once the last loaded item becomes visible
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on the GridLayoutManager set in onCreate. For example, with
            // loadedCount 20 and totalCount 45, the fetch fires when position 19 becomes the last
            // visible item.
            int pos = ((GridLayoutManager) productsRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if ((pos==(loadedCount-1) && loadedCount<totalCount))
            {
                try
                {
                    if(!loading)
                    {
                        findViewById(R.id.flash_item_progress).setVisibility(View.VISIBLE);
                        loading=true;
                        // page is raised before the request so that ProductFetchTask tags it as a
                        // lazy load and onPostExecute, reading the same field, sends the result to
                        // the append handler.
                        page++;
                        JSONObject jsonObject = new JSONObject();
                        try
                        {
                            jsonObject.put("page",page);
                            jsonObject.put("width",getDisplayWidth());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // The request JSON carries the page and display width. The task adds
                        // session, platform and device fields.
                        new ProductFetchTask().execute("getFlashProduct",jsonObject.toString());
                    }
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }

            }
        }
    };


    /**
     * Sends one SOAP request whose single "attributes" property is the request JSON as text, and
     * returns either the response JSON text or "no". retried marks the one extra task started
     * after a server fault.
     */
    public final class ProductFetchTask extends AsyncTask<String, String, Object>
    {
        public String responseName;
        boolean retried;

        @Override
        public Object doInBackground(String[] params)
        {
            try
            {
                String method = params[0];
                String strJson = params[1];
                responseName = method+"Response";
                configPrefs.getString("URL", "").equalsIgnoreCase("");
                HttpTransportSE transport = new HttpTransportSE(baseUrl, 0);
                transport.debug = true;
                transport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                // When no session is stored yet, one is created over the same transport before the
                // call. It is saved in the preferences and in SessionManager so that the
                // session_id put below carries it.
                if (customerPrefs.getString("SESSION_ID", "Session-Not-Loggin").equalsIgnoreCase("Session-Not-Loggin"))
                {
                    prefsEditor = customerPrefs.edit();
                    String sessionId = new CreateSessionId(GiftActitivy.this).getSessionId(transport);
                    SessionManager.getInstance().setSessionId(sessionId);
                    prefsEditor.putString("SESSION_ID", sessionId);
                    prefsEditor.apply();
                }
                // A SOAP 1.1 envelope in the "urn:doduae" namespace, with the method name from
                // params[0] as the operation.
                SoapObject call = new SoapObject("urn:doduae", method);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                envelope.bodyOut = call;

                JSONObject jsonObject = new JSONObject(strJson);
                // getString turns a numeric page into text, so page 2 gives "2" and the response
                // name gets the "LazyLoad" suffix, while page 1 keeps the plain name.
                if (jsonObject.has("page"))
                {
                    if (!jsonObject.getString("page").equalsIgnoreCase("1"))
                    {
                        responseName += "LazyLoad";
                    }
                }
                jsonObject.put("session_id", customerPrefs.getString("SESSION_ID", "Session-Not-Loggin"));

                String model = Build.MODEL;
                String manufacturer = Build.MANUFACTURER;
                jsonObject.put("app_version", "1.08.25");
                jsonObject.put("platform", "android");
                // Each request also carries the platform and this device's id from
                // DeviceIdProvider.
                jsonObject.put("ucid", DeviceIdProvider.getInstance(GiftActitivy.this).getDeviceId());
                String json = jsonObject.toString();
                jsonObject.toString();
                PropertyInfo soapProperty = new PropertyInfo();
                soapProperty.setName("attributes");
                soapProperty.value = json;
                soapProperty.type = json.getClass();
                call.addProperty(soapProperty);
                try
                {
                    transport.call("urn:doduae", envelope);
                }
                catch (IOException ioException)
                {
                    String.valueOf(ioException);
                    // Reset the stored server URL to its https form
                    configPrefs.edit().putString("URL", "https://app.shop.example/api/appserver.php").commit();
                    // This "no" reaches onPostExecute, whose handler hides the progress views
                    // and, during paging, clears loading.
                    ioException.printStackTrace();
                    return "no";
                }

                // The SOAP response is itself JSON text. Without a "fault" key it is returned
                // unchanged to onPostExecute.
                String responseStr = envelope.getResponse().toString();

                JSONObject response = new JSONObject(responseStr);
                response.toString(4);
                if (!response.has("fault"))
                    return response.toString();
                // Server reported a fault: reset the session and retry the request
                prefsEditor = customerPrefs.edit();
                prefsEditor.putString("SESSION_ID", "Session-Not-Loggin");
                prefsEditor.apply();
                // The first fault retries once: cancel(true) makes AsyncTask hand the result to
                // onCancelled instead of onPostExecute, so only the retry's result is delivered.
                // A fault on the retry reaches the handler as "no".
                if (!retried) {
                    cancel(true);
                    ProductFetchTask retry = new ProductFetchTask();
                    retry.retried = true;
                    retry.execute(method,json);
                }
            }
            catch (Exception e)
            {
                e.toString();
            }
             return "no";
        }
        /**
         * Routes by the activity's current page field rather than by what this task requested, so
         * a response is treated as a lazy load whenever page is above 1 when it arrives.
         */
        @Override
        public void onPostExecute(Object response)
        {
            super.onPostExecute(response);
            String result = response.toString();
            if (page>1)
                getFlashProductResponseLazyLoad(result);
            else
                getFlashProductResponse(result);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        updateNetworkStatus();
        // When offline, only the dialog is shown: no layout is set and no products are requested.
        if (!networkAvailable)
        {
            DialogClickListener dialogClickListener = new DialogClickListener();
            new AlertDialog.Builder(this, R.style.alertDialog).setMessage(getResources().getString(R.string.intenet_unavailable)).setNegativeButton(getResources().getString(android.R.string.cancel), dialogClickListener).setPositiveButton(getResources().getString(android.R.string.ok), dialogClickListener).show();
        }
        else
        {
            setContentView(R.layout.activity_gift_actitivy);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
            setSupportActionBar(toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("page",page);
                jsonObject.put("width",getDisplayWidth());
                // Starting the task before the views below are looked up works because
                // onPostExecute runs on the main thread, which cannot happen until onCreate has
                // returned.
                ProductFetchTask task = new ProductFetchTask();
                task.execute("getFlashProduct", jsonObject.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }


            ImageView imageView = findViewById(R.id.dummyImage);
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this);
            progressBar = findViewById(R.id.progressBar);
            productsRecyclerView = findViewById(R.id.flash_product_recyclerView);
            // Without an item animator, appended pages and notifyDataSetChanged redraws appear
            // without change animations.
            productsRecyclerView.setItemAnimator(null);
            productsRecyclerView.addItemDecoration(itemDecoration);
            final GridLayoutManager gridLayoutManagerTwo = new GridLayoutManager(this, 2);
            productsRecyclerView.setLayoutManager(gridLayoutManagerTwo);

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Hides the bell and search actions and, below, settings, leaving the cart icon that
        // animateToCart flies to.
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_bell, false, R.id.search, false);
        MenuItem menuItem = menu.findItem(R.id.action_settings);
        menuItem.setVisible(false);
        return true;
    }
    /**
     * Forwards the add-to-cart response unchanged to moveToCart.
     */
    public void addToFlashCartResponse(String result)
    {
        moveToCart(result);
    }
    public void moveToCart(String result)
    {
        try
        {
            JSONObject jObject = new JSONObject(result);
            // An "error" of "0" means the server accepted the add. Anything else shows the first
            // entry of the "message" array as a toast.
            if (jObject.getString("error").equalsIgnoreCase("0"))
            {
                String total = jObject.getString("total");
                // The cart count is the text before the first space of "total". For example, "3
                // items" gives "3".
                String cartCount = total.substring(0, total.indexOf(" "));
                // The cell is null when that product has scrolled off screen. Then nothing is
                // animated and the count is not stored, but the event below is still tracked.
                View view = productsRecyclerView.getLayoutManager().findViewByPosition(selectedPosition);
                if (view != null && view.findViewById(R.id.productImage) != null)
                {
                    ImageView imageView = view.findViewById(R.id.productImage);
                    animateToCart(imageView, cartCount);
                }
                cartEvent.track(GiftActitivy.this, app);
                // The options sheet, found by its "flashProductOptions" tag, is closed only when
                // it is showing.
                if (getSupportFragmentManager().findFragmentByTag("flashProductOptions") != null && getSupportFragmentManager().findFragmentByTag("flashProductOptions").isVisible())
                {
                    FlashProductOptionsSheet productOptionsBottomSheet = (FlashProductOptionsSheet) getSupportFragmentManager().findFragmentByTag("flashProductOptions");
                    productOptionsBottomSheet.dismiss();
                }
            }
            else
            {
                Toast toast = Toast.makeText(getApplicationContext(), jObject.getJSONArray("message").getString(0), Toast.LENGTH_LONG);
                toast.show();
            }
        }
        catch (JSONException e)
        {
            e.toString();
            e.printStackTrace();
        }
        // Both loading dialogs are dismissed on every path, including a response that fails to
        // parse.
        dismissProgressDialog();
        MainActivity2.dismissLoadingDialog();

    }

}
