/*
 * Binds a list of product records to RecyclerView rows in one of two layouts, chosen at
 * construction from stored preferences, and attaches tap, long-press, like, seller and wishlist
 * handlers to each row. onBindViewHolder turns each item's string fields into visibility, text and
 * drawables: price, quantity, rating and percent sold, plus JSON text for the vendor, the
 * promotions and the bottom tag. The wishlist listener parses a tag string built at bind time and
 * copies its parts into static fields. If the customer is logged in, it sends an addToWishlist
 * request behind a progress dialog that the activity's ON_DESTROY dismisses through lifecycle
 * observation. Otherwise it shows a dialog with a stored message. A nested AsyncTask sends SOAP
 * calls with a JSON attributes payload; it fetches and caches a session id when none is stored and
 * retries once after a fault.
 */
package app.ui;

import quateren.opencart.doduae.session_id.CreateSessionId;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.SplashScreen;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.CustomRatingView;
import quateren.opencart.doduae.custom.textswitcher.AutoTextSwitcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import device.DeviceIdProvider;
import app.ui.ImageLoader;
import app.network.ApiRequestTask;
import app.model.PromotionTag;
import util.DisplayUtils;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.transport.HttpTransportSE;
import util.PriceFormatter;

/**
 * Implements LifecycleObserver only so onDestroy can dismiss the shared progress dialog. The
 * observer is registered by the wishlist click listener, not by the constructor.
 */
public final class ProductAdapter extends RecyclerView.Adapter implements LifecycleObserver
{
    /**
     * Static, so it is shared by every adapter instance. The wishlist listener sets it and
     * onDestroy dismisses and clears it.
     */
    public static ProgressDialog progressDialog;
    /**
     * This and the next three statics are written by tagClickListener from the tapped row's
     * wishlist tag, so the last tap in any adapter instance overwrites them.
     */
    public static String selectedProductId;
    /**
     * onBindViewHolder also writes this for each discounted or regular-priced row, so between taps
     * it holds the value of the last row bound with a price.
     */
    public static boolean discounted = true;
    public static String selectedProductName;
    public static String selectedPrice;
    /**
     * The constructor stores the caller's list itself. addProducts appends to it without notifying
     * the adapter, so the caller must trigger the refresh.
     */
    public final List<ProductItem> products;
    /**
     * When true, each bound row shows the product name and makes it clickable; otherwise the name
     * is hidden.
     */
    public final boolean showActionLabel;

    public final DoduaeApplication app;
    /**
     * Holds the last parsed SOAP response written by ProductLoadTask. onPostExecute reads this
     * field, not its result argument.
     */
    public JSONObject response;
    public SharedPreferences.Editor editor;
    public Object rawResponse;
    public final String label;

    /**
     * Inner, non-static task, so it reads the adapter's preferences, context and baseUrl.
     * params[0] is the SOAP method name and params[1] is JSON object text. The result is the
     * response JSON text, or "no" on any failure.
     */
    public final class ProductLoadTask extends AsyncTask<String, String, Object>
    {
        /**
         * Set only on the copy started after a fault. That copy never starts another one, so a
         * call makes at most two attempts.
         */
        private boolean retried;

        public ProductLoadTask() {
        }

