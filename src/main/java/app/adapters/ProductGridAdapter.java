/*
 * Binds a list of ProductItem rows into grid or list cards and sends wishlist and SOAP requests on
 * their behalf. The constructor captures screen width, the server URL and login state from shared
 * preferences. onCreateViewHolder and ProductViewHolder size each card from the adapter's viewType
 * field. onBindViewHolder fills the price, stock, sale, rating and like views, and tags views with
 * strings that click handlers later split. The wishlist listener starts an ApiRequestTask, or
 * shows a message when logged out. ServerRequestTask makes a SOAP call that creates a session on
 * demand, retries once on a fault and stores the parsed reply in the shared response field.
 */
package app.adapters;

import quateren.opencart.doduae.session_id.CreateSessionId;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.cart2.FlashProductOptionsSheet;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;
import app.ui.ProductItem;
import app.ui.SessionManager;

import util.DisplayUtils;
import util.PriceFormatter;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import app.ui.ImageLoader;
import org.ksoap2.transport.HttpTransportSE;
import device.DeviceIdProvider;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.SplashScreen;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.CustomRatingView;
import config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductGridAdapter extends RecyclerView.Adapter {
    /**
     * Static, so one value is shared by every adapter and listener; each bind with prices and each
     * wishlist click overwrites it, and the last write wins.
     */
    public static boolean priceVisible = true;
    public final List<ProductItem> products;
    /**
     * soapResult and response are written by ServerRequestTask.soapCall on its background thread;
     * response holds the last reply parsed as JSON.
     */
    public Object soapResult;
    public final Context context;
    /**
     * getItemViewType returns it for every position, and ProductViewHolder's constructor reads it
     * too; 0 and 1 select the two card sizes, and holders already built keep the size they were
     * made with.
     */
    public int viewType;
    public JSONObject response;
    public final int screenWidth;
    public final String themeColor, unavailableText = "name_not_avialble";
    public final SharedPreferences configPrefs;
    /**
     * Read once in the constructor from customerData; the wishlist listener branches on this
     * cached value.
     */
    public Boolean loggedIn;
    public SharedPreferences customerPrefs;
    public SharedPreferences.Editor sessionEditor;
    /**
     * URL from configureView captured at construction, or empty if none was saved;
     * ServerRequestTask falls back to it when the stored URL is empty.
     */
    public final String serverUrl;
    public boolean showWishlistButton = false;
    public final DoduaeApplication application;

    /**
     * The context must be an AppCompatActivity, since its window manager supplies the display
     * width; the products list reference is kept as given.
     */
    public ProductGridAdapter(Context context, ArrayList<ProductItem> products, String theme, boolean showWishlistButton,
            DoduaeApplication application)
    {
        this.products = products;
        this.context = context;
        this.themeColor = theme;
        this.showWishlistButton = showWishlistButton;
        this.application = application;

        Display display = ((AppCompatActivity) this.context).getWindowManager()
                .getDefaultDisplay();

        // Width in pixels of the default display; every card and image size below is derived from
        // it.
        this.screenWidth = DisplayUtils.getDisplaySize(display).x;

        configPrefs = context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
        serverUrl = configPrefs.getString("URL", "");

        context.getSharedPreferences("categoryView", Context.MODE_PRIVATE);
        customerPrefs = context.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        // Defaults to false when the key was never written.
        loggedIn = customerPrefs.getBoolean("isLoggedIn", false);
    }

    @Override
    public long getItemId(int position) {
        // Product ids must be decimal strings that fit a long; a non-numeric id throws
        // NumberFormatException here.
        return Long.parseLong(this.products.get(position).productId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_grid_view, parent, false);

        // Only viewType 0 fixes the card width; a 1080 px screen gives (1080 - 80) / 2.2 = 454 px,
        // with the height wrapping content. Other types keep the layout's own params.
        if (viewType == 0) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    (int) ((this.screenWidth - 80) / 2.2), ViewGroup.LayoutParams.WRAP_CONTENT);

            v.setLayoutParams(relativeParams);
        }
        return new ProductViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so all holders share the adapter-wide viewType.
        return this.viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ProductViewHolder holder = (ProductViewHolder) viewHolder;
        final ProductItem product = this.products.get(position);

        // ImageLoader keeps its context in a static field, so the field is set before each load.
        ImageLoader.context = this.context;

        if (this.viewType == 0) {
            // An empty image URL loads a placeholder; for type 0 on a 1080 px screen that is 400 x
            // 432 px, while a real image gets 454 x 490 px.
            if (this.products.get(position).imgUrl.equalsIgnoreCase("")) {
                ImageLoader.loadPlaceholder(holder.productImage, (int) ((this.screenWidth - 80) / 2.5),
                        (int) ((this.screenWidth) / 2.5));

            } else {
                // Spaces are percent-encoded so the URL can be requested; other characters pass
                // through unchanged.
                String url = this.products.get(position).imgUrl.replace(" ", "%20");

                ImageLoader.loadImage(holder.productImage, url, (int) ((this.screenWidth - 80) / 2.2),
                        (int) (this.screenWidth / 2.2));
            }
        } else {
            // For other view types the placeholder is a screenWidth / 2.5 square and a real image
            // a screenWidth / 2.3 square, 469 px on a 1080 px screen.
            if (this.products.get(position).imgUrl.equalsIgnoreCase("")) {
                ImageLoader.loadPlaceholder(holder.productImage, (int) (this.screenWidth / 2.5), (int) (this.screenWidth / 2.5));
            } else {
                String url = this.products.get(position).imgUrl.replace(" ", "%20");

                ImageLoader.loadImage(holder.productImage, url, (int) (this.screenWidth / 2.3), (int) (this.screenWidth / 2.3));
            }
        }

        int hidePrice = 1;
        String hasOption = product.hasOption;

        // hidePrice is 0 only when hasOption is "1"; position 3 with options gives "3/0",
        // otherwise "3/1".
        if ("1".equalsIgnoreCase(hasOption)) {
            hidePrice = 0;
        }

        // Tag format: "<position>/<hidePrice>"
        final String category = position + "/" + hidePrice;

        // The same position tag goes on the image, name and add-to-cart views, so any of them can
        // be passed to showFlashOptions, which reads the position from the first part.
        holder.productImage.setTag(category);
        holder.productName.setTag(category);
        holder.addToCart.setTag(category);

        ItemClickForwarder onItemClick = new ItemClickForwarder(this);

        holder.productImage.setOnClickListener(onItemClick);
        holder.productImage.setBackgroundResource(android.R.color.white);

        // The name view is shown and made clickable only when showWishlistButton is set; otherwise
        // it is removed from the layout.
        if (this.showWishlistButton)
        {
            holder.productName.setVisibility(View.VISIBLE);
            holder.productName.setClickable(true);

        }
        else {
            holder.productName.setVisibility(View.GONE);
        }

        // Only the text "false", in any case, marks the item out of stock; any other value hides
        // the label.
        if ("false".equalsIgnoreCase(product.inStock)) {
            holder.outOfStock.setVisibility(View.VISIBLE);
        }
        else {
            holder.outOfStock.setVisibility(View.GONE);
        }

        holder.productName.setOnClickListener(new ButtonClickForwarder(this));

        // Description and name are parsed as HTML, so tags render as styling and entities are
        // decoded.
        Spanned description = Html.fromHtml(product.description);

        holder.shortDescription.setText(description);
        holder.productName.setText(Html.fromHtml(product.productName));

        String productID = product.productId, old_price = product.specialPrice, newPrice = product.regularPrice,
                productName = product.productName;

        // The last part is true when specialPrice is not "false"; for example
        // "42_19.99_Shoe_true". wishlistClickListener splits this on underscores.
        String wishlistTag = productID + "_" + old_price + "_" + productName + "_" + (!old_price.equalsIgnoreCase("false"));

        holder.wishlist.setTag(wishlistTag);
        holder.wishlist.setOnClickListener(this.wishlistClickListener);

        String saleHoursLeft = product.saleHoursLeft;

        // A non-empty value is shown with " HRS" appended, so "5" becomes "5 HRS"; an empty one
        // hides the whole countdown row.
        if (!saleHoursLeft.equals("")) {
            String text = saleHoursLeft.concat(" HRS");

            holder.endHours.setText(text);
            holder.salesEndHourLayout.setVisibility(View.VISIBLE);

        } else {
            holder.salesEndHourLayout.setVisibility(View.GONE);
        }

        String percentSoldText = product.percentSold;
        if (!percentSoldText.equalsIgnoreCase("")) {
            String soldLabel;
            // percentSold must be an integer string; other text throws NumberFormatException,
            // which this method does not catch.
            int percentSold = Integer.parseInt(percentSoldText);
            holder.percentProgressBar.setProgress(percentSold);
            soldLabel = percentSoldText.concat("% Sold");
            holder.percentSold.setText(soldLabel);

            int colorview;

            // At 90 percent or more, the bar and label share one fixed color; below that, the bar
            // gets another tint and the label uses the color_gray resource.
            if (Integer.parseInt(percentSoldText) >= 90) {
                holder.percentProgressBar.getProgressDrawable().setColorFilter(Color.parseColor("#B53A34"), android.graphics.PorterDuff.Mode.SRC_IN);
                colorview = Color.parseColor("#B53A34");
            } else {
                holder.percentProgressBar.getProgressDrawable().setColorFilter(Color.parseColor("#FF0B9311"), android.graphics.PorterDuff.Mode.SRC_IN);
                colorview = this.context.getResources().getColor(R.color.color_gray);
            }

            holder.percentSold.setTextColor(colorview);
            holder.percentProgressLayout.setVisibility(View.VISIBLE);

        } else {
            holder.percentProgressLayout.setVisibility(View.GONE);
        }

        String discountLabel = product.discountLabel;
        int brandCol;

        // Both "false" and the empty string mean there is no discount.
        if (!discountLabel.equalsIgnoreCase("false") && !discountLabel.equalsIgnoreCase("")) {
            holder.saleTag.setVisibility(View.VISIBLE);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);

            // themeColor must be a string Color.parseColor accepts, such as "#RRGGBB", or this
            // throws IllegalArgumentException.
            brandCol = Color.parseColor(this.themeColor);

            gradientDrawable.setColor(brandCol);
            gradientDrawable.setStroke(0, Color.YELLOW);

            float round = 50;

            // Radii run in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the two bottom corners are rounded, by 50 px.
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, round, round, round, round});

            GradientDrawable shadow = new GradientDrawable();

            float leftRadius = 45;
            shadow.setShape(GradientDrawable.RECTANGLE);
            shadow.setCornerRadius(10);
            shadow.setColor(Color.BLACK);
            shadow.setAlpha(60); // Set the alpha (transparency) value

            shadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            shadow.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

            shadow.setCornerRadii(new float[]{0, 0, 0, 0, leftRadius, leftRadius, leftRadius, leftRadius});

            shadow.setGradientCenter(0.5F, 2F);

            // The dark shadow layer sits under the theme-colored layer, and inset 0 makes both
            // cover the same bounds.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shadow, gradientDrawable});
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);

            holder.saleTag.setBackground(layerDrawable);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            param.setMargins(8, 0, 0, 0);
            holder.saleTag.setLayoutParams(param);
            holder.saleTag.setPadding(20, 8, 20, 13);
            holder.saleTag.setSingleLine(true);
            holder.saleTag.setGravity(Gravity.END);

            // The discount label and the localized "off" string are joined with a line break.
            holder.saleTag.setText(discountLabel + "\n" + this.context.getResources()
                    .getString(R.string.off));

        } else {
            holder.saleTag.setVisibility(View.GONE);
        }

        String quality = product.quantity;

        // When quantity is empty, this bind changes none of the add-to-cart, sold-out or
        // almost-gone views.
        if (!quality.equalsIgnoreCase("")) {

            int qty = 0;

            // Only digit-only text is parsed; anything else leaves qty at 0, which is treated as
            // sold out and disables add-to-cart.
            if (quality.matches("^[0-9]*$") && quality.length() > 0) {
                qty = Integer.parseInt(quality);
            }

            if (qty >= 1) {
                holder.addToCart.setEnabled(true);
                if (holder.soldOutLayout.getVisibility() == View.VISIBLE) {
                    holder.soldOutLayout.setVisibility(View.GONE);
                }
            } else {
                String text = this.context.getResources().getString(R.string.sold_out);

                holder.soldOutTag.setText(text);
                holder.soldOutLayout.setVisibility(View.VISIBLE);
                holder.addToCart.setEnabled(false);

            }

            // Stock from 1 to 5 shows the almost-gone tag; "3" shows it and "6" does not.
            if (qty > 0 && qty < 6) {
                holder.almostGoneTag.setVisibility(View.VISIBLE);

            } else {
                holder.almostGoneTag.setVisibility(View.GONE);
            }
        }

        int col, colDes;
        // A special price other than "false" is shown formatted in price_color_new, with the
        // regular price shown as given and struck through. Without one, the regular price alone is
        // shown formatted; if that is also "false", neither price shows.
        if (!old_price.equalsIgnoreCase("false")) {
            holder.newPrice.setText(PriceFormatter.formatPrice((old_price)));
            col = this.context.getResources().getColor(R.color.price_color_new);
            holder.newPrice.setTextColor(col);
            holder.newPrice.setVisibility(View.VISIBLE);
            holder.price.setText((newPrice));
            priceVisible = true;
            holder.price.setPaintFlags(holder.newPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price.setVisibility(View.VISIBLE);
        } else {
            if (!newPrice.equalsIgnoreCase("false")) {

                holder.newPrice.setText((PriceFormatter.formatPrice(newPrice)));
                colDes = this.context.getResources().getColor(R.color.text_color_black);
                holder.newPrice.setTextColor(colDes);
                holder.newPrice.setVisibility(View.VISIBLE);
                holder.price.setVisibility(View.GONE);
                priceVisible = false;

            } else {
                holder.newPrice.setVisibility(View.GONE);
                holder.price.setVisibility(View.GONE);
            }
        }

        String rate = product.rating;

        // Empty, "0" and "false" hide the stars with INVISIBLE, keeping their space; a value that
        // fails to parse is logged and leaves the visibility as it was.
        if (!rate.equalsIgnoreCase("") && !rate.equals("0") && !rate.equals("false")) {
            try {
                float ratingFloat = Float.parseFloat(rate);

                holder.ratingBar.setRating(ratingFloat);
                holder.ratingBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.ratingBar.setVisibility(View.INVISIBLE);
        }

        String like = String.valueOf(product.likes.equalsIgnoreCase("") ? product.likes : product.likes);

        holder.likes.setText(like);

        String likeTag;

        // The like tag carries the state a tap should move to: "false" when already liked, "true"
        // when not. Id 42, not liked, at position 3, with special price "false" and name "Shoe"
        // gives "42/true/3/false/Shoe"; an empty name is replaced by unavailableText.
        if (product.liked) {

            holder.likeImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_like_filled));
            holder.likeImage.setColorFilter(Color.parseColor(this.themeColor));
            likeTag = this.products.get(position).productId + "/false/" + position + "/" + old_price + "/" + (product.productName.equalsIgnoreCase("") ? this.unavailableText : product.productName);

        } else {

            holder.likeImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_add_like));
            holder.likeImage.setColorFilter(this.context.getResources().getColor(R.color.gray));

            likeTag = this.products.get(position).productId + "/true/" + position + "/" + old_price + "/" + (product.productName.equalsIgnoreCase("") ? this.unavailableText : product.productName);
        }

        holder.likeImage.setTag(likeTag);

        // The like listener gets the holder as well as the adapter; add-to-cart gets a forwarder
        // built over this adapter.
        LikeClickListener clickListener = new LikeClickListener(this, holder);

        holder.likeLayout.setOnClickListener(clickListener);
        holder.addToCart.setOnClickListener(new ViewClickForwarder(this));
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }

    public final View.OnClickListener wishlistClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag, productID, productName;

            tag = (String) v.getTag();

            // Tag format: "<productId>_<price>_<name>_<priceVisible>"
            String[] data = tag.split("_");

            // The first piece is the product id sent below. The flag comes from the last piece, so
            // it is found even when the name itself contains underscores.
            productID = data[0];
            productName = data[1];
            tag = data[2];
            priceVisible = Boolean.parseBoolean(data[data.length - 1]);

            PriceFormatter.toNumberString(productName);

            // Branches on the login state cached at construction.
            if (loggedIn) {

                // Kept as the loading dialog, which the screen's addToWishlistResponse closes.
                MainActivity2.loadingDialog = ProgressDialog.show(context,
                        context.getResources().getString(R.string.please_wait),
                        context.getResources().getString(R.string.processing_request_response), true);
                MainActivity2.loadingDialog.setCanceledOnTouchOutside(false);
                // Only product_id goes into the request; ApiRequestTask receives the method name
                // and this JSON text as its two arguments.
                JSONObject wishlistData = new JSONObject();

                try {
                    wishlistData.put("product_id", productID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                new ApiRequestTask(context).execute(new String[]{"addToWishlist", wishlistData.toString()});

            } else {

                // Logged-out users get the wishlist_msg HTML text in a dialog whose single OK
                // button only closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alertDialog);

                builder.setNegativeButton(context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });

                Spanned text = Html.fromHtml(context.getResources().getString(R.string.wishlist_msg));

                builder.setMessage(text);
                builder.show();

            }
        }
    };

    /**
     * Runs one SOAP method via execute(methodName, jsonAttributes). It reads and writes the
     * adapter's preferences and its soapResult and response fields, and yields the reply JSON text
     * or "no".
     */
    public final class ServerRequestTask extends AsyncTask<String, String, Object> {

        /**
         * Set only on the copy started after a fault, which stops a second retry.
         */
        private boolean isRetry;

        protected Object doInBackground(String... data) {
            String method, attributes;

            try {
                method = data[0];
                attributes = data[1];

                String URL;

                // A URL saved in configureView, including the one written after an IO failure in
                // soapCall, takes precedence over the serverUrl captured at construction.
                if (!configPrefs.getString("URL", "").equalsIgnoreCase("")) {

                    URL = configPrefs.getString("URL", "");

                    HttpTransportSE httpTransportSE = new HttpTransportSE(URL, 0);
                    httpTransportSE.debug = true;
                    httpTransportSE.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                    configPrefs.getString("URL", "");

                    return this.soapCall(method, attributes, httpTransportSE);

                } else {
                    HttpTransportSE httpTransportSE;

                    URL = serverUrl;
                    httpTransportSE = new HttpTransportSE(URL, 0);
                    httpTransportSE.debug = true;
                    httpTransportSE.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");

                    return this.soapCall(method, attributes, httpTransportSE);
                }

            } catch (Exception e) {
                e.toString();
            }

            // Any exception during setup ends the task with the same "no" that soapCall returns on
            // failure.
            return "no";
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                String errorCode = response.getString("error");

                errorCode.equalsIgnoreCase("0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The order matters: a session id is secured first, then added to the attributes, and only
         * then is the call made; every failure path returns "no".
         */
        private Object soapCall(String method, String attributes, HttpTransportSE httpTransportSE) {
            try {
                // The sentinel text means there is no session yet; a fresh id is fetched over the
                // same transport and stored in both SessionManager and customerData.
                if (customerPrefs.getString("SESSION_ID", "Session-Not-Loggin").equalsIgnoreCase("Session-Not-Loggin")) {
                    sessionEditor = customerPrefs.edit();
                    String sessionId = new CreateSessionId(context).getSessionId(httpTransportSE);
                    SessionManager.getInstance().setSessionId(sessionId);
                    sessionEditor.putString("SESSION_ID", sessionId);
                    sessionEditor.apply();
                }

                // A SOAP 1.1 request in the urn:doduae namespace whose operation is the method
                // name; its only parameter, attributes, is a JSON string.
                SoapObject request = new SoapObject("urn:doduae", method);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);

                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
                envelope.bodyOut = request;

                JSONObject params = new JSONObject(attributes);

                // apply updates the in-memory preferences at once, so the id stored above is read
                // back here. put replaces existing keys, so a retried request carries the new
                // session id.
                params.put("session_id", customerPrefs.getString("SESSION_ID", "Session-Not-Loggin"));

                String deviceModel = android.os.Build.MODEL;
                String deviceBrand = android.os.Build.MANUFACTURER;

                params.put("app_version", "1.08.25");
                params.put("platform", "android");
                // Each request also carries the platform, an app version string and the device id
                // from DeviceIdProvider.
                params.put("ucid", DeviceIdProvider.getInstance(context).getDeviceId());

                attributes = params.toString();

                params.toString();

                PropertyInfo attributesProperty = new PropertyInfo();

                attributesProperty.setName("attributes");
                attributesProperty.value = attributes;
                attributesProperty.type = attributes.getClass();

                request.addProperty(attributesProperty);

                try {
                    httpTransportSE.call("urn:doduae", envelope);
                } catch (IOException e) {
                    String.valueOf(e);

                    SharedPreferences.Editor edit;

                    // commit writes synchronously, so the next doInBackground reads this URL from
                    // configureView.
                    edit = configPrefs.edit();

                    // Use the https endpoint for the next attempt, never http
                    edit.putString("URL", "https://app.shop.example/m78692/appserver.php");

                    edit.commit();
                    // A cancelled AsyncTask gets onCancelled instead of onPostExecute.
                    this.cancel(true);
                    e.printStackTrace();
                    return "no";
                }

                soapResult = envelope.getResponse();

                // The reply must be JSON text; a parse failure falls to the outer catch and
                // returns "no".
                response = new JSONObject(soapResult.toString());
                response.toString(4);
                if (response.has("fault")) {
                    // Session rejected by the server: reset it and retry the request
                    sessionEditor = customerPrefs.edit();
                    sessionEditor.putString("SESSION_ID", "Session-Not-Loggin");
                    sessionEditor.apply();
                    this.cancel(true);
                    // The retry reuses the attributes already extended above, and its own soapCall
                    // replaces session_id with the new one. This task is cancelled, so its own
                    // onPostExecute does not run.
                    if (!isRetry) {
                        ServerRequestTask retry = new ServerRequestTask();
                        retry.isRetry = true;
                        retry.execute(method, attributes);
                    }
                    return "no";
                }
                // On success the reply JSON is returned as text, and the parsed object stays in
                // response.
                return response.toString();
            } catch (Exception e) {
                e.toString();
                return "no";
            }
        }
    }

    /**
     * v must carry the "<position>/<hidePrice>" tag from onBindViewHolder. Only the position is
     * used, to look up the product id, which must fit an int.
     */
    public void showFlashOptions(View v) {
        String[] tag = ((String) v.getTag()).split("/");


        int position = Integer.parseInt(tag[0]);

        FlashProductOptionsSheet bottomSheet = new FlashProductOptionsSheet(context);

        Bundle args = new Bundle();

        args.putInt("product_id", Integer.parseInt(products.get(position).productId));
        args.putInt("product_position", position);

        bottomSheet.setArguments(args);

        // context must be a FragmentActivity, since the sheet is shown through its support
        // fragment manager.
        bottomSheet.show(((FragmentActivity) context)
                .getSupportFragmentManager(), "flashProductOptions");
    }

    /**
     * Looks up every card view once. It reads the adapter's viewType and screenWidth, so the image
     * size is fixed when the holder is built.
     */
    public final class ProductViewHolder extends RecyclerView.ViewHolder {

        public final ImageView productImage;
        public final TextView productName;
        public final ImageView wishlist;
        public final TextView shortDescription;
        public final TextView newPrice;
        public final TextView price;
        public final View addToCart;
        public final LinearLayout salesEndHourLayout;
        public final LinearLayout percentProgressLayout;
        public final TextView outOfStock;
        public final TextView endHours;
        public final ProgressBar percentProgressBar;
        public final TextView percentSold;
        public final CustomRatingView ratingBar;
        public final TextView saleTag;
        public final TextView soldOutTag;
        public final RelativeLayout soldOutLayout;
        public final TextView almostGoneTag;
        public final ImageView likeImage;
        public final TextView likes;
        public final LinearLayout likeLayout;

        public ProductViewHolder(View v) {
            super(v);

            this.productName = v.findViewById(R.id.productName);
            this.shortDescription = v.findViewById(R.id.shortDescription);
            this.productImage = v.findViewById(R.id.productImage);

            ProgressBar pb = v.findViewById(R.id.progrestBarinImage);
            // Tints the image-loading spinner with AppConfig.themeColor.
            pb.getIndeterminateDrawable().setColorFilter(
                    Color.parseColor(AppConfig.themeColor), android.graphics.PorterDuff.Mode.MULTIPLY);

            this.salesEndHourLayout = v.findViewById(R.id.SalesEndHourLayout);
            RelativeLayout productImageLayout = v.findViewById(R.id.productImageLayout);
            this.percentProgressLayout = v.findViewById(R.id.PercenprogressBarLayout);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) productImageLayout.getLayoutParams();
            RelativeLayout.LayoutParams prodImgParam;

            // Type 1 makes the image box and the image a square half the screen wide, 540 px on a
            // 1080 px screen. Type 0 makes the box a screenWidth / 2.5 square (432 px) and the
            // image 466 x 490 px. Other types keep the layout's sizes.
            if (viewType == 1) {
                param.width = screenWidth / 2;
                param.height = screenWidth / 2;

                prodImgParam = new RelativeLayout.LayoutParams(param.width, param.height);
                productImage.setLayoutParams(prodImgParam);

            } else if (viewType == 0) {
                param.width = param.height = (int) (screenWidth / 2.5);
                prodImgParam = new RelativeLayout.LayoutParams((int) ((screenWidth - 100) / 2.1),
                        (int) (screenWidth / 2.2));
                productImage.setLayoutParams(prodImgParam);
            }

            this.newPrice = v.findViewById(R.id.newPrice);
            this.price = v.findViewById(R.id.price);
            // The struck-through price starts hidden; onBindViewHolder shows it only when a
            // special price exists.
            this.price.setVisibility(View.GONE);

            this.ratingBar = v.findViewById(R.id.ratingBar);
            TextView sellerStringTV = v.findViewById(R.id.sellerStringTV);
            this.addToCart = v.findViewById(R.id.addToCart);
            this.wishlist = v.findViewById(R.id.wishlist);
            this.outOfStock = v.findViewById(R.id.outOfStock);
            this.endHours = v.findViewById(R.id.Endhours);
            this.percentProgressBar = v.findViewById(R.id.PercentageProgressBar);
            this.percentSold = v.findViewById(R.id.percentSold);
            this.saleTag = v.findViewById(R.id.sale);
            this.soldOutTag = v.findViewById(R.id.soldOut_tag);
            this.soldOutLayout = v.findViewById(R.id.soldout_layout);
            this.almostGoneTag = v.findViewById(R.id.almostgone_tag);
            TextView modelTextView = v.findViewById(R.id.model);

            this.likeImage = v.findViewById(R.id.like_image);
            this.likes = v.findViewById(R.id.likes);
            this.likeLayout = v.findViewById(R.id.like_layout);
        }
    }
}
