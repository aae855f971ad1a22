/*
 * Feeds a sectioned product list from an ordered map of section titles to product lists, kept as
 * two parallel lists indexed by section. Binding fills each cell's price, discount badge, image,
 * rating, sold-out mark and like icon. It also writes the section and position into view tags,
 * which the click handlers parse back to find the product. Taps open the product screen or an
 * options dialog. A like tap updates the item and redraws it at once, then sends the change to the
 * server through a background SOAP call that adds session and device fields and renews the session
 * when the server answers with a fault. addSections appends later pages and can merge a section
 * that continues across pages.
 */
package productlist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import androidx.fragment.app.FragmentActivity;

import util.DisplayUtils;
import util.PriceFormatter;

import app.analytics.WishlistAnalytics;
import app.cart2.ProductOptionsDialog;
import app.ui.ImageLoader;
import app.ui.MainActivity2;
import app.ui.ProductItem;
import app.ui.SessionManager;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.PropertyInfo;

import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import device.DeviceIdProvider;
import util.DimenUtil;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.SplashScreen;
import quateren.opencart.doduae.ViewProductSimple;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.CustomRatingView;

import org.json.JSONException;
import org.json.JSONObject;

import app.anim.BubbleInterpolator;

import config.AppConfig;

import sticky.SectionedAdapter;

/**
 * The context given to the constructor must be an AppCompatActivity, because the display size is
 * read through its window manager. The add-to-cart options path further needs a FragmentActivity.
 */
public final class StickyProductAdapter extends SectionedAdapter {

    /**
     * One listener is shared by every product image and price view. It finds its product only
     * through the "<section>/<position>" tag that onBindItemViewHolder writes, and that tag is set
     * only for available products.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // Tag format: "<section>/<position>"
            String[] parts = ((String) view.getTag()).split("/");
            // For example, tag "2/5" selects the sixth product of the third section.
            int section = Integer.parseInt(parts[0]);
            int position = Integer.parseInt(parts[1]);
            StickyProductAdapter adapter = StickyProductAdapter.this;
            ProductItem productItem = (ProductItem) ((List) adapter.sectionItems.get(section)).get(position);
            Context context = adapter.context;
            Intent intent = new Intent(context, ViewProductSimple.class);
            intent.putExtra("idOfProduct", productItem.productId);
            intent.putExtra("nameOfProduct", productItem.productName);
            // The image extra is sent only with a non-empty image URL, and the special price only
            // when both image and price are non-empty. With an empty image and price "10", only id
            // and name are sent.
            if (!productItem.imgUrl.equalsIgnoreCase("")) {
                intent.putExtra("prImage", productItem.imgUrl);
                String regularPrice = productItem.regularPrice;
                if (!regularPrice.equalsIgnoreCase("")) {
                    intent.putExtra("prSpecialPrice", regularPrice);
                }
            }
            context.startActivity(intent);
        }
    };
    public final Context context;
    /**
     * This is the x of the default display size, read once. Cell image sizes are fractions of it:
     * a third for the layout and 1/3.5 for the image request.
     */
    public final int screenWidth;
    /**
     * Passed to wishlist analytics when a product is liked.
     */
    public final DoduaeApplication application;
    /**
     * Entry i is the product list of section i. It must stay index-aligned with sectionTitles,
     * because headers, counts and tags all use the same section index for both lists.
     */
    public final ArrayList sectionItems;
    public final ArrayList sectionTitles;

    /**
     * Holds the header's title view, which onBindHeaderViewHolder fills with the section title.
     */
    public final class HeaderViewHolder extends SectionedAdapter.HeaderHolder {

        public final TextView titleText;