        /**
         * Picks the endpoint, makes sure a session id is stored, wraps the enriched JSON in a SOAP
         * 1.1 envelope and calls the server. It then checks the reply for a fault before returning
         * it.
         */
        @Override
        public final Object doInBackground(String... params) {
            try {
                String methodName = params[0];
                String attributes = params[1];
                HttpTransportSE transport;
                // A non-empty stored URL is used as read now. The else branch falls back to
                // baseUrl, the value of the same key captured when the adapter was built.
                if (!configPrefs.getString("URL", "").equalsIgnoreCase("")) {
                    transport = new HttpTransportSE(configPrefs.getString("URL", ""), 0);
                    transport.debug = true;
                    transport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                    configPrefs.getString("URL", "");
                } else {
                    transport = new HttpTransportSE(baseUrl, 0);
                    transport.debug = true;
                    transport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                }
                // The default value doubles as the "no session" marker. In that case a session id
                // is fetched, stored and handed to SessionManager before the request is built.
                if (customerPrefs.getString("SESSION_ID", "Session-Not-Loggin").equalsIgnoreCase("Session-Not-Loggin")) {
                    editor = customerPrefs.edit();
                    String sessionId = new CreateSessionId(context).getSessionId(transport);
                    // The new id goes both to the in-memory singleton and to preferences, because
                    // the request below reads the id back from preferences.
                    SessionManager.getInstance().setSessionId(sessionId);
                    editor.putString("SESSION_ID", sessionId);
                    editor.apply();
                }
                // "urn:shopserver" is both the namespace of the method element and the SOAP action
                // passed to transport.call.
                SoapObject soapCall = new SoapObject("urn:shopserver", methodName);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                envelope.bodyOut = soapCall;
                // attributes must be JSON object text, or the outer catch returns "no". Four keys
                // are added and replace any of the same name, so {"product_id":"42"} goes out with
                // session_id, app_version, platform and ucid as well.
                JSONObject requestJson = new JSONObject(attributes);
                requestJson.put("session_id", customerPrefs.getString("SESSION_ID", "Session-Not-Loggin"));
                String model = Build.MODEL;
                String manufacturer = Build.MANUFACTURER;
                requestJson.put("app_version", "1.08.25");
                requestJson.put("platform", "android");
                requestJson.put("ucid", DeviceIdProvider.getInstance(context).getDeviceId());
                String requestText = requestJson.toString();
                requestJson.toString();
                // The whole JSON text travels as one string parameter named "attributes", typed as
                // String.
                PropertyInfo property = new PropertyInfo();
                property.setName("attributes");
                property.value = requestText;
                property.type = requestText.getClass();
                soapCall.addProperty(property);
                try {
                    transport.call("urn:shopserver", envelope);
                } catch (IOException e) {
                    e.toString();
                    // Fall back to the https endpoint after a network failure
                    SharedPreferences.Editor configEditor = configPrefs.edit();
                    // The endpoint is written only when it differs and commit writes it
                    // synchronously, so the next task sees it. This task still ends with "no".
                    if (!configPrefs.getString("URL", "").equalsIgnoreCase("https://app.shopserver.example/m78692/appserver.php")) {
                        configEditor.putString("URL", "https://app.shopserver.example/m78692/appserver.php").commit();
                    }
                    // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so
                    // onPostExecute does not run for this outcome.
                    cancel(true);
                    e.printStackTrace();
                    return "no";
                }
                // The response body is taken as text and must parse as a JSON object. Anything
                // else throws into the outer catch.
                rawResponse = envelope.getResponse();
                response = new JSONObject(rawResponse.toString());
                response.toString(4);
                // A fault resets the stored session to the "no session" marker so the retry
                // fetches a fresh id. The retry receives requestText with the old session_id,
                // which its own put replaces with the new one.
                if (response.has("fault")) {
                    editor = customerPrefs.edit();
                    editor.putString("SESSION_ID", "Session-Not-Loggin");
                    editor.apply();
                    cancel(true);
                    if (!retried) {
                        ProductLoadTask retry = new ProductLoadTask();
                        retry.retried = true;
                        retry.execute(methodName, requestText);
                    }
                    return "no";
                }
                return response.toString();
            } catch (Exception e) {
                e.toString();
                return "no";
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                response.getString("error").equalsIgnoreCase("0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches every row view once. The image area's size is fixed at creation from the adapter's
     * viewType, so a holder fits only the layout it was inflated for.
     */
    public final class ProductViewHolder extends RecyclerView.ViewHolder
    {
        public final ProductAdapter adapter = ProductAdapter.this;
        public final View addToCartView;
        public final RelativeLayout soldOutLayout;
        public final TextView almostGoneTagView;
        public final TextView bottomTagView;
        public final ImageView bottomTagIconView;
        public final LinearLayout bottomTagLayout;
        public final ImageView wishlistView;
        public final ImageView closeOverlayView;
        public final LinearLayout likeLayout;
        public final ImageView likeImageView;
        public final TextView likesView;
        public final TextView nameView;
        public final CustomRatingView ratingView;
        public final ProgressBar percentBar;
        public final ImageView imageView;
        public final LinearLayout percentLayout;
        public final TextView sizesView;

        public final TextView shortDescView;
        public final TextView priceView;
        public final TextView newPriceView;
        public final TextView soldByTitleView;
        public final TextView soldOutTagView;
        public final FrameLayout similarItemLayout;
        public final TextView similarItemButton;
        public final TextView percentSoldView;
        public final TextView outOfStockView;
        public final AutoTextSwitcher promotionSwitcher;
        public final TextView saleView;
        public final LinearLayout salesEndHourLayout;

        /**
         * Sizes the image square from the screen width. viewType 0 uses half the width, so a 1080
         * px screen gives 540 × 540. viewType 1 uses width / 2.5, so 1080 gives 432 × 432.
         */
        public ProductViewHolder(View view) {
            super(view);
            this.nameView = (TextView)view.findViewById(R.id.productName);
            this.sizesView = (TextView)view.findViewById(R.id.productSizes);
            this.shortDescView = (TextView)view.findViewById(R.id.shortDescription);
            this.imageView = (ImageView)view.findViewById(R.id.productImage);
            ProgressBar imgProgress = (ProgressBar)view.findViewById(R.id.progrestBarinImage);
            this.salesEndHourLayout = (LinearLayout)view.findViewById(R.id.SalesEndHourLayout);
            RelativeLayout imageLayout = (RelativeLayout)view.findViewById(R.id.productImageLayout);
            this.percentLayout = (LinearLayout)view.findViewById(R.id.PercenprogressBarLayout);
            // The container's params are changed in place rather than reassigned; they take effect
            // on the next layout pass.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageLayout.getLayoutParams();
            // This reads the adapter field, not the viewType argument given to onCreateViewHolder.
            // They match because getItemViewType always returns this field.
            int viewType = ProductAdapter.this.viewType;
            if (viewType == 0) {
                int width = screenWidth / 2;
                layoutParams.width = width;
                layoutParams.height = width;
                // A fresh RelativeLayout.LayoutParams carries no positioning rules, so the rules
                // from the layout XML are dropped for the image.
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            } else if (viewType == 1) {
                int width = (int)((double)screenWidth / 2.5);
                layoutParams.width = width;
                layoutParams.height = width;
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            }
            this.newPriceView = (TextView)view.findViewById(R.id.newPrice);
            this.priceView = (TextView)view.findViewById(R.id.price);
            // Starts hidden; onBindViewHolder shows it only for rows with a sale price.
            this.priceView.setVisibility(View.GONE);
            this.ratingView = (CustomRatingView)view.findViewById(R.id.ratingBar);
            TextView sellerView = (TextView)view.findViewById(R.id.sellerStringTV);
            this.addToCartView = view.findViewById(R.id.addToCart);
            this.wishlistView = (ImageView)view.findViewById(R.id.wishlist);
            this.outOfStockView = (TextView)view.findViewById(R.id.outOfStock);
            TextView endHours = (TextView)view.findViewById(R.id.Endhours);
            this.percentBar = (ProgressBar)view.findViewById(R.id.PercentageProgressBar);
            this.percentSoldView = (TextView)view.findViewById(R.id.percentSold);
            this.saleView = (TextView)view.findViewById(R.id.sale);
            this.soldOutTagView = (TextView)view.findViewById(R.id.soldOut_tag);
            this.soldOutLayout = (RelativeLayout)view.findViewById(R.id.soldout_layout);
            this.similarItemLayout = (FrameLayout)view.findViewById(R.id.similar_item_layout);
            this.almostGoneTagView = (TextView)view.findViewById(R.id.almostgone_tag);
            this.similarItemButton = (TextView)view.findViewById(R.id.similarItemBtn);
            this.closeOverlayView = (ImageView)view.findViewById(R.id.close_overlay);
            TextView modelView = (TextView)view.findViewById(R.id.model);
            this.soldByTitleView = (TextView)view.findViewById(R.id.sold_by_title);
            this.likeImageView = (ImageView)view.findViewById(R.id.like_image);
            this.likesView = (TextView)view.findViewById(R.id.likes);
            this.likeLayout = (LinearLayout)view.findViewById(R.id.like_layout);
            this.bottomTagView = (TextView)view.findViewById(R.id.bottom_tag);
            this.bottomTagLayout = (LinearLayout)view.findViewById(R.id.bottomTaglayout);
            this.bottomTagIconView = (ImageView)view.findViewById(R.id.bottom_tag_icon);
            this.promotionSwitcher = (AutoTextSwitcher)view.findViewById(R.id.promotionTagLL);
            // The switcher builds its child text views through this factory, so it is set once per
            // holder before any bind calls start on it.
            this.promotionSwitcher.setFactory(new TextSwitcherFactory(this));
        }
    }

    /**
     * context must be an AppCompatActivity, because it is cast to read the window size and later
     * to observe its lifecycle; any other context throws ClassCastException. Only an exact
     * CategoryActivity instance reads categoryView/isGridView. Every other class, subclasses
     * included, reads SalesCategoryView/isOfferGridView. A stored true gives viewType 1 and false
     * gives 0.
     */
    public ProductAdapter(Context context, ArrayList array, String highlightColor, boolean showActionLabel, String label, DoduaeApplication doduaeApplication, CartItemChangeListener cartItemChangeListener, boolean showSalesBadge) {
        products = array;
        this.context = context;
        this.highlightColor = highlightColor;
        this.showActionLabel = showActionLabel;
        this.label = label;
        // Width in pixels of the default display. It drives the row image sizes here and in
        // onBindViewHolder.
        screenWidth = DisplayUtils.getDisplaySize(((AppCompatActivity) context).getWindowManager().getDefaultDisplay()).x;
        configPrefs = context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
        // Snapshot of the stored URL; ProductLoadTask uses it only when the preference is empty at
        // call time.
        baseUrl = configPrefs.getString("URL", "");
        app = doduaeApplication;

        SharedPreferences sharedPreferences = context.getSharedPreferences("categoryView", Context.MODE_PRIVATE);
        customerPrefs = context.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        // Read once, so a login after the adapter is built is not seen by the wishlist listener.
        loggedIn = customerPrefs.getBoolean("isLoggedIn", false);
        callback = cartItemChangeListener;
        this.showSalesBadge = showSalesBadge;
        if (context.getClass().equals(CategoryActivity.class)) {
            if (sharedPreferences.getBoolean("isGridView", false)) {
                viewType = 1;
            } else {
                viewType = 0;
            }
        } else
        {
            if (context.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE).getBoolean("isOfferGridView", false))
            {
                viewType = 1;
            } else {
                viewType = 0;
            }
        }
    }

    public final void addProducts(List<ProductItem> list) {
        products.addAll(list);
    }

    /**
     * Skips a null url. Otherwise it requests a 55 × 55 bitmap scaled with fitCenter and delivers
     * it through an ImageSizeTarget wrapping the view. The bottom tag icon uses it.
     */
    public final void loadImage(ImageView imageView, String url) {
        if (url != null) {
            com.bumptech.glide.request.RequestOptions imageSize = new com.bumptech.glide.request.RequestOptions().override(55, 55);
            com.bumptech.glide.request.RequestOptions options = imageSize.fitCenter();
            RequestManager requestManager = Glide.with(context);
            RequestBuilder<Bitmap> builder = requestManager.asBitmap().load(url).apply(options);
            builder.into(new ImageSizeTarget(imageView));
        }
    }

    @Override
    public final int getItemCount() {
        return products.size();
    }

    /**
     * Every position returns the same type, so one adapter instance shows a single layout.
     */
    @Override
    public final int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_grid_view, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list_view, parent, false);
        }
        return new ProductViewHolder(view);
    }

