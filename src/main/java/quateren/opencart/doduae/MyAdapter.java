/*
 * Binds a list of ProductAttributes to RecyclerView rows in either a grid or a list layout, and
 * handles the taps on those rows. The constructor picks the layout once, from a saved preference
 * that depends on whether the host is exactly CategoryActivity. onBindViewHolder fills each row
 * and stores the row position, and sometimes product data, in view tags as "/"- or "_"-joined
 * strings; the click handlers split these tags to find the product in mDataset again. Like taps
 * change the item's liked state and count locally, then send a SOAP request through the inner
 * Likes task. Cart and wishlist taps either start ApiRequestTask or open the product screen. The
 * Likes and CheckoutAddtoCartConnection tasks read the session id and server URL from the
 * "customerData" and "configureView" preferences, and the static progressdialog is shared between
 * the click handlers that show it and the task that dismisses it.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;

import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.animation.bubble.AnimationBubble;
import app.network.ApiRequestTask;
import app.ui.ImageLoader;
import app.ui.SessionManager;
import quateren.opencart.doduae.credentials.AppCredentials;
import quateren.opencart.doduae.events.WishlistEvent;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    /**
     * These two values are what getItemViewType returns and what onCreateViewHolder and ViewHolder
     * compare against, so setType should be given only one of them; onCreateViewHolder inflates a
     * layout only for these two.
     */
    public static int LAYOUT_ITEM_GRID; // = 0, see the static block
    public static int LAYOUT_ITEM_LIST = 1;
    /**
     * Held by reference. addAll appends to this same list, and every position stored in a view tag
     * is an index into it.
     */
    private List<ProductAttributes> mDataset;
    /**
     * Used as an activity throughout: getScreenWidth casts it to AppCompatActivity, and the click
     * handlers start activities and show dialogs with it.
     */
    private Context mContext;
    /**
     * Colour string passed to Color.parseColor, for the tint of the liked heart and the fill of
     * the sale badge drawable.
     */
    private String product_theme_color;
    /**
     * Pixel width measured once in the constructor. Image sizes come from it: on a 1080-wide
     * screen, grid images are 540 square and list images 432 square.
     */
    int screen_width;
    /**
     * The "configureView" preferences. They supply URL, NAMESPACE, storeId and the SESSION_ID
     * checked by the add-to-cart task.
     */
    private SharedPreferences configShared;
    /**
     * One type for every row. getItemViewType ignores the position and returns this value.
     */
    private int viewType;

    static {
        LAYOUT_ITEM_GRID = 0;
    }

    /**
     * Colour string for the special price text, parsed with Color.parseColor on each bind, so it
     * must be a format that method accepts.
     */
    String price_color;

    /**
     * When false, the product name view is hidden and gets no position tag.
     */
    boolean pr_title_status;

    /**
     * Static, so all adapter instances share it. It holds the most recently shown progress dialog,
     * which CheckoutAddtoCartConnection dismisses when it finishes.
     */
    public static Dialog progressdialog;
    /**
     * Reused by both background tasks, for whichever preferences file they are editing at that
     * moment.
     */
    private SharedPreferences.Editor editor;

    /**
     * These statics are written by addToWishlistListener just before a wishlist request starts.
     */
    public static String wishLishtProductName;
    public static String FBAddtoWishlistEventPrice;
    public static String FBAddtoWishlistEventProcutId;
    /**
     * Also overwritten in onBindViewHolder for every row that has a price, so it holds the value
     * from whichever row was bound or tapped most recently.
     */
    public static boolean discountAvailabilityWishlistProduct = true;
    /**
     * Supplies the product detail activity class through viewProductSimple() and is passed to
     * WishlistEvent when an item is liked.
     */
    private DoduaeApplication mDoduaeApplication;

    public MyAdapter(Context context, List<ProductAttributes> items, String theme_color,
                     String price_color, boolean pr_title_status, DoduaeApplication doduaeApplication) {
        mDataset = items;
        mContext = context;
        product_theme_color = theme_color;
        this.price_color = price_color;
        this.pr_title_status = pr_title_status;
        // Needs mContext to be set first, because getScreenWidth reads the window manager from it.
        this.screen_width = getScreenWidth();
        configShared = mContext.getSharedPreferences("configureView", Context.MODE_PRIVATE);

        // A snapshot taken at construction. Likes falls back to it only when the "URL" preference
        // is empty at the time the task runs.
        URL = configShared.getString("URL", "");
        mDoduaeApplication = doduaeApplication;


        SharedPreferences categoryShared = mContext.getSharedPreferences("categoryView", Context.MODE_PRIVATE);
        customerData     = mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE);

        // Starting value only. getlikeOnClick and addToWishlistListener read the flag from
        // preferences again on each tap.
        isLoggedIn  = customerData.getBoolean("isLoggedIn",false);

        // An exact class comparison, so a subclass of CategoryActivity takes the offer branch and
        // its preference.
        if (mContext.getClass().equals(CategoryActivity.class)) {
            // A true "isGridView" selects LAYOUT_ITEM_LIST and a false one selects the grid. The
            // offer branch below maps "isOfferGridView" the same way.
            if (categoryShared.getBoolean("isGridView", false)) {
                this.viewType = LAYOUT_ITEM_LIST;
            } else {
                this.viewType = LAYOUT_ITEM_GRID;
            }
        } else {
            SharedPreferences offerCategoryShared = mContext.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE);
            if (offerCategoryShared.getBoolean("isOfferGridView", false)) {
                this.viewType = LAYOUT_ITEM_LIST;
            } else {
                this.viewType = LAYOUT_ITEM_GRID;
            }
        }

    }

    public int getViewType() {
        return this.viewType;
    }

    /**
     * No notify method is called here, so rows already created keep their layout until the
     * RecyclerView rebinds or recreates them. ViewHolder also reads viewType only when it is
     * constructed.
     */
    public void setType(int viewType) {
        this.viewType = viewType;
    }

    // this method is helpfull to get the view types like grid view list view
    @Override
    public int getItemViewType(int position) {
        return viewType;

    }


    private int getScreenWidth() {
        // Throws ClassCastException if the adapter was built with a context that is not an
        // AppCompatActivity.
        Display display = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay();
        //it works instead getWidth() and getheight() because they are deprecated now
        Point point = new Point();

        // getSize writes the display size into point, in pixels, and only the x value is kept.
        display.getSize(point);
        int width = point.x;
        return width;
    }


    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = null;
        // Each view type has its own row layout. Both layouts must contain every id that
        // ViewHolder looks up, because it casts and uses them without null checks.
        if (viewType == LAYOUT_ITEM_GRID) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_grid_view, parent, false);
        }
        if (viewType == LAYOUT_ITEM_LIST) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_list_view, parent, false);
        }


        // ViewHolder is an inner class, so its constructor can read the adapter's current
        // viewType, screen_width and mContext.
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ProductAttributes productAttributes = mDataset.get(position);

        LoadWithGlide loader = LoadWithGlide.getContext(mContext);


        // An empty URL loads a placeholder instead. In both branches the request size is
        // screen_width / 2.5, whatever the layout type; for example, 1080 / 2.5 = 432 pixels
        // square. Spaces in the URL are replaced with %20 before loading.
        if (!mDataset.get(position).getImg_url().equalsIgnoreCase("")) {
        loader.loadBannerWithFixHigthWidth(holder.productImage,mDataset.get(position).getImg_url().replace(" ", "%20"),(int) (screen_width / 2.5), (int) (screen_width / 2.5));
        } else {
            ImageLoader.loadPlaceholder(holder.productImage,
                    (int) (screen_width / 2.5), (int) (screen_width / 2.5));
        }

        // The tag becomes "position/0" when hasOptions is "1" and "position/1" otherwise.
        // onClickProductImage reads only the position part.
        if ("1".equalsIgnoreCase(productAttributes.hasOptions)) {
            String tag = position + "/0";
            holder.productImage.setTag(tag);
        } else {
            String tag = position + "/1";
            holder.productImage.setTag(tag);
        }

        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickProductImage(view);
            }
        });

        holder.productImage.setBackgroundResource(android.R.color.white);


        // The name only becomes clickable and tagged when titles are enabled, which
        // onCLickProductName needs, since it parses this tag.
        if (pr_title_status) {
            holder.productName.setVisibility(View.VISIBLE);
            holder.productName.setClickable(true);
            if ("1".equalsIgnoreCase(productAttributes.hasOptions)) {
                String tag = position + "/0";
                holder.productName.setTag(tag);
            } else {
                String tag = position + "/1";
                holder.productName.setTag(tag);
            }
        } else {
            holder.productName.setVisibility(View.GONE);
        }


        // Only the exact string "false" counts as out of stock. Any other value, including an
        // empty one, hides the label.
        if ("false".equalsIgnoreCase(productAttributes.inStock)) {
            holder.outOfStock.setVisibility(View.VISIBLE);
        } else {
            holder.outOfStock.setVisibility(View.GONE);
        }

        holder.productName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCLickProductName(view);
            }
        });
        // Html.fromHtml renders markup and entities in the server-supplied text instead of showing
        // them literally.
        holder.shortDescription.setText(Html.fromHtml(productAttributes.shortDescription));
        holder.productName.setText(Html.fromHtml(productAttributes.productName));
        // Tag format is id_specialPrice_name_flag, where the flag is true when a special price
        // exists. For example, "42_AED 10.00_Red Cup_true". addToWishlistListener takes this tag
        // apart again.
        holder.addToWishlist.setTag(productAttributes.productId + "_" + productAttributes.formatedSpecialPrice + "_" + productAttributes.productName + "_" + !productAttributes.formatedSpecialPrice.equalsIgnoreCase("false"));

        holder.addToWishlist.setOnClickListener(addToWishlistListener);

        // The hours text gets " HRS" appended, and an empty string hides the whole sale-end row.
        if (!productAttributes.hours.equals("")) {
            holder.hours.setText(productAttributes.hours + " HRS");
            holder.SalesEndHourLayout.setVisibility(View.VISIBLE);
        } else {
            holder.SalesEndHourLayout.setVisibility(View.GONE);
        }


        // A non-empty sold_percentage must be a plain integer string, because it is passed to
        // Integer.parseInt twice with nothing to catch the exception.
        if (!productAttributes.sold_percentage.equalsIgnoreCase("")) {
            holder.PercenprogressBarLayout.setVisibility(View.VISIBLE);
            holder.PercentageProgressBar.setProgress(Integer.parseInt(productAttributes.sold_percentage));
            holder.percentSold.setText(productAttributes.sold_percentage + "% Sold");

            // From 90 up, the bar and text take the first colour, so "92" gives both the same
            // colour. Below 90, for example "45", the bar takes the second colour and the text
            // uses R.color.color_gray.
            if (Integer.parseInt(productAttributes.sold_percentage) >= 90) {
                holder.PercentageProgressBar.getProgressDrawable().setColorFilter
                        (Color.parseColor("#B53A34"), android.graphics.PorterDuff.Mode.SRC_IN);
                holder.percentSold.setTextColor(Color.parseColor("#B53A34"));
            } else {
                holder.PercentageProgressBar.getProgressDrawable().setColorFilter
                        (Color.parseColor("#FF0B9311"), android.graphics.PorterDuff.Mode.SRC_IN);
                holder.percentSold.setTextColor(mContext.getResources().getColor(R.color.color_gray));

            }
        } else {
            holder.PercenprogressBarLayout.setVisibility(View.GONE);
        }


        // With an empty quantity the stock tags are hidden and the cart button is enabled.
        if (!productAttributes.quantity.equalsIgnoreCase("")) {
            // Anything other than plain digits, such as "5.0" or "-1", stays at 0 here, and the
            // product is then shown as sold out with the cart button disabled.
            int quantityOfproduct = 0;

            if (productAttributes.quantity.matches("^[0-9]*$") && productAttributes.quantity.length() > 0)
                quantityOfproduct = Integer.parseInt(productAttributes.quantity);

            if (quantityOfproduct >= 1) {

                holder.addToCart.setEnabled(true);


                // The discount badge only appears for products that are in stock. Its text is the
                // discount value, a newline, and the localized "off" string. Margins and padding
                // are raw pixel values.
                if (!productAttributes.discount.equalsIgnoreCase("false")) {
                    holder.sale.setVisibility(View.VISIBLE);
                    holder.sale.setBackground(retunRadialBg());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    params.setMargins(0, 5, 0, 0);
                    holder.sale.setLayoutParams(params);
                    holder.sale.setPadding(15, 3, 15, 3);
                    holder.sale.setSingleLine(true);
                    holder.sale.setGravity(Gravity.END);
                    holder.sale.setText(productAttributes.discount + "\n" + mContext.getResources().getString(R.string.off));
                } else {
                    holder.sale.setVisibility(View.GONE);
                }


                // A recycled row may have shown the sold-out tag for an earlier product, so it is
                // hidden again here.
                if (holder.soldOutTagLayout.getVisibility() == View.VISIBLE) {
                    holder.soldOutTagLayout.setVisibility(View.GONE);
                }
            } else {
                holder.soldOutTag.setText(mContext.getResources().getString(R.string.sold_out));
                holder.soldOutTagLayout.setVisibility(View.VISIBLE);
                holder.sale.setVisibility(View.GONE);
                holder.addToCart.setEnabled(false);
            }

            // Quantities 1 to 5 show the almost-gone tag. For example, "3" shows it, while "12"
            // and "0" do not.
            if (quantityOfproduct > 0 && quantityOfproduct < 6) {
                holder.almostGoneTag.setVisibility(View.VISIBLE);
            } else {
                holder.almostGoneTag.setVisibility(View.GONE);
            }


        } else {
            holder.soldOutTagLayout.setVisibility(View.GONE);
            holder.almostGoneTag.setVisibility(View.GONE);
            holder.addToCart.setEnabled(true);
        }


        // There are three cases. With a special price, newPrice shows it and price shows the
        // regular price struck through. With only a regular price, newPrice shows it and price is
        // hidden. With neither, both are hidden. The string "false" means "absent" for both
        // fields.
        if (!productAttributes.formatedSpecialPrice.equalsIgnoreCase("false")) {
            holder.newPrice.setText(productAttributes.formatedSpecialPrice);
            holder.newPrice.setVisibility(View.VISIBLE);
            holder.newPrice.setTextColor(Color.parseColor(price_color));
            holder.price.setText(productAttributes.price);
            discountAvailabilityWishlistProduct = true;
            // The strike-through flag is added to newPrice's current paint flags, and the result
            // is set on price.
            holder.price.setPaintFlags(holder.newPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


            holder.price.setVisibility(View.VISIBLE);
            Log.d(productAttributes.productName + "---->", "" + productAttributes.formatedSpecialPrice);
        } else if (!productAttributes.price.equalsIgnoreCase("false")) {
            holder.newPrice.setText(productAttributes.price);
            holder.newPrice.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.GONE);
            discountAvailabilityWishlistProduct = false;
            Log.d("ProductAttr_price1", productAttributes.price);
            holder.sale.setVisibility(View.GONE);
            Log.d("---" + productAttributes.productName + "---->", "" + productAttributes.formatedSpecialPrice);


        } else {
            holder.newPrice.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.sale.setVisibility(View.GONE);
            Log.d("---" + productAttributes.productName + "---->", "" + productAttributes.formatedSpecialPrice);
        }

        // this is the method to load the data in the multi vendors view
        loadAvailableSellerDetail(productAttributes, holder.sellerStringTV);


        // Here "true" gives the suffix "/1", which opens the product screen, and any other value,
        // including "1", gives "/0", which adds straight to the cart. For example, position 3 with
        // hasOptions "true" is tagged "3/1".
        if ("true".equalsIgnoreCase(productAttributes.hasOptions)) {
            String tag = position + "/1";
            holder.addToCart.setTag(tag);
        } else {
            String tag = position + "/0";
            holder.addToCart.setTag(tag);

        }

        // INVISIBLE rather than GONE, so the rating bar keeps its space. A value that cannot be
        // parsed is caught, and visibility is left as the recycled row had it.
        if (productAttributes.rating.equalsIgnoreCase("null") || productAttributes.rating.equals("0") || productAttributes.rating.equals("false")) {


            holder.ratingBar.setVisibility(View.INVISIBLE);

        } else {
            try {
                holder.ratingBar.setRating(Float.parseFloat(productAttributes.rating));
                holder.ratingBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // An empty likes string falls back to getLikes() for the displayed count.
        if (!productAttributes.likes.equalsIgnoreCase(""))
            holder.likes_count.setText(String.valueOf(productAttributes.likes));
        else
            holder.likes_count.setText(String.valueOf(productAttributes.getLikes()));

        // The like tag is id/nextAction/position/specialPrice/name, where nextAction is "false"
        // when the item is already liked, so a tap unlikes it. For example, "42/true/3/false/Red
        // Cup" is an unliked item at position 3 with no special price.
        if (productAttributes.isLiked()) {
            holder.like_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_like_filled));
            holder.like_image.setColorFilter(Color.parseColor(product_theme_color));
            holder.like_image.setTag(mDataset.get(position).productId + '/' + "false" + '/' + position + '/' + productAttributes.formatedSpecialPrice + '/' + productAttributes.productName);

        } else {
            holder.like_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_add_like));
            holder.like_image.setColorFilter(mContext.getResources().getColor(R.color.gray));
            holder.like_image.setTag(mDataset.get(position).productId + '/' + "true" + '/' + position + '/' + productAttributes.formatedSpecialPrice + '/' + productAttributes.productName);
        }


        // The listener sits on the whole like layout but passes holder.like_image, because the tag
        // to parse lives on the image.
        holder.like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getlikeOnClick(view, holder.like_image);

            }
        });

        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The part before "/" is the row position. A "0" suffix posts an addToCart request
                // for one unit, and any other suffix opens the product screen instead.
                String[] getTag = ((String) view.getTag()).split("/");
                int flag = Integer.parseInt(getTag[0]);
                if (getTag[1].equals("0")) {
                    progressdialog = ProgressDialog.show(mContext,
                            mContext.getResources().getString(R.string.please_wait),
                            mContext.getResources().getString(R.string.processing_request_response), true);
                    JSONObject addtocartobj = new JSONObject();
                    try {
                        addtocartobj.put("product_id", mDataset.get(flag).productId);
                        addtocartobj.put("quantity", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    new ApiRequestTask(mContext).execute("addToCart", addtocartobj.toString());
                } else {
                    Intent intent = new Intent(mContext, mDoduaeApplication.viewProductSimple());
                    intent.putExtra("idOfProduct", mDataset.get(flag).productId);
                    intent.putExtra("nameOfProduct", mDataset.get(flag).productName);

                    // Image and price extras are only sent when the product has an image URL;
                    // otherwise the product screen receives only the id and name.
                    if (!mDataset.get(Integer.parseInt(getTag[0])).getImg_url().equalsIgnoreCase("")) {
                        intent.putExtra("prImage", mDataset.get(flag).getImg_url());
                        intent.putExtra("prSpecialPrice", mDataset.get(flag).formatedSpecialPrice);
                        intent.putExtra("prPrice", mDataset.get(flag).price);
                    }
                    mContext.startActivity(intent);
                }

            }
        });

    }

    /**
     * The login flag is re-read from preferences on each tap. For a logged-in user, the item's
     * liked state and count change locally first, notifyItemChanged rebinds the row so its tag
     * flips, and the request runs in the background without waiting for the server.
     */
    protected void getlikeOnClick(View view, ImageView likeimage) {

        customerData     = mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE);

        isLoggedIn = customerData.getBoolean("isLoggedIn", false);

        if(isLoggedIn) {
            final Animation animScale = AnimationUtils.loadAnimation(mContext, R.anim.bubble_animation);
            animScale.setInterpolator(new AnimationBubble(0.2, 20));

            // Only the first five parts are read, so a name that contains "/" arrives cut at its
            // first slash.
            String[] getTag = ((String) likeimage.getTag()).split("/");
            String productid = String.valueOf((getTag[0]));
            boolean likefalse = Boolean.parseBoolean(getTag[1]);
            int pos = Integer.parseInt(getTag[2]);
            String price = String.valueOf((getTag[3]));
            Log.d("REadConvertedVal", price);
            String prName = String.valueOf((getTag[4]));


            ProductAttributes data = mDataset.get(pos);

            int likeAction;

            // likefalse is true when the item is not liked yet, so this branch likes it.
            if (likefalse) {
                BaseActivity.showCustomSnackBar(mContext, view, likefalse);
                data.setLiked(true);
                // getLikes() must return an integer string here, because it is parsed to add or
                // subtract one.
                data.setLikes(String.valueOf(Integer.parseInt(data.getLikes()) + 1));
                likeimage.startAnimation(animScale);
                notifyItemChanged(pos);
                likeAction = 1;
                DoduaeApplication doduaeApplication = mDoduaeApplication;

                // The price passed is the special-price text from the tag, which is the literal
                // "false" for a product without a special price. The currency is fixed as "AED".
                new WishlistEvent(mContext, doduaeApplication).addItem(prName, productid, "product", "AED", price);
            } else {


                // notify the user
                BaseActivity.showCustomSnackBar(mContext, view, likefalse);

                data.setLiked(false);
                data.setLikes(String.valueOf(Integer.parseInt(data.getLikes()) - 1));
                notifyItemChanged(pos);

                likeAction = 0;
            }

            Log.d("ReadAllValuesHere", productid + "     " + likeAction + "    " + pos);


            JSONObject likesObject = new JSONObject();

            try {
                // liked is 1 for a like and 0 for an unlike, sent with the product id in the
                // "likeProduct" request.
                likesObject.put("liked", likeAction);
                likesObject.put("product_id", productid);
                new Likes().execute("likeProduct", likesObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The like layout is disabled for 1000 ms, so a quick second tap cannot flip the state
            // again before this request has started.
            view.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, 1000);
        } else{

            loginFirstDialog();
        }
    }

    /**
     * Reuses the custom exit-dialog layout with a login message. Yes opens LoginRegisterActivity
     * with CLEAR_TOP and SINGLE_TOP, so an existing instance in the task is brought forward
     * instead of stacking a new one.
     */
    protected void loginFirstDialog() {
        final Dialog loginDialog = new Dialog(mContext);
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        loginDialog.setCancelable(true);
        loginDialog.setContentView(R.layout.custome_exit_dialoge);

        TextView dialog_msg = (TextView) loginDialog.findViewById(R.id.dialoge_message);
        dialog_msg.setText(mContext.getResources().getString(R.string.login_to_like));

        Button yes = (Button) loginDialog.findViewById(R.id.btnYes);
        yes.setText(mContext.getResources().getString(R.string.login_action_title));
        yes.setTextColor(mContext.getResources().getColor(R.color.green_notification_txt_clr));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callLogin = new Intent(mContext, LoginRegisterActivity.class);
                callLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(callLogin);
                loginDialog.dismiss();
            }
        });

        Button no = (Button) loginDialog.findViewById(R.id.btnNo);
        no.setText(mContext.getResources().getString(R.string.cancel));
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
            }
        });

        loginDialog.show();
    }


    /**
     * Only ever shows and fills the view. An empty seller string leaves its visibility as it
     * already is.
     */
    protected void loadAvailableSellerDetail(ProductAttributes productAttributes, TextView sellerStringTV) {
        if (!productAttributes.getSellerString().equals("")) {
            sellerStringTV.setVisibility(View.VISIBLE);
            sellerStringTV.setText(productAttributes.getSellerString());
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * The position comes from the tag set in onBindViewHolder, so this works only when titles are
     * enabled and the name view was tagged.
     */
    protected void onCLickProductName(View view) {
        String[] getTage = ((String) ((TextView) view).getTag()).split("/");
        Intent intent = new Intent(mContext, mDoduaeApplication.viewProductSimple());
        intent.putExtra("idOfProduct", mDataset.get(Integer.parseInt(getTage[0])).productId);
        intent.putExtra("nameOfProduct", mDataset.get(Integer.parseInt(getTage[0])).productName);

        if (!mDataset.get(Integer.parseInt(getTage[0])).getImg_url().equalsIgnoreCase("")) {
            intent.putExtra("prImage", mDataset.get(Integer.parseInt(getTage[0])).getImg_url());
            intent.putExtra("prSpecialPrice", mDataset.get(Integer.parseInt(getTage[0])).formatedSpecialPrice);
            intent.putExtra("prPrice", mDataset.get(Integer.parseInt(getTage[0])).price);
        }
        mContext.startActivity(intent);
    }

    /**
     * Uses only the position part of the image tag. Extras are the same as for the name click.
     */
    protected void onClickProductImage(View view) {
        String[] getTag = ((String) ((ImageView) view).getTag()).split("/");

        Intent intent = new Intent(mContext, mDoduaeApplication.viewProductSimple());
        intent.putExtra("idOfProduct", mDataset.get(Integer.parseInt(getTag[0])).productId);
        intent.putExtra("nameOfProduct", mDataset.get(Integer.parseInt(getTag[0])).productName);

        if (!mDataset.get(Integer.parseInt(getTag[0])).getImg_url().equalsIgnoreCase("")) {
            intent.putExtra("prImage", mDataset.get(Integer.parseInt(getTag[0])).getImg_url());
            intent.putExtra("prSpecialPrice", mDataset.get(Integer.parseInt(getTag[0])).formatedSpecialPrice);
            intent.putExtra("prPrice", mDataset.get(Integer.parseInt(getTag[0])).price);
        }
        mContext.startActivity(intent);

    }

    /**
     * The view must be an ImageView with a "position/flag" tag. Only the "1" flag goes on to the
     * checkout request.
     */
    protected void onClickAddToCart(View view) {
        String[] getTag = ((String) ((ImageView) view).getTag()).split("/");

        if (getTag[1].equals("1")) {
            connectionToAddToCart(getTag);

        }


    }

    /**
     * A logged-in user gets a progress dialog that cannot be closed by touching outside it, and
     * the product id is sent to CheckoutAddtoCartConnection, which dismisses the dialog. Otherwise
     * an alert offers login.
     */
    protected void connectionToAddToCart(String[] getTag) {
        SharedPreferences shared = mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        boolean isLogin = shared.getBoolean("isLoggedIn", false);
        if (Boolean.valueOf(isLogin)) {
            progressdialog = ProgressDialog.show(mContext,
                    mContext.getResources().getString(R.string.please_wait),
                    mContext.getResources().getString(R.string.processing_request_response), true);
            progressdialog.setCanceledOnTouchOutside(false);

            new CheckoutAddtoCartConnection().execute(mDataset.get(Integer.parseInt(getTag[0])).getProductId() + "");
            return;
        } else {

            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // -1 is DialogInterface.BUTTON_POSITIVE, the OK button. Cancel falls
                        // through and only closes the alert.
                        case -1:
                            mContext.startActivity(new Intent(mContext, LoginRegisterActivity.class));
                            break;
                    }
                }
            };


            new AlertDialog.Builder(mContext, R.style.alertDialog)
                    .setMessage(R.string.you_are_not_logged_in_please_login_to_continue)
                    .setNegativeButton(mContext.getResources().getString(android.R.string.cancel), clickListener)
                    .setPositiveButton(mContext.getResources().getString(android.R.string.ok), clickListener)
                    .show();

        }
    }


    // appends the given items to the current data
    public void addAll(List<ProductAttributes> arrayList) {
        // No notify method is called here, so the caller must tell the RecyclerView about the
        // inserted range.
        mDataset.addAll(arrayList);
    }

    /**
     * Written by the Likes background thread and read in its onPostExecute. These fields are
     * shared by every Likes task of this adapter, so they hold the last response parsed.
     */
    public Object customerlikeResponse;
    JSONObject likeresponsObj;

    public String NAMESPACE;
    public String URL;

    public SharedPreferences customerData;
    Boolean isLoggedIn;

    /**
     * The inputs are a method name, a JSON string, and an optional third argument that marks a
     * retry. The task returns the response JSON string, or "no" on any failure.
     */
    private class Likes extends AsyncTask<String, String, Object> {

        @Override
        protected String doInBackground(String... params) {
            String result = "no";
            String METHOD_NAME = null, JSONParams = null;

            HttpTransportSE transport;

            try {


                METHOD_NAME = params[0];
                JSONParams = params[1];

                // A non-empty "URL" preference read at run time wins. Otherwise the URL captured
                // in the constructor is used.
                if (!configShared.getString("URL", "").equalsIgnoreCase("")) {
                    transport = getHttpTransportSE(configShared.getString("URL", ""));
                    Log.d("url", "" + configShared.getString("URL", ""));
                } else {
                    transport = getHttpTransportSE(URL);
                    Log.d("url", "" + AppCredentials.URL);
                }

                // "Session_Not_Loggin" is the sentinel meaning no session. A new session id is
                // fetched and stored in SessionManager before the request is built.
                if (customerData.getString("SESSION_ID", "Session_Not_Loggin").equalsIgnoreCase("Session_Not_Loggin")) {
                    editor = customerData.edit();
                    String sessionid = SplashScreen.sessionService.getSessionId(transport);  //For getting Auth Data
                    SessionManager.getInstance().setSessionId(sessionid);
                    // apply() writes to disk asynchronously but updates the in-memory preferences
                    // at once, so the session_id read a few lines below already sees the new id.
                    editor.putString("SESSION_ID", sessionid);
                    editor.apply();
                    Log.d("session", "login");
                }

                SoapObject Request = new SoapObject(AppCredentials.NAMESPACE, METHOD_NAME);

                SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(Request);


                // The caller's JSON is parsed, and session_id is added to it before it is sent as
                // the single "attributes" property.
                JSONObject jsonobj = new JSONObject(JSONParams);
                // The session id sent is the value in preferences at this point.
                jsonobj.put("session_id", customerData.getString("SESSION_ID", "Session_Not_Loggin"));

                JSONParams = jsonobj.toString();

                JSONParams.toString();
                Log.d("Name", "" + METHOD_NAME);
                Log.d("JSONData---->", "" + JSONParams);
                PropertyInfo jsonProp = new PropertyInfo();
                jsonProp.setName("attributes"); // Need to pass this 2nd argument accordingly
                jsonProp.setValue(JSONParams);
                jsonProp.setType(JSONParams.getClass());
                Request.addProperty(jsonProp);

                Log.d("Name", "" + METHOD_NAME);
                Log.d("JSONData---->", "" + JSONParams);
                try {
                    // The SOAP action passed is the namespace itself, not a per-method action.
                    transport.call(AppCredentials.NAMESPACE, envelope);
                } catch (IOException e) {

                    Log.d("Connection_Server_Error", String.valueOf(e));
                    // point at the main (https) server URL
                    SharedPreferences.Editor editor = configShared.edit();
                    // On a connection error the "URL" preference is set to AppCredentials.URL,
                    // never to the http OPTIONAL_URL. This request is dropped.
                    editor.putString("URL", AppCredentials.URL).commit();
                    // Because of cancel(true), AsyncTask calls onCancelled instead of
                    // onPostExecute for this task.
                    this.cancel(true);
                    e.printStackTrace();
                    return result;
                }

                String responseText;

                customerlikeResponse = envelope.getResponse();
                responseText = customerlikeResponse.toString();
                // The SOAP response must be a JSON object string. Anything else throws
                // JSONException, which the outer catch logs, and "no" is returned.
                likeresponsObj = new JSONObject(responseText);

                Log.d("Response in Connection", METHOD_NAME + "-->" + likeresponsObj.toString(4));

                // A "fault" key in the reply resets the session sentinel and starts one more Likes
                // task with the same method and JSON. A fault in that task starts no further task.
                if (likeresponsObj.has("fault")) {
                    Log.d("fault", "fault");

                    editor = customerData.edit();
                    editor.putString("SESSION_ID", "Session_Not_Loggin");
                    editor.apply();
                    this.cancel(true);
                    // The retry is sent with the JSON that already contains the old session_id. It
                    // replaces that id with the new one only when the "SESSION_ID" preference was
                    // reset to the sentinel before the retry runs.
                    if (params.length < 3) {
                        new Likes().execute(METHOD_NAME, JSONParams.toString(), "retry");
                    }
                    return result;
                }
                result = likeresponsObj.toString();     // Return response

            } catch (Exception e) {
                Log.d("Exception_like_conn", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);

            try {
                likeresponsObj.getString("error").equalsIgnoreCase("0");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }


    /**
     * Takes a product id, and an optional second argument that marks a retry. It sends
     * doduaeCheckoutAddtoCart with store, customer and product ids, and its onPostExecute closes
     * the shared progress dialog and shows the server's message.
     */
    private class CheckoutAddtoCartConnection extends AsyncTask<String, String, Object> {

        private Object CheckoutAddtoCartResponse;
        private JSONObject CheckoutAddtoCartResponseObj;


        @Override
        protected String doInBackground(String... params) {
            String result = "no";
            try {
                String prId = params[0];


                // Uses only the "URL" preference, with no fallback to the constructor's snapshot.
                HttpTransportSE transport = getHttpTransportSE(configShared.getString("URL", ""));

                // The fresh id goes only to SessionManager. The preference receives "noSessionId",
                // so the next check no longer matches the sentinel. The default "5" means a
                // missing key does not trigger a fetch.
                if (configShared.getString("SESSION_ID", "5").equalsIgnoreCase("Session_Not_Loggin")) {
                    String sessionid = SplashScreen.sessionService.getSessionId(transport);  //For getting Auth Data
                    SessionManager.getInstance().setSessionId(sessionid);
                    editor = configShared.edit();
                    editor.putString("SESSION_ID", "noSessionId");
                    editor.apply();
                }


                SoapObject Request = new SoapObject(configShared.getString("NAMESPACE", ""), "doduaeCheckoutAddtoCart");
                SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(Request);
                // SessionManager.sessionId is sent as its own property, apart from the JSON attributes.
                Request.addProperty("sessionId", SessionManager.sessionId);

                JSONObject requestAttributes = new JSONObject();
                // storeId defaults to "1" and customerId to an empty string. prId must be an
                // integer string for parseInt.
                requestAttributes.put("storeId", configShared.getString("storeId", "1"));
                requestAttributes.put("customerId", mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE).getString("customerId", ""));
                requestAttributes.put("productId", Integer.parseInt(prId));


                String stringifyJSONData = requestAttributes.toString();

                PropertyInfo jsonProp = new PropertyInfo();
                jsonProp.setName("attributes"); // Need to pass this 2nd argument accordingly
                jsonProp.setValue(stringifyJSONData);
                jsonProp.setType(stringifyJSONData.getClass());
                Request.addProperty(jsonProp);


                // make the call
                while (true) {
                    // An IOException ends the task with "no", so the call is not repeated.
                    try {

                        transport.call(configShared.getString("NAMESPACE", ""), envelope);
                        break;
                    } catch (IOException e) {
                        Log.d("create account ", "Io exception" + " bufferedIOStream closed" + e);
                        return result;
                    }
                }
                String responseText = null;
                try {
                    // A SoapFault resets the session sentinel in configShared and starts one
                    // retry. cancel(true) makes this first task skip onPostExecute, so the retry
                    // is the one that dismisses the progress dialog.
                    CheckoutAddtoCartResponse = envelope.getResponse();
                } catch (SoapFault e) {
                    Log.d("Exception sessionId", e.getMessage());
                    editor = configShared.edit();

                    editor.putString("SESSION_ID", "Session_Not_Loggin");
                    editor.apply();

                    // One retry, marked by a second argument; a fault in the retry ends the task.
                    if (params.length < 2) {
                        new CheckoutAddtoCartConnection().execute(params[0], "retry");
                        this.cancel(true);
                    }


                    return "no";
                }
                responseText = CheckoutAddtoCartResponse.toString();
                CheckoutAddtoCartResponseObj = new JSONObject(responseText);
                Log.d("addtowishlistresponse", responseText);

                // "yes" only means a response was received and parsed. The server's own error code
                // is checked in onPostExecute.
                result = "yes";

            } catch (Exception exc) {
                exc.printStackTrace();
                result = "no";
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);


            // The dialog is dismissed before the null check, so it also closes after an IO failure
            // or a fault in the retry, when no response object was parsed.
            progressdialog.dismiss();
            if (CheckoutAddtoCartResponseObj == null) {
                return;
            }

            try {
                // The server's "message" is always shown, and the cart screen opens only when
                // "error" is 0. A missing key throws JSONException, which is printed.
                Toast.makeText(mContext, CheckoutAddtoCartResponseObj.getString("message"), Toast.LENGTH_SHORT).show();
                Log.d("CheckoutAddto", CheckoutAddtoCartResponseObj.toString());
                if (CheckoutAddtoCartResponseObj.getInt("error") == 0) {
                    mContext.startActivity(new Intent(mContext, Cart.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Inner, not static, so the constructor can size images from the adapter's viewType and
     * screen_width and read colours through mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView productName;
        public TextView shortDescription;
        public ImageView productImage;
        ProgressBar progressBar;
        public LinearLayout SalesEndHourLayout;

        public RelativeLayout productImageLayout;
        public LinearLayout PercenprogressBarLayout;

        public TextView model;
        public TextView newPrice;
        public TextView price;
        public RatingBar ratingBar;
        public TextView sellerStringTV;
        public View addToCart;
        public ImageView addToWishlist;
        public TextView outOfStock;
        public TextView hours;
        public ProgressBar PercentageProgressBar;
        public TextView percentSold;
        public TextView sale;
        public TextView soldOutTag;
        public RelativeLayout soldOutTagLayout;
        public TextView almostGoneTag;
        public TextView testing;

        public ImageView like_image;
        public TextView likes_count;
        public LinearLayout like_layout;

        public ViewHolder(View convertView) {
            super(convertView);
            productName = (TextView) convertView.findViewById(R.id.productName);
            shortDescription = (TextView) convertView.findViewById(R.id.shortDescription);
            productImage = (ImageView) convertView
                    .findViewById(R.id.productImage);
            progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progrestBarinImage);

            SalesEndHourLayout = (LinearLayout) convertView.findViewById(R.id.SalesEndHourLayout);

            productImageLayout = (RelativeLayout) convertView.findViewById(R.id.productImageLayout);
            PercenprogressBarLayout = (LinearLayout) convertView.findViewById(R.id.PercenprogressBarLayout);

            // size the image to the current layout type
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productImageLayout.getLayoutParams();
            // For example, on a screen 1080 pixels wide, grid rows get a 540-pixel square and list
            // rows a 432-pixel square. The container's existing params are changed in place, while
            // the image gets new params.
            if (viewType == LAYOUT_ITEM_GRID) {
                params.width = screen_width / 2;
                params.height = screen_width / 2;
                productImage.setLayoutParams(new RelativeLayout.LayoutParams(screen_width / 2, screen_width / 2));
            } else if (viewType == LAYOUT_ITEM_LIST) {
                params.width = (int) (screen_width / 2.5);
                params.height = (int) (screen_width / 2.5);
                productImage.setLayoutParams(new RelativeLayout.LayoutParams((int) (screen_width / 2.5), (int) (screen_width / 2.5)));

            }


            newPrice = (TextView) convertView.findViewById(R.id.newPrice);
            price = (TextView) convertView.findViewById(R.id.price);
            // Hidden by default. onBindViewHolder shows it only when there is a special price to
            // strike through.
            price.setVisibility(View.GONE);
            ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            // Tints layer index 2 of the rating bar's progress drawable. The cast requires that
            // drawable to be a LayerDrawable with at least three layers.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.filter_color_selected), PorterDuff.Mode.SRC_ATOP);
            sellerStringTV = (TextView) convertView.findViewById(R.id.sellerStringTV);
            addToCart = convertView.findViewById(R.id.addToCart);
            addToWishlist = (ImageView) convertView.findViewById(R.id.wishlist);
            outOfStock = (TextView) convertView.findViewById(R.id.outOfStock);
            hours = (TextView) convertView.findViewById(R.id.Endhours);
            PercentageProgressBar = (ProgressBar) convertView.findViewById(R.id.PercentageProgressBar);
            percentSold = (TextView) convertView.findViewById(R.id.percentSold);
            sale = (TextView) convertView.findViewById(R.id.sale);

            soldOutTag = (TextView) convertView.findViewById(R.id.soldOut_tag);
            soldOutTagLayout = (RelativeLayout) convertView.findViewById(R.id.soldout_layout);
            almostGoneTag = (TextView) convertView.findViewById(R.id.almostgone_tag);
            model = (TextView) convertView.findViewById(R.id.model);
            like_image = (ImageView) convertView.findViewById(R.id.like_image);
            likes_count = (TextView) convertView.findViewById(R.id.likes);
            like_layout = (LinearLayout) convertView.findViewById(R.id.like_layout);
        }
    }


    /**
     * Builds a SOAP 1.1 envelope with dotNet turned off and the XML Schema and SOAP encoding
     * namespaces set. The given request is its body.
     */
    private final SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject soapReq) {
        SoapSerializationEnvelope soapEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnv.dotNet = false;

        soapEnv.xsd = "http://www.w3.org/2001/XMLSchema";

        soapEnv.enc = "http://schemas.xmlsoap.org/soap/encoding/";


        soapEnv.setOutputSoapObject(soapReq);

        return soapEnv;
    }


    /**
     * 60000 ms is the HTTP timeout. With debug on, ksoap2 keeps the request and response dumps.
     * setXmlVersionTag replaces the XML declaration written before the envelope with the given
     * string.
     */
    private final HttpTransportSE getHttpTransportSE(String url) {
        HttpTransportSE aHttpTranport = new HttpTransportSE(url, 60000);
        aHttpTranport.debug = true;


        aHttpTranport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
        return aHttpTranport;
    }


    /**
     * A new drawable on each call, so badges on different rows do not share a mutable drawable. It
     * is a filled rectangle with an 8-pixel corner radius in the theme colour, and the zero-width
     * stroke draws no border.
     */
    public GradientDrawable retunRadialBg() {
        GradientDrawable gradient = new GradientDrawable();

        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setColor(Color.parseColor(product_theme_color));
        gradient.setStroke(0, Color.YELLOW);
        gradient.setCornerRadius(8);

        return gradient;
    }


    View.OnClickListener addToWishlistListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Index 0 is the id, 1 the special price and the last part the discount flag; the name
            // is everything between, matching the tag built in onBindViewHolder.
            String tag = (String) view.getTag();
            // For "42_AED 10.00_Red_Cup_true", the parts are [42, AED 10.00, Red, Cup, true]. The
            // name starts at 2 + 9 + 2 = 13 and ends at the last "_" (index 20), which gives
            // "Red_Cup", so an underscore in the name survives.
            String[] tag_data = tag.split("_");
            final String productId = tag_data[0];
            String productPrice = Convertr.onlyNumericValue(tag_data[1]);

            String productName = tag.substring(tag_data[0].length() + tag_data[1].length() + 2, tag.lastIndexOf("_"));

            boolean discount_available = Boolean.parseBoolean(tag_data[tag_data.length - 1]);
            Log.d("ReadNames", productName + " " + discount_available);

            // These statics are set before the login check, so they also change for a user who is
            // not logged in.
            FBAddtoWishlistEventPrice = productPrice;
            FBAddtoWishlistEventProcutId = productId;
            discountAvailabilityWishlistProduct = discount_available;
            wishLishtProductName = productName;


            // Reads the login flag fresh from preferences on every tap.
            isLoggedIn = customerData.getBoolean("isLoggedIn", false);
            if (isLoggedIn) {
                // The progress dialog cannot be closed by touching outside it. The request is sent
                // as "addToWishlist" with only the product id.
                progressdialog = ProgressDialog.show(mContext,
                        mContext.getResources().getString(R.string.please_wait),
                        mContext.getResources().getString(R.string.processing_request_response), true);
                progressdialog.setCanceledOnTouchOutside(false);
                JSONObject wishlistProducrId = new JSONObject();
                try {
                    wishlistProducrId.put("product_id", productId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                new ApiRequestTask(mContext).execute("addToWishlist", wishlistProducrId.toString());
            } else {
                // A user who is not logged in only sees the localized wishlist message, with a
                // single OK button that closes it.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext, R.style.alertDialog);
                dialogBuilder.setNegativeButton(mContext.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setMessage(Html.fromHtml(mContext.getResources().getString(R.string.wishlist_msg))).show();
            }


        }
    };
}