        public HeaderViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.textView);
        }
    }

    /**
     * Looks up the cell's views once per inflated cell, so that binding reuses them for every
     * product shown in that cell.
     */
    public final class ItemViewHolder extends SectionedAdapter.ItemHolder {

        public final TextView priceText;

        public final ImageView productImage;

        public final TextView saleText;

        public final ImageView likeImage;

        public final LinearLayout likeLayout;

        public final View addToCart;

        public final RelativeLayout soldOutLayout;

        public final CustomRatingView ratingView;

        public ItemViewHolder(View view) {
            super(view);
            this.priceText = (TextView) view.findViewById(R.id.price);
            ImageView imageView = (ImageView) view.findViewById(R.id.productImage);
            this.productImage = imageView;
            this.saleText = (TextView) view.findViewById(R.id.sale);
            this.likeImage = (ImageView) view.findViewById(R.id.like_image);
            this.likeLayout = (LinearLayout) view.findViewById(R.id.like_layout);
            this.addToCart = view.findViewById(R.id.addToCart);
            this.soldOutLayout = (RelativeLayout) view.findViewById(R.id.soldout_layout);
            // Forces the product image to a square a third of the screen width; for example, a
            // width of 1080 gives 360 by 360. This replaces whatever size the layout file gave the
            // image.
            int width = StickyProductAdapter.this.screenWidth;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 3, width / 3);
            imageView.setLayoutParams(layoutParams);
            this.ratingView = (CustomRatingView) view.findViewById(R.id.ratingBar);
        }
    }

    /**
     * Runs one SOAP call off the UI thread, with params[0] as the method name and params[1] as a
     * JSON object string. onPreExecute must run before doInBackground because it loads the
     * preferences that doInBackground reads.
     */
    public final class LikeProductTask extends AsyncTask<String, String, Object> {
        public SharedPreferences customerPrefs;
        public SharedPreferences configPrefs;
        public SharedPreferences.Editor editor;
        public String serverUrl;
        /**
         * The parsed reply, kept for onPostExecute. It stays null if the task fails before the
         * reply is parsed.
         */
        public JSONObject responseJson;
        /**
         * The raw response object returned by the envelope.
         */
        public Object result;

        @Override
        public final Object doInBackground(String... params) {
            // Endpoint that is written into the "URL" preference after a network failure.
            String defaultUrl = "https://app.store.example/m78692/appserver.php";
            StickyProductAdapter adapter = StickyProductAdapter.this;
            try {
                String methodName = params[0];
                String payload = params[1];
                HttpTransportSE transport;
                // The stored "URL" preference wins. Otherwise serverUrl is used, which
                // onPreExecute read from that same preference.
                if (!configPrefs.getString("URL", "").equalsIgnoreCase("")) {
                    String url = configPrefs.getString("URL", "");
                    transport = new HttpTransportSE(url, 0);
                    transport.debug = true;
                    transport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                    configPrefs.getString("URL", "");
                } else {
                    String url = serverUrl;
                    transport = new HttpTransportSE(url, 0);
                    transport.debug = true;
                    transport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                }
                // "Session-Not-Loggin" is the default that means no session. A new id is fetched
                // over the same transport and saved to SessionManager and preferences before the
                // request is built, so that the session_id added below is the fresh one.
                if (customerPrefs.getString("SESSION_ID", "Session-Not-Loggin").equalsIgnoreCase("Session-Not-Loggin")) {
                    editor = customerPrefs.edit();
                    String sessionId = SplashScreen.sessionService.getSessionId(transport);
                    SessionManager.getInstance().setSessionId(sessionId);
                    editor.putString("SESSION_ID", sessionId);
                    editor.apply();
                }
                // Builds a SOAP 1.1 request whose whole body is a single string property,
                // "attributes", which carries the enriched JSON.
                SoapObject request = new SoapObject("urn:doduae", methodName);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                envelope.bodyOut = request;
                // put overwrites existing keys. This matters on a retry, where the payload already
                // carries an older session_id that is replaced with the current one.
                JSONObject object = new JSONObject(payload);
                object.put("session_id", customerPrefs.getString("SESSION_ID", "Session-Not-Loggin"));
                String model = Build.MODEL;
                String manufacturer = Build.MANUFACTURER;
                object.put("app_version", "1.08.25");
                object.put("platform", "android");
                // The device id comes from DeviceIdProvider and is sent as "ucid" with the
                // platform and app version fields.
                object.put("ucid", DeviceIdProvider.getInstance(adapter.context).getDeviceId());
                String attributes = object.toString();
                object.toString();
                PropertyInfo property = new PropertyInfo();
                property.setName("attributes");
                property.value = attributes;
                property.type = attributes.getClass();
                request.addProperty(property);
                try {
                    transport.call("urn:doduae", envelope);
                } catch (IOException e) {
                    String.valueOf(e);
                    // Use the default https endpoint for the next attempt
                    configPrefs.edit().putString("URL", defaultUrl).commit();
                    cancel(true);
                    e.printStackTrace();
                    return "no";
                }
                // The response is converted to a string and parsed as JSON; a reply that is not
                // JSON throws into the outer catch.
                String response = (result = envelope.getResponse()).toString();
                (responseJson = new JSONObject(response)).toString(4);
                // A reply without a "fault" key counts as success, and its JSON string becomes the
                // task result.
                if (!responseJson.has("fault")) {
                    return responseJson.toString();
                }
                // The session is no longer valid: reset it and retry the call
                (editor = customerPrefs.edit()).putString("SESSION_ID", "Session-Not-Loggin");
                editor.apply();
                // Cancelling stops onPostExecute for this task. The new task resends the same
                // attributes, and because the stored session now equals the sentinel, it fetches a
                // new id and overwrites session_id before sending.
                cancel(true);
                adapter.new LikeProductTask().execute(new String[]{methodName, attributes});
            } catch (Exception e) {
                e.toString();
            }
            return "no";
        }

        @Override
        public final void onPostExecute(Object taskResult) {
            super.onPostExecute(taskResult);
            try {
                this.responseJson.getString("error").equalsIgnoreCase("0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            StickyProductAdapter adapter = StickyProductAdapter.this;
            this.customerPrefs = adapter.context.getSharedPreferences("customerData", Context.MODE_PRIVATE);
            this.serverUrl = (this.configPrefs = adapter.context.getSharedPreferences("configureView", Context.MODE_PRIVATE)).getString("URL", "");
        }
    }

    /**
     * Iterating the LinkedHashMap keeps its insertion order, so section i is the i-th entry. Each
     * key becomes a title through toString, and each value must be a List of ProductItem. Every
     * entry is also printed to System.out.
     */
    public StickyProductAdapter(Context context, LinkedHashMap sections, DoduaeApplication doduaeApplication) {
        this.context = context;
        this.screenWidth = DisplayUtils.getDisplaySize(((AppCompatActivity) context).getWindowManager().getDefaultDisplay()).x;
        this.application = doduaeApplication;
        this.sectionItems = new ArrayList();
        this.sectionTitles = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) sections.entrySet()) {
            PrintStream printStream = System.out;
            StringBuilder sb = new StringBuilder("entryKey : ");
            sb.append(entry.getKey());
            sb.append(" value : ");
            sb.append(entry.getValue());
            printStream.println(sb.toString());
            this.sectionItems.add((List) entry.getValue());
            this.sectionTitles.add(entry.getKey().toString());
        }
    }

    @Override
    public final void onBindItemViewHolder(SectionedAdapter.ItemHolder holder, int section, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ProductItem productItem = (ProductItem) ((List) this.sectionItems.get(section)).get(position);
        Objects.toString(((List) this.sectionItems.get(section)).get(position));
        // The price text comes from PriceFormatter applied to regularPrice.
        itemViewHolder.priceText.setText(PriceFormatter.formatPrice(18, 12, 12, productItem.regularPrice));
        String discountLabel = productItem.discountLabel;
        // "false" and an empty string both mean no badge. Otherwise the badge reads "<discountLabel> <off
        // text>".
        if (!discountLabel.equalsIgnoreCase("false") && !discountLabel.equalsIgnoreCase("")) {
            // For example, discountLabel "20%" shows "20% " followed by the localized "off" string
            // on a theme-colored badge.
            Context context = this.context;
            TextView saleText = itemViewHolder.saleText;
            saleText.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append(discountLabel);
            sb.append(" ");
            sb.append(context.getResources().getString(R.string.off));
            saleText.setText(sb.toString());
            saleText.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.parseColor(AppConfig.themeColor));
            gradientDrawable.setStroke(0, Color.YELLOW);
            // Corner radii come in x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. Here the top corners stay square and the bottom ones get a radius of
            // 50.
            gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 50.0f, 50.0f, 50.0f, 50.0f});
            // A translucent black layer, alpha 60 of 255, with slightly smaller bottom radii of
            // 45, which is drawn beneath the colored badge.
            GradientDrawable shadowDrawable = new GradientDrawable();
            shadowDrawable.setShape(GradientDrawable.RECTANGLE);
            shadowDrawable.setCornerRadius(10.0f);
            shadowDrawable.setColor(Color.BLACK);
            shadowDrawable.setAlpha(60);
            shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            shadowDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            shadowDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 45.0f, 45.0f, 45.0f, 45.0f});
            shadowDrawable.setGradientCenter(0.5f, 2.0f);
            // Layer 0, the shadow, is drawn first and sits underneath. An inset of 0 on all sides
            // makes the colored layer cover the full bounds.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shadowDrawable, gradientDrawable});
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);
            saleText.setBackground(layerDrawable);
            // Layout params, margin and padding are replaced on every bind, so the badge looks the
            // same whatever the recycled cell held before.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(8, 0, 0, 0);
            saleText.setLayoutParams(layoutParams);
            saleText.setPadding(20, 8, 20, 13);
            saleText.setSingleLine(true);
        } else {
            itemViewHolder.saleText.setVisibility(View.GONE);
        }
        ImageView imageView = itemViewHolder.productImage;
        // setOnClickListener also makes a view clickable. The setClickable calls below must come
        // after it, or unavailable products would stay tappable.
        imageView.setOnClickListener(this.itemClickListener);
        TextView priceText = itemViewHolder.priceText;
        priceText.setOnClickListener(this.itemClickListener);
        // Only "1" counts as available. For example, section 0 and position 3 give the tag "0/3"
        // on the image, the price and the add-to-cart view.
        if ("1".equalsIgnoreCase(productItem.isAvailable)) {
            StringBuilder tagBuilder = new StringBuilder();
            tagBuilder.append(section);
            tagBuilder.append("/");
            tagBuilder.append(position);
            String tag = tagBuilder.toString();
            imageView.setTag(tag);
            priceText.setTag(tag);
            View addToCart = itemViewHolder.addToCart;
            addToCart.setTag(tag);
            imageView.setClickable(true);
            priceText.setClickable(true);
            addToCart.setClickable(true);
        } else {
            imageView.setClickable(false);
            priceText.setClickable(false);
            itemViewHolder.addToCart.setClickable(false);
        }
        String imgUrl = productItem.imgUrl;
        if (!imgUrl.equalsIgnoreCase("")) {
            // Only spaces are escaped. The requested size is screenWidth / 3.5, truncated; for
            // example, 1080 / 3.5 = 308.57 gives a 308 by 308 request.
            String encodedUrl = imgUrl.replace(" ", "%20");
            int height = (int) (((double) this.screenWidth) / 3.5d);
            int width = height;
            ImageLoader.loadImage(imageView, encodedUrl, width, height);
        } else {
            // Without a URL, a placeholder is loaded at the same truncated square size.
            int width = (int) (((double) this.screenWidth) / 3.5d);
            int height = width;
            ImageLoader.loadPlaceholder(imageView, width, height);
        }
        CustomRatingView customRatingView = itemViewHolder.ratingView;
        String rating = productItem.rating;
        // INVISIBLE hides the stars but keeps their space, so the cells stay aligned.
        if (rating.isEmpty() || rating.equals("null") || rating.equals("") || rating.equals("0") || rating.equals("false")) {
            customRatingView.setVisibility(View.INVISIBLE);
        } else {
            try {
                // The rating is normalized by PriceFormatter.toNumberString before parsing. If
                // parsing fails, the error is printed and the view's visibility is left as it was.
                customRatingView.setRating(Float.parseFloat(PriceFormatter.toNumberString(rating)));
                customRatingView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Context context = this.context;
        // Like tag format: "<new like state>/<section>/<position>"
        StringBuilder positionBuilder = new StringBuilder();
        String separator = "/";
        positionBuilder.append(section);
        positionBuilder.append(separator);
        positionBuilder.append(position);
        String likeTag = positionBuilder.toString();
        ImageView likeImage = itemViewHolder.likeImage;
        // The tag holds the state a tap should set, the opposite of the current one. For example,
        // a liked item at 1/3 gets "false/1/3", so the tap unlikes it.
        if (productItem.liked) {
            likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_filled));
            likeImage.setColorFilter(Color.parseColor(AppConfig.themeColor));
            StringBuilder stateBuilder = new StringBuilder();
            stateBuilder.append("false/");
            stateBuilder.append(likeTag);
            likeTag = stateBuilder.toString();
        } else {
            likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add_like));
            likeImage.setColorFilter(context.getResources().getColor(R.color.gray));
            StringBuilder stateBuilder = new StringBuilder();
            stateBuilder.append("true/");
            stateBuilder.append(likeTag);
            likeTag = stateBuilder.toString();
        }
        likeImage.setTag(likeTag);
        // The sold-out overlay shows only for "0"; any other value hides it. Clickability needs
        // exactly "1", so a value such as "" shows no overlay and still blocks taps.
        int soldOutVisibility = !productItem.isAvailable.equalsIgnoreCase("0") ? View.GONE : View.VISIBLE;
        itemViewHolder.soldOutLayout.setVisibility(soldOutVisibility);
        // Each bind creates this listener, capturing the current holder. It reads the target state
        // and position from the like icon's tag at click time.
        View.OnClickListener likeClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImageView likeIcon = itemViewHolder.likeImage;
                StickyProductAdapter adapter = StickyProductAdapter.this;
                Context adapterContext = adapter.context;

                // Not logged in: offer the login screen instead of liking
                if (!Boolean.valueOf(adapterContext.getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)).booleanValue()) {
                    // A guest gets a dialog whose confirm button opens login through
                    // LoginClickListener and whose cancel button only closes it. The return skips
                    // every like step.
                    Dialog dialog = new Dialog(adapterContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.custome_exit_dialoge);
                    ((TextView) dialog.findViewById(R.id.dialoge_message)).setText(adapterContext.getResources().getString(R.string.login_to_like));
                    Button loginButton = (Button) dialog.findViewById(R.id.btnYes);
                    loginButton.setText(adapterContext.getResources().getString(R.string.login_action_title));
                    loginButton.setTextColor(adapterContext.getResources().getColor(R.color.green_notification_txt_clr));
                    loginButton.setOnClickListener(new LoginClickListener(adapter, dialog));
                    Button cancelButton = (Button) dialog.findViewById(R.id.btnNo);
                    cancelButton.setText(adapterContext.getResources().getString(R.string.cancel));
                    cancelButton.setOnClickListener(new DismissClickListener(dialog));
                    dialog.show();
                    return;
                }

                Animation bubbleAnimation = AnimationUtils.loadAnimation(adapterContext, R.anim.bubble_animation);
                bubbleAnimation.setInterpolator(new BubbleInterpolator());
                // For example, "true/1/4" means: like the fifth product of the second section.
                String[] parts = ((String) likeIcon.getTag()).split("/");
                boolean like = Boolean.parseBoolean(parts[0]);
                int sectionIndex = Integer.parseInt(parts[1]);
                int itemIndex = Integer.parseInt(parts[2]);
                ProductItem item = (ProductItem) ((List) adapter.sectionItems.get(sectionIndex)).get(itemIndex);
                String productId = item.productId;
                String productName = item.productName;
                // A null name becomes "" for analytics; the intent extras in the add-to-cart
                // handler get the same treatment.
                if (productName == null) {
                    productName = "";
                }
                int liked;
                // The item is updated and redrawn at once, before the server answers. Nothing in
                // the task's result sets liked back.
                if (like) {
                    // Only a like plays the bubble animation and sends the analytics event. Both
                    // branches redraw the item, and that rebind writes the flipped tag.
                    MainActivity2.showWishlistSnackbar(adapterContext, view, true);
                    item.liked = true;
                    likeIcon.startAnimation(bubbleAnimation);
                    adapter.notifySectionItemChanged(sectionIndex, itemIndex);
                    new WishlistAnalytics(adapterContext, adapter.application).trackAddToWishlist(productName, productId, item.regularPrice);
                    liked = 1;
                } else {
                    MainActivity2.showWishlistSnackbar(adapterContext, view, false);
                    item.liked = false;
                    adapter.notifySectionItemChanged(sectionIndex, itemIndex);
                    liked = 0;
                }
                // The request body is {"liked": 1 or 0, "product_id": id}, sent as the
                // "likeProduct" method.
                JSONObject request = new JSONObject();
                try {
                    request.put("liked", liked);
                    request.put("product_id", productId);
                    adapter.new LikeProductTask().execute(new String[]{"likeProduct", request.toString()});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The tapped like area ignores taps for 1000 ms. The Handler is created in a click
                // callback on the UI thread, so the re-enable runs there too.
                view.setEnabled(false);
                new Handler().postDelayed(new EnableViewRunnable(view), 1000);
            }
        };
        itemViewHolder.likeLayout.setOnClickListener(likeClickListener);
        // Uses the same "<section>/<position>" tag as the image and price, so it only finds a
        // product for cells bound as available.
        itemViewHolder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String[] parts = ((String) view.getTag()).split("/");
                int sectionIndex = Integer.parseInt(parts[0]);
                int itemIndex = Integer.parseInt(parts[1]);
                StickyProductAdapter adapter = StickyProductAdapter.this;
                ProductItem item = (ProductItem) ((List) adapter.sectionItems.get(sectionIndex)).get(itemIndex);
                String productId = item.productId;
                String productName = item.productName;
                if (productName == null) {
                    productName = "";
                }
                Context adapterContext = adapter.context;
                // The options dialog path needs a productId that parses as an int, or parseInt
                // throws. It also needs a context that is a FragmentActivity.
                if (AppConfig.optionsEnabled) {
                    ProductOptionsDialog productOptionsDialog = new ProductOptionsDialog(adapterContext);
                    Bundle bundle = new Bundle();
                    bundle.putInt("product_id", Integer.parseInt(productId));
                    productOptionsDialog.setArguments(bundle);
                    productOptionsDialog.show(((FragmentActivity) adapterContext).getSupportFragmentManager(), "productOptions");
                    return;
                }
                // Otherwise the product screen opens. The image and price extras are added only
                // when the price is non-empty.
                Intent intent = new Intent(adapterContext, ViewProductSimple.class);
                intent.putExtra("idOfProduct", productId);
                intent.putExtra("nameOfProduct", productName);
                String regularPrice = item.regularPrice;
                if (!regularPrice.equalsIgnoreCase("")) {
                    intent.putExtra("prImage", item.imgUrl);
                    intent.putExtra("prPrice", regularPrice);
                }
                adapterContext.startActivity(intent);
            }
        });
        // Re-applies the availability rule, because the setOnClickListener call just above made
        // the view clickable again.
        itemViewHolder.addToCart.setClickable("1".equalsIgnoreCase(productItem.isAvailable));
    }

    @Override
    public final HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticky_header, viewGroup, false));
    }

    @Override
    public final ItemViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticy_cell_item, viewGroup, false));
    }

    /**
     * Appends a page of sections in map order. It expects at least one existing section and one
     * new one, since the merge check reads the last existing title and the first new title.
     */
    public final void addSections(LinkedHashMap sections) {
        ArrayList newItems = new ArrayList();
        ArrayList newTitles = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) sections.entrySet()) {
            PrintStream printStream = System.out;
            StringBuilder sb = new StringBuilder("entryKey : ");
            sb.append(entry.getKey());
            sb.append(" value : ");
            sb.append(entry.getValue());
            printStream.println(sb.toString());
            newItems.add((List) entry.getValue());
            newTitles.add(entry.getKey().toString());
        }
        // Merge the first new section into the last existing one when they share a title
        if (((String) this.sectionTitles.get(getSectionCount() - 1)).equalsIgnoreCase((String) newTitles.get(0))) {
            // Titles match ignoring case. The LinkedHashSet keeps the existing order and appends
            // only new items not equal to one already present; for example, [p1, p2] plus [p2, p3]
            // gives [p1, p2, p3].
            LinkedHashSet uniqueItems = new LinkedHashSet((Collection) this.sectionItems.get(getSectionCount() - 1));
            uniqueItems.addAll((Collection) newItems.get(0));
            ArrayList merged = new ArrayList(uniqueItems);
            // The last item list is replaced by the merged one. The existing title is kept and the
            // duplicate new title is dropped, so both lists have equal length again after the
            // addAll calls.
            this.sectionItems.remove(getSectionCount() - 1);
            newItems.remove(0);
            newTitles.remove(0);
            newItems.add(0, merged);
        }
        // Titles and item lists are appended together before the superclass is told to invalidate
        // its sections and redraw.
        this.sectionTitles.addAll(newTitles);
        this.sectionItems.addAll(newItems);
        invalidateSections();
        notifyDataSetChanged();
    }

    @Override
    public final int getSectionCount() {
        return this.sectionItems.size();
    }

    @Override
    public final int getItemCountForSection(int section) {
        new StringBuilder().append(((List) this.sectionItems.get(section)).size());
        return ((List) this.sectionItems.get(section)).size();
    }

    /**
     * The header shows the title at the same index as its section's product list.
     */
    @Override
    public final void onBindHeaderViewHolder(SectionedAdapter.HeaderHolder holder, int section) {
        ((HeaderViewHolder) holder).titleText.setText((String) this.sectionTitles.get(section));
    }
}
