/*
 * Binds ProductItem records into product grid cells and holds the network helpers those cells use.
 * onBindViewHolder fills a ProductViewHolder from one item and attaches click listeners, with
 * per-item data carried in string tags on the clicked views. The wishlist listener defined here
 * parses its tag and then either sends an addToWishlist request or shows a message dialog.
 * LoadProductsTask sends a SOAP call built from a method name and a JSON string, manages a stored
 * session id, and leaves the parsed reply in the adapter's result and response fields. The static
 * priceShown flag is shared by every instance.
 */
package app.adapters;

import quateren.opencart.doduae.session_id.CreateSessionId;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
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

import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.SplashScreen;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.CustomRatingView;

import org.json.JSONException;
import org.json.JSONObject;

import util.DisplayUtils;
import util.PriceFormatter;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import app.ui.ImageLoader;
import org.ksoap2.transport.HttpTransportSE;
import device.DeviceIdProvider;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;
import app.ui.ProductItem;
import app.ui.SessionManager;

/**
 * Binds each ProductItem into one grid cell.
 */
public  final class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final  List<ProductItem> products;
    public final DoduaeApplication app;
    public final String themeColor;
    public final SharedPreferences prefs;
    public SharedPreferences.Editor editor ;
    /**
     * Display width in pixels, read once at construction; image load sizes and cell sizes are
     * derived from it.
     */
    public final int screenWidth;
    /**
     * Read from customerData isLoggedIn at construction; the wishlist click branches on it.
     */
    public Boolean loggedIn ;
    public SharedPreferences customerPrefs ;
    /**
     * Raw reply of the last LoadProductsTask call, with response holding its parsed JSON; each
     * task run overwrites both.
     */
    public Object result;
    public JSONObject response;
    /**
     * Set to true by the constructor; it decides whether the name view is shown and clickable.
     */
    public boolean showSelectButton = false;
    /**
     * Static, so it is shared by every adapter: binding sets it true when a special price is shown
     * and false when only a regular price is, and a wishlist click sets it from that view's tag.
     */
    public static boolean priceShown = true;
    /**
     * Endpoint read from configureView URL at construction; the task uses it only when the stored
     * URL is empty at the time it runs.
     */
    public final String baseUrl ;
    public final String placeholderName ="name_not_avialble";

    /**
     * The context must be an AppCompatActivity, because the display size is read through its
     * window manager; a 1080-pixel-wide screen gives screenWidth 1080. The product list is held by
     * reference, not copied, so later changes to it appear after a notify call.
     */
    public  ProductAdapter(Context context, ArrayList<ProductItem> products, String themeColor, DoduaeApplication app) {
        this.products = products;
        this.context=context;
        this.themeColor = themeColor;
        showSelectButton = true;
        this.app = app;
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        Point size = DisplayUtils.getDisplaySize(display);
        screenWidth = size.x ;
        prefs  = context.getSharedPreferences( "configureView", Context.MODE_PRIVATE);
        baseUrl = prefs.getString("URL","");
        context.getSharedPreferences(
                "categoryView", Context.MODE_PRIVATE);

        customerPrefs = context.getSharedPreferences("customerData",
                Context.MODE_PRIVATE);
        loggedIn = customerPrefs.getBoolean("isLoggedIn", false);

    }

    /**
     * Every row uses one view type, so onCreateViewHolder always inflates the grid cell layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_grid_view, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Each optional view is set visible or hidden on every bind because holders are recycled,
        // and a branch that left a view alone would keep the state of the item bound before.
        // Images are requested at screenWidth/2.5, e.g. 432 pixels square on a 1080-pixel screen,
        // while the holder sizes the image view to screenWidth/2.
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        // ImageLoader keeps its context in a static field, so it is set before each load.
        ImageLoader.context = context;
            /*---------Set image of product------------*/
        if (!products.get(position).imgUrl.equalsIgnoreCase("")) {
            // Spaces in the URL become %20, so "a b.jpg" loads as "a%20b.jpg"; an empty URL loads
            // the placeholder at the same size.
            ImageLoader.loadImage(viewHolder.image, products.get(position).imgUrl.replace(" ", "%20"), (int) (screenWidth / 2.5), (int) (screenWidth / 2.5));
        } else {
            ImageLoader.loadPlaceholder(viewHolder.image, (int) (screenWidth / 2.5), (int) (screenWidth / 2.5));
        }
        /*--------Set tag for buttons-------------------*/
        if ("1".equalsIgnoreCase(products.get(position).hasOption)) {
            // Tags have the form "<position>/<flag>". The flag is "0" when hasOption is "1" and "1"
            // for anything else.
            viewHolder.image.setTag(position + "/" + "0");
            viewHolder.name.setTag(position + "/" + "0");
            viewHolder.addToCart.setTag(position + "/" + "0");
        } else {
            viewHolder.image.setTag(position + "/" + "1");
            viewHolder.name.setTag(position + "/" + "1");
            viewHolder.addToCart.setTag(position + "/" + "1");
        }

        // A new listener instance is made on every bind and given only this adapter, so the tags
        // set above are the per-item data these views carry.
        ProductImageClickListener productImageClickListener = new ProductImageClickListener(this);
        viewHolder.image.setOnClickListener(productImageClickListener);
        viewHolder.image.setBackgroundResource(android.R.color.white);

        if (showSelectButton) {
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.name.setClickable(true);
        } else {
            viewHolder.name.setVisibility(View.GONE);
        }
        // Only the string "false", in any case, shows the out-of-stock label; an empty or any
        // other value hides it.
        if ("false".equalsIgnoreCase(products.get(position).inStock)) {
            viewHolder.outOfStock.setVisibility(View.VISIBLE);
        } else {
            viewHolder.outOfStock.setVisibility(View.GONE);
        }

        viewHolder.name.setOnClickListener(new ProductTextClickListener(this));

        /*----------Product Description---------*/
        CharSequence description = Html.fromHtml(products.get(position).description);
        // Description and name can hold HTML markup or entities, which fromHtml renders as styled
        // text.
        viewHolder.description.setText(description);
        /*--------------------Product Name-------------*/
        CharSequence proName = Html.fromHtml(products.get(position).productName);
        viewHolder.name.setText(proName);


        /*---------price values------------*/
        String specialPrice = products.get(position).specialPrice;
        String regularPrice = products.get(position).regularPrice;

        /*-----------------Wishlist---------------------*/
        ImageView wishList = viewHolder.wishlist;
        // The wishlist tag has the form "productId_specialPrice_productName_priceShown", e.g.
        // "42_10.00_Mug_true". priceShown is read here, before the price section below updates it
        // for this item.
        String tag = products.get(position).productId + "_" + products.get(position).specialPrice+"_"+products.get(position).productName+"_"+priceShown;
        wishList.setTag(tag);
        wishList.setOnClickListener(wishlistClickListener);

        /*----------------------deal ends in hour------------*/
        String saleHoursLeft = products.get(position).saleHoursLeft;
        // A non-empty saleHoursLeft is shown with a suffix: "12" becomes "12 HRS".
        if(!saleHoursLeft.equals("")){
            String hrsVal = saleHoursLeft + " HRS";
            viewHolder.endHours.setText(hrsVal);
            viewHolder.salesEndLayout.setVisibility(View.VISIBLE);
        /*----------------Percentage Sold-------------------*/
        }else{
            viewHolder.salesEndLayout.setVisibility(View.GONE);
        }
        String percentSold = products.get(position).percentSold;
        // percentSold must be a whole-number string: "92" fills the bar to 92 and shows "92%
        // Sold", while a non-numeric value makes parseInt throw.
        if(!percentSold.equalsIgnoreCase("")) {
            viewHolder.percentBar.setProgress(Integer.parseInt(percentSold));


            String appendPercentSold = percentSold + "% Sold";
            viewHolder.percentSold.setText(appendPercentSold);
            viewHolder.percentLayout.setVisibility(View.VISIBLE);
            // At 90 or more, the bar and text take the first color; below 90, the bar takes the
            // second color and the text the gray resource.
            if(Integer.parseInt(percentSold) >= 90) {
                viewHolder.percentBar.getProgressDrawable().setColorFilter(Color.parseColor("#B53A34"), PorterDuff.Mode.SRC_IN);
                viewHolder.percentSold.setTextColor(Color.parseColor("#B53A34"));
            }else{
                viewHolder.percentBar.getProgressDrawable().setColorFilter(Color.parseColor("#FF0B9311"), PorterDuff.Mode.SRC_IN);
                viewHolder.percentSold.setTextColor(context.getResources().getColor(R.color.color_gray));

            }
        }else{
            viewHolder.percentLayout.setVisibility(View.GONE);
        }
        /* ---------------discount-------------------*/
        String sale = products.get(position).discountLabel;
        // A label is shown unless it is empty or "false", followed by a newline and the
        // R.string.off text. themeColor must be a string that Color.parseColor accepts, or it
        // throws.
        if (!sale.equalsIgnoreCase("false")&&!sale.equalsIgnoreCase("")) {
            viewHolder.saleTag.setVisibility(View.VISIBLE);
            GradientDrawable back = new GradientDrawable();
            back.setShape(GradientDrawable.RECTANGLE);
            back.setColor(Color.parseColor(themeColor));
            back.setStroke(0, Color.YELLOW);
            // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only
            // the two bottom corners are rounded: 50 here and 45 on the shadow.
            back.setCornerRadii(new float[]{0, 0, 0, 0, 50, 50, 50, 50});

            GradientDrawable shadow = new GradientDrawable();
            shadow.setShape(GradientDrawable.RECTANGLE);
            shadow.setCornerRadius(10);
            shadow.setColor(Color.BLACK);
            shadow.setAlpha(60);
            shadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            shadow.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            shadow.setCornerRadii(new float[]{0, 0, 0, 0, 45, 45, 45, 45});
            shadow.setGradientCenter(0.5f, 2.0f);

            // The translucent black shadow is the lower layer and the themed background sits on
            // top with zero inset, so the two differ only where their corner radii differ.
            Drawable[] layers = new Drawable[]{shadow, back};
            LayerDrawable backWithShadow = new LayerDrawable(layers);
            backWithShadow.setLayerInset(1,0,0,0,0);
            viewHolder.saleTag.setBackground(backWithShadow);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(8, 0, 0, 0);
            viewHolder.saleTag.setLayoutParams(lp);

            viewHolder.saleTag.setPadding(20, 8, 20, 13);

            viewHolder.saleTag.setSingleLine(true);
            viewHolder.saleTag.setGravity(Gravity.END);
            viewHolder.saleTag.setText(sale + "\n" + context.getResources().getString(R.string.off));
        } else {
            viewHolder.saleTag.setVisibility(View.GONE);
        }
        /*-----quantity----------*/
        String packageQuantity = products.get(position).quantity;
        // An empty quantity clears the sold-out overlay and almost-gone tag and enables the cart
        // button.
        if (!packageQuantity.equalsIgnoreCase("")) {
            int quantity=0;
            // Only an all-digit string is parsed. Anything else, such as "abc" or "-1", stays 0
            // and marks the item sold out, and a digit run beyond int range makes parseInt throw.
            if (packageQuantity.matches("^[0-9]*$")&& (packageQuantity.length()>0)) {
                quantity = Integer.parseInt(packageQuantity);
            }

            if (quantity >= 1) {
                viewHolder.addToCart.setEnabled(true);
                if (viewHolder.soldOutLayout.getVisibility() == View.VISIBLE) {
                    viewHolder.soldOutLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.soldOutTag.setText(context.getResources().getString(R.string.sold_out));
                viewHolder.soldOutLayout.setVisibility(View.VISIBLE);
                viewHolder.addToCart.setEnabled(false);
            }
            // Quantities from 1 to 5 show the almost-gone tag: "3" enables the cart button and
            // shows the tag, "10" enables it without the tag, and "0" shows sold out and disables
            // the button.
            if (quantity > 0 && quantity < 6) {
                viewHolder.almostGoneTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.almostGoneTag.setVisibility(View.GONE);
            }
        } else {
            viewHolder.soldOutLayout.setVisibility(View.GONE);
            viewHolder.addToCart.setEnabled(true);
            viewHolder.almostGoneTag.setVisibility(View.GONE);
        }

        /*-----Price--------*/
        viewHolder.newPrice.setVisibility(View.VISIBLE);
        if (!specialPrice.equalsIgnoreCase("false")) {
            // The special price takes precedence. It is shown formatted, with the regular price
            // struck through beside it.
            viewHolder.newPrice.setText(PriceFormatter.formatPrice(specialPrice));
            viewHolder.newPrice.setTextColor(context.getResources().getColor(R.color.price_color_new));
            // The regular price is set unformatted here, unlike the special price above.
            viewHolder.oldPrice.setText(regularPrice);
            priceShown = true;
            // The flags are taken from newPrice, so oldPrice gets newPrice's paint flags plus
            // strike-through.
            viewHolder.oldPrice.setPaintFlags(viewHolder.newPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.oldPrice.setVisibility(View.VISIBLE);
        } else {
            // With no special price, the regular price is shown alone in black. With neither, both
            // price views are hidden.
            if (!regularPrice.equalsIgnoreCase("false")) {
                viewHolder.newPrice.setText(PriceFormatter.formatPrice(regularPrice));
                viewHolder.newPrice.setTextColor(context.getResources().getColor(R.color.text_color_black));
                viewHolder.oldPrice.setVisibility(View.GONE);
               priceShown = false;
            } else {
                viewHolder.newPrice.setVisibility(View.GONE);
                viewHolder.oldPrice.setVisibility(View.GONE);
            }
        }
        /*---ratings-----*/
        String rating = products.get(position).rating;
        // Empty, "0" and "false" hide the bar with INVISIBLE, which keeps its space in the layout.
        // A value that fails to parse is logged and leaves the bar's visibility as the recycled
        // view had it.
        if (!rating.equalsIgnoreCase("") && !rating.equals("0") && !rating.equals("false")) {
            try {
                viewHolder.ratingBar.setRating(Float.parseFloat(rating));
                viewHolder.ratingBar.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.ratingBar.setVisibility(View.INVISIBLE);
        }


        String getlikes = !products.get(position).likes.equalsIgnoreCase("") ? products.get(position).likes : products.get(position).likes;
        String userSelected =getlikes;
        viewHolder.likes.setText(String.valueOf(userSelected));
        // The tag is "productId/next/position/price/name". The second field is the inverse of
        // liked, and an empty name is replaced by placeholderName.
        if (products.get(position).liked) {
            viewHolder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_filled));
            viewHolder.likeImage.setColorFilter(Color.parseColor(themeColor));
            viewHolder.likeImage.setTag(products.get(position).productId + "/" + "false" + "/" + position + "/" + specialPrice+"/"+(products.get(position).productName.equalsIgnoreCase("") ? placeholderName:products.get(position).productName));
        } else {
            viewHolder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add_like));
            viewHolder.likeImage.setColorFilter(context.getResources().getColor(R.color.gray));
            viewHolder.likeImage.setTag(products.get(position).productId + "/" + "true" + "/" + position + "/" + specialPrice+"/"+(products.get(position).productName.equalsIgnoreCase("") ? placeholderName:products.get(position).productName));
        }
        // The like listener receives the holder as well as the adapter; the click lands on
        // likeLayout, while the tag is set on likeImage.
        LikeClickListener2 postLikeCLickListener = new  LikeClickListener2(this, viewHolder);
        viewHolder.likeLayout.setOnClickListener(postLikeCLickListener);

        viewHolder.addToCart.setOnClickListener(new ProductClickListener(this));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public long getItemId(int position) {
        // productId must be a decimal long string: "42" gives 42, and a non-numeric id makes
        // parseLong throw.
        return Long.parseLong(products.get(position).productId);
    }

    /*--------------view holder----------*/
    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView description;
        public final ImageView image;
        public final TextView saleTag;
        public final RelativeLayout soldOutLayout;
        public final TextView soldOutTag;
        public final ImageView wishlist;
        public final ProgressBar percentBar;
        public final TextView newPrice;
        public final TextView oldPrice;
        public final CustomRatingView ratingBar;
        public final View addToCart;
        public final  TextView outOfStock;
        public final  LinearLayout salesEndLayout;
        public final  TextView endHours;
        public final  TextView percentSold;
        public final LinearLayout percentLayout;
        public final  TextView  almostGoneTag;
        public final ImageView likeImage;
        public final TextView likes;
        public final LinearLayout likeLayout;

        /**
         * As an inner class, the holder reads the adapter's screenWidth; the image container and
         * the image view are both set to screenWidth/2, which is 540 by 540 on a 1080-pixel
         * screen. oldPrice starts hidden until a bind shows a special price.
         */
        public ProductViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.productName);
            description = view.findViewById(R.id.shortDescription);
            image = view.findViewById(R.id.productImage);
            ProgressBar progressBar = view.findViewById(R.id.progrestBarinImage);
            salesEndLayout = view.findViewById(R.id.SalesEndHourLayout);
            RelativeLayout imageLayout = view.findViewById(R.id.productImageLayout);
            percentLayout = view.findViewById(R.id.PercenprogressBarLayout);

            // The container's existing params are changed in place; the cast holds only while the
            // layout places this container inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();

            layoutParams.height =screenWidth/2;
            layoutParams.width = screenWidth/2;
            image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2,screenWidth/2));

            newPrice = view.findViewById(R.id.newPrice);
            oldPrice = view.findViewById(R.id.price);
            oldPrice.setVisibility(View.GONE);
            ratingBar = view.findViewById(R.id.ratingBar);
            TextView seller = view.findViewById(R.id.sellerStringTV);
            addToCart = view.findViewById(R.id.addToCart);
            wishlist = view.findViewById(R.id.wishlist);
            outOfStock = view.findViewById(R.id.outOfStock);
            endHours = view.findViewById(R.id.Endhours);
            percentBar = view.findViewById(R.id.PercentageProgressBar);
             percentSold = view.findViewById(R.id.percentSold);
            saleTag = view.findViewById(R.id.sale);
            soldOutTag = view.findViewById(R.id.soldOut_tag);
            soldOutLayout = view.findViewById(R.id.soldout_layout);
            almostGoneTag = view.findViewById(R.id.almostgone_tag);
            TextView model = view.findViewById(R.id.model);
            likeImage = view.findViewById(R.id.like_image);
            likes = view.findViewById(R.id.likes);
            likeLayout = view.findViewById(R.id.like_layout);
        }
    }


    /**
     * One shared instance serves every cell, because the data it needs comes from the clicked
     * view's tag.
     */
    public final View.OnClickListener wishlistClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Splitting the example tag "42_10.00_Mug_true" gives ["42", "10.00", "Mug", "true"];
            // index 0 is the product id sent, and index 3 sets the static priceShown.
            String[] stringArray = ((String) v.getTag()).split("_");
            String productId = stringArray[0];
              PriceFormatter.toNumberString(stringArray[1]);
              String currentPrice = stringArray[2];
            priceShown = Boolean.parseBoolean(stringArray[3]);


            // Logged in: shows a non-cancelable progress dialog as the loading dialog, which the
            // screen's addToWishlistResponse closes, and sends an addToWishlist request carrying
            // product_id.
            if (loggedIn) {
                MainActivity2.loadingDialog = ProgressDialog.show(context, context.getResources().getString(R.string.please_wait),
                        context.getResources().getString(R.string.processing_request_response), true);
                MainActivity2.loadingDialog.setCanceledOnTouchOutside(false);
                JSONObject params = new JSONObject();
               try{
                   params.put("product_id",productId);

               }catch (JSONException e){
                   e.printStackTrace();
               }


                new ApiRequestTask(context).execute(new String[]{"addToWishlist", params.toString()});
            } else {
                // Not logged in: shows a dialog with the wishlist_msg text rendered from HTML and
                // one OK button that dismisses it, and sends no request.
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(
                        context, R.style.alertDialog);
                dialogBuilder.setNegativeButton(context.getResources().getString(
                                android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                Spanned yourDataString = Html.fromHtml(context.getResources().getString(R.string.wishlist_msg));
                dialogBuilder.setMessage(yourDataString);
                dialogBuilder.show();
            }
        }


    };


    /**
     * Inner task, so it reads and writes the adapter's prefs, customerPrefs, editor, result and
     * response. execute takes the SOAP method name and then the request JSON string, and
     * doInBackground returns the reply JSON string or "no" on any failure.
     */
    public final  class LoadProductsTask extends AsyncTask<String, String, Object> {

        /**
         * Set only on the copy started after a fault reply, so a fault on that copy starts no
         * further run.
         */
        private boolean isRetry;

        @Override
        public final Object doInBackground(String... params) {
            String requestString = "";
            String methodName ="";

            try {

                methodName = params[0];
                requestString = params[1];
                HttpTransportSE soapTransport;
                // The URL is read from prefs on each run, so an endpoint rewritten after a
                // transport failure is used by the next task; baseUrl is used only when the stored
                // value is empty.
                if (!prefs.getString("URL", "").equalsIgnoreCase("")) {
                    soapTransport = new HttpTransportSE(prefs.getString("URL", ""), 0);
                    soapTransport.debug = true;
                    String xml = "<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->";
                    soapTransport.setXmlVersionTag(xml);
                    prefs.getString("URL", "");
                } else {
                    soapTransport = new HttpTransportSE(baseUrl, 0);
                    soapTransport.debug = true;
                    String xml = "<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->";
                    soapTransport.setXmlVersionTag(xml);
                }
                // A missing SESSION_ID and the "Session-Not-Loggin" marker both mean there is no
                // session. A new id is fetched over the same transport and stored in customerData
                // and SessionManager before the request is built; apply updates the in-memory
                // prefs at once, so the read below returns the new id.
                if (customerPrefs.getString("SESSION_ID", "Session-Not-Loggin").equalsIgnoreCase("Session-Not-Loggin")) {
                    editor = customerPrefs.edit();
                    String sessionId = new CreateSessionId(context).getSessionId(soapTransport);
                    SessionManager.getInstance().setSessionId(sessionId);
                    editor.putString("SESSION_ID", sessionId);
                    editor.apply();
                }
                // A SOAP 1.1 envelope whose body is one call element named by methodName; its
                // single attributes property carries the JSON text.
                SoapObject callReq = new SoapObject("urn:shopapp", methodName);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
                envelope.bodyOut = callReq;
                JSONObject jsonObject = new JSONObject(requestString);
                String sessionId ;
                sessionId = customerPrefs.getString("SESSION_ID", "Session-Not-Loggin");
                jsonObject.put("session_id", sessionId);
                // attri is the request JSON with session_id added. It is the string sent as the
                // attributes property and the request a retry receives, where put replaces the old
                // session_id with the freshly fetched one.
                String attri = jsonObject.toString();
                String MODEL = android.os.Build.MODEL;
                String BRAND = android.os.Build.MANUFACTURER;
                jsonObject.put("app_version", "1.08.25");
                jsonObject.put("platform", "android");
                jsonObject.put("ucid", DeviceIdProvider.getInstance(context).getDeviceId());

                jsonObject.toString();
                PropertyInfo request = new PropertyInfo();
                request.setName("attributes");
                request.value = attri;
                request.type = attri.getClass();
                callReq.addProperty(request);
                try {
                    String NAMESPACE = "urn:shopapp";
                    soapTransport.call(NAMESPACE, envelope);
                } catch (IOException e) {

                    // Reset the stored endpoint to https after a transport failure
                    SharedPreferences.Editor editor = prefs.edit();
                    if (!prefs.getString("URL", "").equalsIgnoreCase("https://app.store.example/appserver.php")){
                        editor.putString("URL", "https://app.store.example/appserver.php").commit();
                    }
                    // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so
                    // this "no" does not reach onPostExecute.
                    cancel(true);
                    e.printStackTrace();
                    return "no";
                }
                result = envelope.getResponse();

                // The reply must be a JSON object string; anything else makes the constructor
                // throw, which the outer catch turns into "no" while result keeps the raw reply.
                JSONObject replyJson = new JSONObject(String.valueOf(result));
                response = replyJson;
                replyJson.toString(4);

                // On a fault reply, reset the stored session and run the request again, once
                if (response.has("fault")) {
                    // Storing the marker makes the next run, including the retry below, fetch a
                    // fresh session id before calling.
                    editor = customerPrefs.edit();
                    editor.putString("SESSION_ID","Session-Not-Loggin");
                    editor.apply();
                    cancel(true);
                    // The retry carries the same method and attri, and its isRetry is set before
                    // execute, so a fault on it ends without another run.
                    if (!isRetry) {
                        LoadProductsTask retry = new LoadProductsTask();
                        retry.isRetry = true;
                        retry.execute(methodName,attri);
                    }
                    return "no";
                }
                return response.toString();
            } catch (Exception e) {

                e.toString();

                // Any other failure, such as missing params, malformed request JSON or a session
                // fetch error, ends the run with "no".
                return "no";
            }


        }


        /**
         * Runs only for uncanceled runs. It reads the error field from the shared response, and a
         * missing field or a response that was never set is caught and logged.
         */
        @Override
        public final void onPostExecute(Object responseData) {
            super.onPostExecute(responseData);
            try {
                String statusCode = response.getString("error");
                statusCode.equalsIgnoreCase("0");
            }catch (Exception e){
                e.printStackTrace();
            }



        }
    }
}