    /**
     * Because the dialog is static, ON_DESTROY of any activity this adapter observes dismisses it,
     * whichever adapter opened it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Most sections set views both shown and hidden, because holders are recycled and would
     * otherwise keep the previous row's state.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ProductViewHolder holder = (ProductViewHolder)viewHolder;
        ProductItem item = products.get(position);

        // --- Load image ---
        ImageLoader.context = this.context;
        if (!products.get(position).imgUrl.equalsIgnoreCase("")) {
            // Only spaces are encoded, so "a b.jpg" becomes "a%20b.jpg". Both layouts request
            // width / 2.5, so a 1080 px screen asks for 432 × 432.
            String fixedUrl = products.get(position).imgUrl.replace(" ", "%20");
            int size = (int)((double)screenWidth / 2.5);
            ImageLoader.loadImage(holder.imageView, fixedUrl, size, size);
        } else {
            int size = (int)((double)screenWidth / 2.5);
            ImageLoader.loadPlaceholder(holder.imageView, size, size);
        }

        // Reset on each bind so a recycled row does not keep the similar-items overlay open.
        holder.similarItemLayout.setVisibility(View.GONE);

        // --- Click listeners ---
        ProductClickListener2 imageClickListener = new ProductClickListener2(this);
        holder.imageView.setOnClickListener(imageClickListener);
        holder.imageView.setBackgroundResource(android.R.color.white);
        holder.imageView.setOnLongClickListener(new LongClickShowListener(holder));
        holder.closeOverlayView.setOnClickListener(new HideClickListener(holder));
        holder.similarItemButton.setOnClickListener(new SimilarItemsClickListener(this, holder));

        if (showActionLabel) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setClickable(true);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }

        // --- Out of stock ---
        if ("false".equalsIgnoreCase(item.inStock)) {
            holder.outOfStockView.setVisibility(View.VISIBLE);
        } else {
            holder.outOfStockView.setVisibility(View.GONE);
        }

        holder.nameView.setOnClickListener(new ProductOpenClickListener(this));

        // --- Texts ---
        holder.shortDescView.setText(Html.fromHtml(item.description));
        holder.nameView.setText(Html.fromHtml(item.productName));

        // A null sizeNames hides the row. Otherwise the text is stored as a spannable buffer with
        // 10 px of extra line spacing.
        if (item.sizeNames != null) {
            holder.sizesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            holder.sizesView.setVisibility(View.VISIBLE);
            holder.sizesView.setText(item.sizeNames, TextView.BufferType.SPANNABLE);
            holder.sizesView.setLineSpacing(10.0f, 1.0f);
        } else {
            holder.sizesView.setVisibility(View.GONE);
        }

        item.saleHoursLeft.equals("");
        // The sale-hours layout is hidden on every bind.
        holder.salesEndHourLayout.setVisibility(View.GONE);

        // --- Percent sold bar ---
        String percentSold = item.percentSold;
        if (percentSold.equalsIgnoreCase("") || percentSold.equalsIgnoreCase("false")) {
            holder.percentLayout.setVisibility(View.GONE);
        } else {
            // item.percentSold holds a number. Empty or "false" hides the bar. Any other
            // non-numeric text makes parseInt throw, and this method does not catch it.
            int percent = Integer.parseInt(percentSold);
            holder.percentBar.setProgress(percent);
            holder.percentSoldView.setText(percentSold + "% Sold");
            // The value is parsed again for the threshold. "92" paints the bar and text red, while
            // "45" paints the bar green and the text gray.
            if (Integer.parseInt(percentSold) >= 90) {
                holder.percentBar.getProgressDrawable()
                        .setColorFilter(Color.parseColor("#B53A34"), PorterDuff.Mode.SRC_IN);
                holder.percentSoldView.setTextColor(Color.parseColor("#B53A34"));
            } else {
                holder.percentBar.getProgressDrawable()
                        .setColorFilter(Color.parseColor("#FF0B9311"), PorterDuff.Mode.SRC_IN);
                holder.percentSoldView.setTextColor(context.getResources().getColor(R.color.color_gray));
            }
        }

        // --- Sold out / stock logic ---
        String quantity = item.quantity;
        // When quantity is empty, the sold-out overlay, sale badge and "almost gone" tag are
        // hidden and the cart button is enabled.
        if (!quantity.equalsIgnoreCase("")) {
            // Only an all-digit string is parsed. "12" gives 12, while "-3" or "5.0" give 0 and so
            // take the sold-out branch.
            int stockQty = quantity.matches("^[0-9]*$") && quantity.length() > 0
                    ? Integer.parseInt(quantity) : 0;

            if (stockQty >= 1) {
                holder.addToCartView.setEnabled(true);
                // item.discountLabel holds the discount text. The badge shows it above the "off" string on
                // two lines.
                if (!item.discountLabel.equalsIgnoreCase("false")) {
                    holder.saleView.setVisibility(View.VISIBLE);
                    // sale badge drawable
                    GradientDrawable stroke = new GradientDrawable();
                    stroke.setShape(GradientDrawable.RECTANGLE);
                    // highlightColor must be a format Color.parseColor accepts, or binding throws
                    // IllegalArgumentException.
                    stroke.setColor(Color.parseColor(highlightColor));
                    stroke.setStroke(0, Color.YELLOW);
                    stroke.setCornerRadii(new float[]{0, 0, 0, 0, 50, 50, 50, 50});
                    GradientDrawable fill = new GradientDrawable();
                    fill.setShape(GradientDrawable.RECTANGLE);
                    fill.setCornerRadius(10.0f);
                    fill.setColor(Color.BLACK);
                    // An alpha of 60 out of 255 leaves the black fill mostly transparent.
                    fill.setAlpha(60);
                    fill.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    fill.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    fill.setCornerRadii(new float[]{0, 0, 0, 0, 45, 45, 45, 45});
                    fill.setGradientCenter(0.5f, 2.0f);
                    LayerDrawable ldR = new LayerDrawable(new Drawable[]{fill, stroke});
                    ldR.setLayerInset(1, 0, 0, 0, 0);
                    holder.saleView.setBackground(ldR);
                    // Fresh params replace the XML ones, leaving only an 8 px left margin.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(8, 0, 0, 0);
                    holder.saleView.setLayoutParams(lp);
                    holder.saleView.setPadding(20, 8, 20, 13);
                    holder.saleView.setSingleLine(true);
                    holder.saleView.setText(item.discountLabel + "\n" + context.getResources().getString(R.string.off));
                } else {
                    holder.saleView.setVisibility(View.GONE);
                }
                // Hides the sold-out overlay a recycled holder may still show.
                if (holder.soldOutLayout.getVisibility() == View.VISIBLE) {
                    holder.soldOutLayout.setVisibility(View.GONE);
                }
            } else {
                // Reached for a quantity of 0 or any non-numeric text: the row is marked sold out
                // and the cart button is disabled.
                String soldOut = context.getResources().getString(R.string.sold_out);
                holder.soldOutTagView.setText(soldOut);
                holder.soldOutLayout.setVisibility(View.VISIBLE);
                holder.saleView.setVisibility(View.GONE);
                holder.addToCartView.setEnabled(false);
            }

            // Only quantities 1 to 5 show the tag; 3 shows it and 6 does not.
            if (stockQty > 0 && stockQty < 6) {
                holder.almostGoneTagView.setVisibility(View.VISIBLE);
            } else {
                holder.almostGoneTagView.setVisibility(View.GONE);
            }
        } else {
            holder.soldOutLayout.setVisibility(View.GONE);
            holder.saleView.setVisibility(View.GONE);
            holder.addToCartView.setEnabled(true);
            holder.almostGoneTagView.setVisibility(View.GONE);
        }

        // --- Price / discount ---
        String originalPrice = item.regularPrice;
        String salePrice = item.specialPrice;
        String priceToTrack;
        holder.newPriceView.setVisibility(View.VISIBLE);
        // item.specialPrice holds the sale price and item.regularPrice the original. The literal "false"
        // marks a missing value. With neither present, priceToTrack is empty in the wishlist and
        // like tags.
        if (!salePrice.equalsIgnoreCase("false") && !salePrice.equalsIgnoreCase("")) {
            // The sale price goes through PriceFormatter, while the struck-through original is
            // shown as its raw text.
            holder.newPriceView.setText(PriceFormatter.formatPrice(salePrice));
            holder.newPriceView.setTextColor(context.getResources().getColor(R.color.price_color_new));
            holder.priceView.setText(originalPrice);
            // Written to the static field and read back into statusKey below in the same call, so
            // this row's key carries true.
            discounted = true;
            // The strike-through flag is ORed onto newPriceView's flags, so the original price is
            // always drawn struck through.
            holder.priceView.setPaintFlags(holder.newPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceView.setVisibility(View.VISIBLE);
            priceToTrack = salePrice;
        } else if (!originalPrice.equalsIgnoreCase("false")) {
            holder.newPriceView.setText(PriceFormatter.formatPrice(originalPrice));
            holder.newPriceView.setTextColor(context.getResources().getColor(R.color.text_color_black));
            holder.priceView.setVisibility(View.GONE);
            discounted = false;
            holder.saleView.setVisibility(View.GONE);
            priceToTrack = originalPrice;
        } else {
            holder.newPriceView.setVisibility(View.GONE);
            holder.priceView.setVisibility(View.GONE);
            holder.saleView.setVisibility(View.GONE);
            priceToTrack = "";
        }

        // --- Rating ---
        String rating = item.rating;
        // item.rating is the star rating. INVISIBLE keeps the row's space while the bar is
        // hidden. An unparsable value leaves the visibility the recycled holder had.
        if (rating.equalsIgnoreCase("null") || rating.equals("0") || rating.equals("false")) {
            holder.ratingView.setVisibility(View.INVISIBLE);
        } else {
            try {
                holder.ratingView.setRating(Float.parseFloat(rating));
                holder.ratingView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // --- Tags ---
        String hasOption = item.hasOption;
        // The tag is "<position>/1" when hasOption is "false" and "<position>/0" otherwise. Example:
        // row 4 gives "4/1". It is shared by the name, cart, image and similar-item views.
        String tagSuffix = "false".equalsIgnoreCase(hasOption) ? (position + "/1") : (position + "/0");

        // --- Event wiring ---
        holder.nameView.setTag(tagSuffix);
        holder.addToCartView.setTag(tagSuffix);
        holder.imageView.setTag(tagSuffix);
        holder.similarItemButton.setTag(tagSuffix);

        // The key joins id, price, name and discount flag with "_". For example
        // "42_19.99_Shirt_true", which tagClickListener splits back into four parts.
        String statusKey = item.productId + "_" + priceToTrack + "_" + item.productName + "_" + discounted;
        holder.wishlistView.setTag(statusKey);
        // One listener instance serves every row; it tells rows apart only by the view's tag.
        holder.wishlistView.setOnClickListener(tagClickListener);
        holder.addToCartView.setOnClickListener(new ProductTapClickListener(this));

        // --- Likes ---
        String likesCount = item.likes.equalsIgnoreCase("") ? item.likes : item.likes;
        holder.likesView.setText(String.valueOf(likesCount));

        // The like tag is "<id>/<flag>/<position>/<price>/<name>". The flag is the opposite of
        // item.liked, so unliked row 3 gets "42/true/3/19.99/Shirt".
        if (item.liked) {
            holder.likeImageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_like_filled));
            holder.likeImageView.setColorFilter(Color.parseColor(highlightColor));
            holder.likeImageView.setTag(products.get(position).productId + "/false/" + position + "/" + priceToTrack + "/" + item.productName);
        } else {
            holder.likeImageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_add_like));
            holder.likeImageView.setColorFilter(context.getResources().getColor(R.color.gray));
            holder.likeImageView.setTag(products.get(position).productId + "/true/" + position + "/" + priceToTrack + "/" + item.productName);
        }
        holder.likeLayout.setOnClickListener(new LikeButtonListener(this, holder));

        // --- Vendor info ---
        String vendorObj = item.vendorMarketObj;
        // vendorMarketObj is JSON with optional name, icon and vendor_market_id. The label hides
        // only when both name and icon are empty. Invalid JSON is rethrown and stops the bind.
        if (vendorObj != null && !vendorObj.equalsIgnoreCase("")) {
            try {
                JSONObject vm = new JSONObject(item.vendorMarketObj);
                String vName = vm.optString("name", "");
                String vIcon = vm.optString("icon", "");
                String vId = vm.optString("vendor_market_id", "");
                if (vName.equalsIgnoreCase("") && vIcon.equalsIgnoreCase("")) {
                    holder.soldByTitleView.setVisibility(View.GONE);
                } else {
                    holder.soldByTitleView.setText(Html.fromHtml(vName));
                    if (!vIcon.equalsIgnoreCase("")) {
                        // The icon is passed to AppUtils.loadImage with a size of 40, and the
                        // seller listener is attached only when an id is present.
                        AppUtils.loadImage(context, holder.soldByTitleView, vIcon, 40);
                    }
                    if (!vId.equalsIgnoreCase("")) {
                        holder.soldByTitleView.setOnClickListener(new SellerClickListener(this, vId, vName));
                    }
                    holder.soldByTitleView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            holder.soldByTitleView.setVisibility(View.GONE);
        }

        // --- Promotion switcher ---
        String msgArray = item.productMessagesArray;
        // productMessagesArray is a JSON array of objects with text, color, bg_color and icon. The
        // switcher starts only for a non-empty array but is made visible for any parsable one.
        // Invalid JSON is rethrown.
        if (msgArray != null && !msgArray.equalsIgnoreCase("")) {
            try {
                JSONArray promoArray = new JSONArray(item.productMessagesArray);
                ArrayList<PromotionTag> list = new ArrayList<>();
                if (promoArray.length() > 0) {
                    for (int j = 0; j < promoArray.length(); j++) {
                        JSONObject pm = promoArray.getJSONObject(j);
                        list.add(new PromotionTag(
                                pm.optString("text"),
                                pm.optString("color"),
                                pm.optString("bg_color"),
                                pm.optString("icon")));
                    }
                    holder.promotionSwitcher.start(context, list, 45);
                }
                holder.promotionSwitcher.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            holder.promotionSwitcher.setVisibility(View.GONE);
        }

        // --- Bottom tag ---
        String tagObj = item.bottomTag;
        // bottomTag is a JSON object. The tag shows only when its text is non-empty, and colors
        // pass through PriceFormatter.normalizeColor before parsing.
        if (tagObj != null && !tagObj.equalsIgnoreCase("")) {
            try {
                JSONObject jTag = new JSONObject(item.bottomTag);
                if (!jTag.optString("text").equalsIgnoreCase("")) {
                    holder.bottomTagView.setText(jTag.optString("text"));
                    if (!jTag.optString("color").equalsIgnoreCase("")) {
                        holder.bottomTagView.setTextColor(Color.parseColor(PriceFormatter.normalizeColor(jTag.optString("color"))));
                    }
                    if (!jTag.optString("bg_color").equalsIgnoreCase("")) {
                        String bg = PriceFormatter.normalizeColor(jTag.optString("bg_color"));
                        int colorInt = Color.parseColor(bg);
                        int colorInt2 = Color.parseColor(bg);
                        GradientDrawable tagBackground = new GradientDrawable();
                        tagBackground.setShape(GradientDrawable.RECTANGLE);
                        // All four corners get a 10 px radius. A parsed color of 0, as from
                        // "#00000000", skips setColor.
                        tagBackground.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
                        if (colorInt != 0) tagBackground.setColor(colorInt);
                        holder.bottomTagLayout.setBackground(tagBackground);
                    }
                    if (!jTag.optString("icon").equalsIgnoreCase("")) {
                        holder.bottomTagIconView.setVisibility(View.VISIBLE);
                        // Loaded through loadImage, so the icon is requested at 55 × 55.
                        loadImage(holder.bottomTagIconView, jTag.optString("icon"));
                    } else {
                        holder.bottomTagIconView.setVisibility(View.GONE);
                    }
                    holder.bottomTagLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomTagLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            holder.bottomTagLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Preferences file "configureView", whose "URL" key selects the SOAP endpoint.
     */
    public final SharedPreferences configPrefs;
    /**
     * Preferences file "customerData", holding SESSION_ID and isLoggedIn.
     */
    public SharedPreferences customerPrefs;
    public final Context context;
    public final String baseUrl;
    public Boolean loggedIn;
    public final int screenWidth;
    /**
     * 0 or 1, as set by the constructor. It selects both the inflated layout and the image sizing
     * in the holder.
     */
    public int viewType;
    public final CartItemChangeListener callback;
    public boolean showSalesBadge = false;
    /**
     * The constructor replaces this default. It colors the sale badge and tints the liked icon.
     */
    public String highlightColor = "#000000";


