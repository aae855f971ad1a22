/*
 * Binds product items to RecyclerView grid cells and sizes those cells from the screen width.
 * onCreateViewHolder turns columnCount into spanCount, and in layout 1 into itemImageSize, before
 * it builds the holder. The holder's constructor and onBindViewHolder read those fields to size
 * the images. Each bind fills in the name, price, discount badge, stock, rating and like state,
 * and writes position-based tags onto the views that carry click listeners. SessionRequestTask is
 * a nested background SOAP call: it makes sure a session id is stored, sends JSON attributes with
 * session and device data, and after a server fault starts one retry.
 */
package app.ui;

import quateren.opencart.doduae.session_id.CreateSessionId;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import config.AppConfig;
import device.DeviceIdProvider;
import util.PriceFormatter;
import app.ui.ImageLoader;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.SplashScreen;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.CustomRatingView;
import util.DisplayUtils;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.transport.HttpTransportSE;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Static, so one dialog is shared by every adapter instance; the session task dismisses it
     * when it posts a result.
     */
    public static ProgressDialog progressDialog;
    public final List<ProductItem> items;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Placeholder written into the like tag when a product has no name, so the tag's name field is
     * not empty.
     */
    public final String defaultProductName = "name_not_avialble";
    /**
     * Side in pixels of the square product image in layout 1: the cell width minus the item_offset
     * dimension, set in onCreateViewHolder.
     */
    public int itemImageSize;
    /**
     * Serves as the view type for every row; onCreateViewHolder, the holder constructor and
     * onBindViewHolder handle the values 3 and 1.
     */
    public int layoutMode;
    /**
     * Points at the configureView preferences after construction, but
     * SessionRequestTask.onPreExecute repoints it at customerData, where SESSION_ID is kept.
     */
    public SharedPreferences prefs;
    /**
     * Number of cells per row used in the size math; it starts at 1 and is derived from
     * columnCount in onCreateViewHolder.
     */
    public int spanCount = 1;
    public int columnCount = 1;
    public final int screenWidth;
    /**
     * Pixels taken off the screen width before it is divided among the cells in layout 3.
     */
    public final int itemOffset = 110;
    public final DoduaeApplication application;

    /**
     * Looks up the cell's views and sizes the image area from the adapter's layoutMode, spanCount
     * and itemImageSize, so those must be set before construction.
     */
    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView nameView;
        public final TextView oldPriceView;
        public final ImageView likeImageView;
        public final LinearLayout likeLayout;
        public final CustomRatingView ratingView;
        public final TextView priceView;
        public final View addToCartView;
        public final TextView outOfStockView;
        public final TextView saleView;

        public ProductViewHolder(final View view) {
            super(view);
            this.nameView = view.findViewById(R.id.productName);
            RelativeLayout productImageLayout = view.findViewById(R.id.productImageLayout);
            this.imageView = view.findViewById(R.id.productImage);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) productImageLayout.getLayoutParams();
            // Layout 3 example: a 1080 px screen with spanCount 2 gives an image area 485 px wide
            // ((1080 - 110) / 2) and an image of 485 by 540.
            if (ProductGridAdapter.this.layoutMode == 3) {
                layoutParams.width = (ProductGridAdapter.this.screenWidth - ProductGridAdapter.this.itemOffset) / ProductGridAdapter.this.spanCount;
                this.imageView.setLayoutParams(new RelativeLayout.LayoutParams((ProductGridAdapter.this.screenWidth - ProductGridAdapter.this.itemOffset) / ProductGridAdapter.this.spanCount, ProductGridAdapter.this.screenWidth / ProductGridAdapter.this.spanCount));
            } else if (ProductGridAdapter.this.layoutMode == 1)
                this.imageView.setLayoutParams(new RelativeLayout.LayoutParams(ProductGridAdapter.this.itemImageSize, ProductGridAdapter.this.itemImageSize));
            // In layout 1 the wrapper gets its own parameters back unchanged; only the image is
            // given the square itemImageSize.
            productImageLayout.setLayoutParams(layoutParams);
            RelativeLayout removeFromWishlistButton = view.findViewById(R.id.removeFromWishlist);
            RelativeLayout outOfStockHeadLayout = view.findViewById(R.id.soldout_layout);
            TextView alomostGoneTagHeadView = view.findViewById(R.id.almostgone_tag);
            this.priceView = view.findViewById(R.id.newPrice);
            TextView qtyView = view.findViewById(R.id.qty);
            TextView outOfStockHeadView = view.findViewById(R.id.soldOut_tag);
            this.oldPriceView = view.findViewById(R.id.price);
            // The old price starts hidden; binding shows it only when a special price is present.
            this.oldPriceView.setVisibility(View.GONE);
            TextView sellerView = view.findViewById(R.id.sellerStringTV);
            this.addToCartView = view.findViewById(R.id.addToCart);
            ImageView wishlistView = view.findViewById(R.id.wishlist);
            this.outOfStockView = view.findViewById(R.id.outOfStock);
            this.saleView = view.findViewById(R.id.sale);
            TextView modelView = view.findViewById(R.id.model);
            this.likeImageView = view.findViewById(R.id.like_image);
            this.likeLayout = view.findViewById(R.id.like_layout);
            this.ratingView = view.findViewById(R.id.ratingBar);
        }
    }

    /**
     * Runs one SOAP call off the main thread. Execute it with a method name and a JSON attributes
     * string; the result is the server's JSON text, or "no" on any failure.
     */
    public final class SessionRequestTask extends AsyncTask<String, String, Object> {
        public String url;
        public SharedPreferences configPrefs;
        private boolean retried;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Repoints the adapter's shared prefs to customerData, which doInBackground reads for
            // SESSION_ID; onPreExecute runs before doInBackground, so the order holds.
            ProductGridAdapter.this.prefs = ProductGridAdapter.this.context.getSharedPreferences("customerData", Context.MODE_PRIVATE);

            configPrefs = ProductGridAdapter.this.context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
            // Captured once here; doInBackground falls back to this copy when the stored URL reads
            // empty at call time.
            url = configPrefs.getString("URL", "");
        }

        @Override
        public final Object doInBackground(String... par) {
            String urlS = "https://app.store.example/m78692/appserver.php";
            try {
                // Precondition: par holds at least two strings. Fewer strings, or attributes that
                // are not valid JSON, throw inside this try and end in "no".
                String method_name = par[0], attributes = par[1];
                HttpTransportSE androidHttpTransport;
                if (!configPrefs.getString("URL", "").equalsIgnoreCase("")) {
                    androidHttpTransport = new HttpTransportSE(configPrefs.getString("URL", ""), 0);
                    androidHttpTransport.debug = true;
                    androidHttpTransport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                    configPrefs.getString("URL", "");
                } else {
                    androidHttpTransport = new HttpTransportSE(url, 0);
                    androidHttpTransport.debug = true;
                    androidHttpTransport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                }
                // When the session marker is missing or was reset, a fresh id is fetched over the
                // same transport, set on SessionManager and committed synchronously before the
                // attributes below read it back.
                if (ProductGridAdapter.this.prefs.getString("SESSION_ID", "Session-Not-Loggin").equalsIgnoreCase("Session-Not-Loggin")) {
                    prefsEditor = ProductGridAdapter.this.prefs.edit();
                    String sessionId = new CreateSessionId(context).getSessionId(androidHttpTransport);
                    SessionManager.getInstance().setSessionId(sessionId);
                    prefsEditor.putString("SESSION_ID", sessionId);
                    prefsEditor.commit();
                }

                SoapObject soapCall = new SoapObject("urn:doduae", method_name);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);

                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
                envelope.bodyOut = soapCall;

                JSONObject jsonObject = new JSONObject(attributes);
                // Example: attributes {"product_id":5} gain session_id, app_version, platform
                // "android" and ucid, and the whole object travels as one string.
                jsonObject.put("session_id", ProductGridAdapter.this.prefs.getString("SESSION_ID", "Session-Not-Loggin"));
                String getDeviceVersion = Build.MODEL,
                        getBoardValue = Build.MANUFACTURER;


                jsonObject.put("app_version", "1.08.25");
                jsonObject.put("platform", "android");
                jsonObject.put("ucid", DeviceIdProvider.getInstance(context).getDeviceId());
                attributes = jsonObject.toString();

                // The enriched JSON goes as a single string property named attributes on the SOAP
                // request.
                PropertyInfo pi = new PropertyInfo();
                pi.setName("attributes");
                pi.value = attributes;
                pi.type = attributes.getClass();
                soapCall.addProperty(pi);

                try {
                    androidHttpTransport.call("urn:doduae", envelope);
                } catch (IOException exception) {
                    exception.toString();
                    // Use the https endpoint for the next request
                    configPrefs.edit().putString("URL", urlS).commit();
                    // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so
                    // this path posts no result.
                    this.cancel(true);
                    exception.printStackTrace();
                    return "no";
                }
                // The reply is parsed as JSON; a reply that is not JSON throws a JSONException,
                // which is caught below and gives "no".
                String resultString = envelope.getResponse().toString();
                JSONObject json = new JSONObject(resultString);
                json.toString(4);
                // Any reply without a fault key counts as success and is returned re-serialized.
                if (!json.has("fault")) return json.toString();
                // The server reported a fault: reset the stored session and retry
                prefsEditor = ProductGridAdapter.this.prefs.edit();
                prefsEditor.putString("SESSION_ID", "Session-Not-Loggin");
                prefsEditor.apply();
                // The retry reuses the already enriched attributes. Because the marker was just
                // reset, the new task first requests a fresh session id. A fault starts one
                // further task, and a fault in that retried task starts none.
                this.cancel(true);
                if (!retried) {
                    SessionRequestTask retryTask = new SessionRequestTask();
                    retryTask.retried = true;
                    retryTask.execute(method_name, attributes);
                }
                return "no";
            } catch (Exception e) {
                e.toString();
            }
            return "no";
        }


        @Override
        public final void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Dismisses the shared static dialog, whichever adapter showed it.
            if (progressDialog != null) progressDialog.dismiss();
            o.toString();

            // ConnectionResponse only parses the text; "no" fails to parse, and its JSONException
            // is logged.
            ConnectionResponse(o.toString());
        }

    }

    public void ConnectionResponse(String result) {
        try {
            JSONObject json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures the display width once; screenWidth is final and stays at that value for the
     * adapter's life.
     */
    public ProductGridAdapter(Context context, ArrayList<ProductItem> items, DoduaeApplication application, int columnCount) {
        super();
        this.items = items;
        this.context = context;
        this.columnCount = columnCount;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.screenWidth = DisplayUtils.getDisplaySize(display).x;
        prefs = context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
        this.application = application;
        if (this.layoutMode == 3)
            this.layoutMode = 3;
        else if (this.layoutMode == 1)
            this.layoutMode = 1;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        final ProductItem productItem = items.get(position);
        final String price;
        // ImageLoader keeps a static context, which is refreshed on every bind before any load
        // call.
        ImageLoader.context = context;
        if (layoutMode == 3) {
            // saleColor and priceColor hold color strings. A non-empty value that Color.parseColor
            // cannot read throws IllegalArgumentException during the bind.
            if (!productItem.saleColor.equalsIgnoreCase("")) {
                productViewHolder.saleView.setBackgroundColor(Color.parseColor(productItem.saleColor));
            }
            // Spaces in the image URL are encoded, so "a b.jpg" becomes "a%20b.jpg"; an empty URL
            // loads a placeholder at the same size.
            if (!items.get(position).imgUrl.equalsIgnoreCase("")) {

                ImageLoader.loadImage(productViewHolder.imageView, items.get(position).imgUrl.replace(" ", "%20"), (screenWidth - itemOffset) / spanCount, screenWidth / spanCount);
            } else
                ImageLoader.loadPlaceholder(productViewHolder.imageView, (screenWidth - itemOffset) / spanCount, screenWidth / spanCount);
        } else if (layoutMode == 1) {
            // Layout 1 holders are marked not recyclable, so each bound row keeps its own holder.
            productViewHolder.setIsRecyclable(false);
            if (!items.get(position).imgUrl.equalsIgnoreCase(""))
                ImageLoader.loadImage(productViewHolder.imageView, items.get(position).imgUrl.replace(" ", "%20"), itemImageSize, itemImageSize);
            else ImageLoader.loadPlaceholder(productViewHolder.imageView, itemImageSize, itemImageSize);
        }

        productViewHolder.nameView.setContentDescription(productItem.productName);
        productViewHolder.imageView.setContentDescription(productItem.productName);
        // An empty name hides the name view; the like tag later uses defaultProductName in its
        // place.
        if (productItem.productName.equalsIgnoreCase("")) {
            productViewHolder.nameView.setVisibility(View.GONE);
        } else {
            productViewHolder.nameView.setText(Html.fromHtml(productItem.productName));
            productViewHolder.nameView.setVisibility(View.VISIBLE);
            productViewHolder.nameView.setClickable(true);
            productViewHolder.nameView.setTag(position + "/" + 1);
        }
        final int priceColor;
        if (!productItem.priceColor.equalsIgnoreCase("")) {
            priceColor = Color.parseColor(productItem.priceColor);
        } else {
            priceColor = ContextCompat.getColor(context, R.color.black);

        }

        productViewHolder.priceView.setTextColor(priceColor);
        productViewHolder.priceView.setVisibility(View.VISIBLE);
        // "false" or empty means the value is absent. Three outcomes: regularPrice alone as the price; no
        // price at all (price ""); or specialPrice as the price with regularPrice struck through beside it.
        if (productItem.specialPrice.equalsIgnoreCase("false") || productItem.specialPrice.equalsIgnoreCase("")) {
            // Only the literal "false" counts as no regular price here; an empty regularPrice
            // still reaches formatPrice.
            if (!productItem.regularPrice.equalsIgnoreCase("false")) {
                productViewHolder.priceView.setText(PriceFormatter.formatPrice(productItem.regularPrice));
                productViewHolder.priceView.setTextColor(context.getResources().getColor(R.color.text_color_black));
                productViewHolder.oldPriceView.setVisibility(View.INVISIBLE);
                productViewHolder.saleView.setVisibility(View.GONE);
                price = productItem.regularPrice;
            } else {
                productViewHolder.priceView.setVisibility(View.GONE);
                productViewHolder.oldPriceView.setVisibility(View.GONE);
                productViewHolder.saleView.setVisibility(View.GONE);
                price = "";
            }
        } else {
            // Three pixel sizes read from dimensions are passed with specialPrice to
            // PriceFormatter, which builds the styled price text.
            int priceTextSize, decimalPrecisionTextSize, nonDecimalPrecisionTextSize;
            nonDecimalPrecisionTextSize = context.getResources().getDimensionPixelSize(R.dimen.digit_size);
            priceTextSize = context.getResources().getDimensionPixelSize(R.dimen.non_digit_size);
            decimalPrecisionTextSize = context.getResources().getDimensionPixelSize(R.dimen.decimal_size);

            productViewHolder.priceView.setText(PriceFormatter.formatPrice(nonDecimalPrecisionTextSize, priceTextSize, decimalPrecisionTextSize, productItem.specialPrice));
            productViewHolder.priceView.setTextColor(context.getResources().getColor(R.color.price_color_new));
            // The regular price is shown as raw text, not passed through PriceFormatter, and is
            // struck through.
            productViewHolder.oldPriceView.setText(productItem.regularPrice);
            productViewHolder.oldPriceView.setTypeface(Typeface.DEFAULT);
            // The paint flags are copied from priceView, and the strike-through flag is added to
            // them.
            productViewHolder.oldPriceView.setPaintFlags(productViewHolder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            productViewHolder.oldPriceView.setVisibility(View.VISIBLE);
            // The price recorded for the like tag is the special price whenever one exists.
            price = productItem.specialPrice;
        }
        // discountLabel is the badge label; empty or "false" hides the badge.
        if (productItem.discountLabel.equalsIgnoreCase("") || productItem.discountLabel.equalsIgnoreCase("false")) {

            // This check runs after the price branches, so it sets the badge's final visibility.
            productViewHolder.saleView.setVisibility(View.GONE);
        } else {
            productViewHolder.saleView.setVisibility(View.VISIBLE);

            GradientDrawable shape = new GradientDrawable();
            GradientDrawable shape2 = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(Color.parseColor(AppConfig.primaryColor));
            shape.setStroke(0, Color.YELLOW);
            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // the top corners stay square and the bottom ones round by 50 px.
            float radii[] = new float[8];
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            radii[4] = 50;
            radii[5] = 50;
            radii[6] = 50;
            radii[7] = 50;
            shape.setCornerRadii(radii);


            shape2.setShape(GradientDrawable.RECTANGLE);
            shape2.setCornerRadius(10);
            shape2.setColor(Color.BLACK);
            // A translucent black shape with slightly smaller bottom radii (45) sits under the
            // colored one.
            shape2.setAlpha(60);
            shape2.setGradientType(GradientDrawable.RECTANGLE);
            shape2.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            float radii2[] = new float[8];
            radii2[0] = 0;
            radii2[1] = 0;
            radii2[2] = 0;
            radii2[3] = 0;
            radii2[4] = 45;
            radii2[5] = 45;
            radii2[6] = 45;
            radii2[7] = 45;
            shape2.setCornerRadii(radii2);

            shape2.setGradientCenter(.5f, 2f);
            // shape2 is drawn first and shape on top; an inset of 0 makes the top layer cover the
            // full bounds.
            Drawable layer[] = {shape2, shape};
            LayerDrawable ld = new LayerDrawable(layer);
            ld.setLayerInset(1, 0, 0, 0, 0);
            productViewHolder.saleView.setBackground(ld);
            // The margin and padding values are raw pixels, not scaled by density.
            ViewGroup.MarginLayoutParams saleViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            saleViewLayoutParams.setMargins(8, 0, 0, 0);
            productViewHolder.saleView.setLayoutParams(saleViewLayoutParams);
            productViewHolder.saleView.setPadding(20, 8, 20, 13);
            productViewHolder.saleView.setSingleLine(true);

            // setSingleLine turns the "\n" into a space, so the badge reads as one line, for
            // example "20% off" when discountLabel is "20%".
            productViewHolder.saleView.setText(productItem.discountLabel + "\n" + context.getResources().getString(R.string.off));
        }


        // A new listener holding this adapter is attached on every bind.
        productViewHolder.imageView.setOnClickListener(new ProductItemClickListener(this));
        productViewHolder.imageView.setBackgroundResource(android.R.color.white);

        // Tag format is "position/flag": flag 1 when hasOption is "false", else 0. The name, cart
        // and image views carry the same tag for their click listeners to parse.
        productViewHolder.nameView.setTag((("false".equalsIgnoreCase(productItem.hasOption)) ? position + "/" + 1 : position + "/" + 0));
        productViewHolder.addToCartView.setTag((("false".equalsIgnoreCase(productItem.hasOption)) ? position + "/" + 1 : position + "/" + 0));
        productViewHolder.imageView.setTag((("false".equalsIgnoreCase(productItem.hasOption)) ? position + "/" + 1 : position + "/" + 0));
        // The out-of-stock label shows only when inStock is "false".
        int visibility = ("false".equalsIgnoreCase(productItem.inStock)) ? View.VISIBLE : View.GONE;
        productViewHolder.outOfStockView.setVisibility(visibility);

        productViewHolder.nameView.setOnClickListener(new ProductClickListener(this));
        // rating is the star rating. "null", "", "0" and "false" hide it as INVISIBLE, so the
        // space is kept and cell heights stay aligned. A value that fails to parse is logged, and
        // the view keeps its current state.
        if (productItem.rating.equalsIgnoreCase("null") ||
                productItem.rating.equalsIgnoreCase("") ||
                productItem.rating.equalsIgnoreCase("0") ||
                productItem.rating.equalsIgnoreCase("false")) {

            productViewHolder.ratingView.setVisibility(View.INVISIBLE);

        } else {
            try {
                // The text passes through PriceFormatter.toNumberString before parseFloat, so a
                // result of "4.5" sets a rating of 4.5.
                productViewHolder.ratingView.setRating(Float.parseFloat(PriceFormatter.toNumberString(productItem.rating)));

                productViewHolder.ratingView.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        final int wishListVisibility = (productItem.productName.equalsIgnoreCase("")) ? View.GONE : View.VISIBLE;
        // Like tag format: productId/nextLikeState/position/price/name
        if (String.valueOf(productItem.liked).equals("true")) {
            productViewHolder.likeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_filled));
            productViewHolder.likeImageView.setColorFilter(Color.parseColor(AppConfig.primaryColor));
            productViewHolder.likeImageView.setTag(productItem.productId + "/" + "false" + "/" + position + "/" + price + "/" + (
                    productItem.productName.equalsIgnoreCase("") ? defaultProductName :
                            productItem.productName));
        } else {
            productViewHolder.likeImageView.setImageDrawable(context.getResources().getDrawable((R.drawable.ic_add_like)));
            productViewHolder.likeImageView.setColorFilter(context.getResources().getColor(R.color.gray));
            productViewHolder.likeImageView.setTag(productItem.productId + "/" + "true" + "/" + position + "/" + price + "/" + (
                    productItem.productName.equalsIgnoreCase("") ? defaultProductName :
                            productItem.productName));
        }
        // Unlike the other listeners, the like listener also receives the holder.
        LikeClickListener likeClickListner = new LikeClickListener(this, productViewHolder);
        productViewHolder.likeLayout.setOnClickListener(likeClickListner);
        productViewHolder.addToCartView.setOnClickListener(new AddToCartClickListener(this));


    }

    @Override
    public final int getItemViewType(int position) {
        return layoutMode;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Layout 3 clamps columnCount to 1..4, so 6 becomes 4; a columnCount of 0 leaves spanCount
        // at its last value and keeps the layout's own width.
        if (viewType == 3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_page_gridview_layout, parent, false);
            String.valueOf(columnCount);
            if (columnCount != 0) {
                if (columnCount < 1) {
                    spanCount = 1;
                } else if (columnCount > 4) {
                    spanCount = 4;
                } else {
                    spanCount = columnCount;
                }
                String.valueOf(spanCount);
                itemView.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - itemOffset) / spanCount, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_page_gridview_layout, parent, false);
            String.valueOf(columnCount);
            // Layout 1 clamps columnCount to 2..3, so 1 becomes 2; a columnCount of 0 leaves
            // spanCount unchanged.
            if (columnCount != 0) {
                if (columnCount < 2) {
                    spanCount = 2;
                } else if (columnCount > 3) {
                    spanCount = 3;
                } else {
                    spanCount = columnCount;
                }
            }
            // Example: a parent measured at 1080 px with spanCount 3 gives a 360 px cell, and
            // itemImageSize is 360 minus the item_offset dimension. A parent not yet measured
            // reports a width of 0.
            itemView.getLayoutParams().width = parent.getMeasuredWidth() / spanCount;
            itemImageSize = (int) (itemView.getLayoutParams().width - (context.getResources()
                    .getDimension(R.dimen.item_offset)));
            itemView.getLayoutParams().height = parent.getMeasuredWidth() / spanCount;
            int height = itemView.getLayoutParams().height;
            // The computed width and height serve only to derive itemImageSize; the cell then gets
            // full-width, wrap-content parameters.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The holder is built after spanCount and itemImageSize are set, because its constructor
        // reads them.
        return new ProductViewHolder(itemView);
    }


    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(final int position) {
        // Item ids are positions, so an item's id changes when the list shifts.
        return position;
    }
}