    /**
     * Splits the wishlist tag on "_", so "42_19.99_Shirt_true" gives id "42", price "19.99", name
     * "Shirt" and discounted true. The price goes through PriceFormatter.toNumberString, and
     * Boolean.parseBoolean yields true only for "true", ignoring case. A logged-in customer gets a
     * progress dialog and an addToWishlist request; others get a dialog with an OK button.
     */
    public final View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            String tag = (String) view.getTag();
            String[] tagParts = tag.split("_");
            final String productId = tagParts[0];

            selectedPrice = PriceFormatter.toNumberString(tagParts[1]);
            selectedProductId = productId;

            discounted = Boolean.parseBoolean(tagParts[3]);
            selectedProductName = tagParts[2];

            if (loggedIn) {
                // Stored in the static field so onDestroy can dismiss it. Touches outside the
                // dialog do not close it.
                progressDialog = ProgressDialog.show(context, context.getResources().getString(R.string.please_wait), context.getResources().getString(R.string.processing_request_response), true);
                progressDialog.setCanceledOnTouchOutside(false);
                ((AppCompatActivity) context).getLifecycle().addObserver(ProductAdapter.this);

                // Only product_id is sent; the other selected values stay in the static fields.
                JSONObject requestJson = new JSONObject();
                try {
                    requestJson.put("product_id", productId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new ApiRequestTask(context).execute(new String[]{"addToWishlist", requestJson.toString()});

                return;
            }
            // Reached when the customer is not logged in; no request is sent.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alertDialog);
            builder.setNegativeButton(context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

            // The message resource is rendered as HTML before it is shown.
            Spanned message = Html.fromHtml(context.getResources().getString(R.string.wishlist_msg));

            builder.setMessage(message);
            builder.show();
        }
    };

}
