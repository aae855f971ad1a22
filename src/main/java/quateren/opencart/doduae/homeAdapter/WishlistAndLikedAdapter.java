/*
 * Binds a list of ProductAttributes into product cards for either the wishlist screen or the
 * liked-products screen, chosen by setType, and handles the taps on each card. onBindViewHolder
 * fills each card and stores the row position and product id as slash-separated strings in view
 * tags. The click listeners split those tags to find the item, then either open the product screen
 * or, after a confirmation dialog, send a removeFromWishlist or likeProduct request and drop the
 * row locally through removeAt. The list passed to the constructor is held by reference and
 * changed in place by removeAt and addAll.
 */
package quateren.opencart.doduae.homeAdapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quateren.opencart.doduae.BaseActivity;
import app.ui.ImageLoader;
import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.ProductAttributes;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import app.network.ApiRequestTask;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.events.WishlistEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class WishlistAndLikedAdapter extends RecyclerView.Adapter<WishlistAndLikedAdapter.ViewHolder> {


    private List<ProductAttributes> mDataset;
    private Context mContext;
    /**
     * Static, so every adapter instance shares one progress dialog reference; it is replaced each
     * time a flow that shows a dialog starts.
     */
    public static Dialog progressdialog;
    public SharedPreferences customerData;
    Boolean isLoggedIn;
    String returnFunctionName;
    int screen_width;
    Dialog progress;
    private SharedPreferences.Editor editor;
    /**
     * Row index of the item whose removal is waiting for confirmation. It is written when the
     * remove control is tapped and read again in the dialog's OK handler.
     */
    int DeletedItemPosition;
    private int itemsPerpage = 0;
    int newitemsPerpage;
    int gridItemWidht, gridItemHeight;
    private DoduaeApplication mDoduaeApplication;
    private int viewType;
    private SharedPreferences configShared;
    /**
     * Values for setType. WISHLIST_GRID is 0, which is also the default of an unset int field, so
     * a new adapter acts as a wishlist until setType is called.
     */
    public static int WISHLIST_GRID = 0, LIKED_PRODUCT_GRID = 1;
    public static int LAYOUT_ITEM_LIST = 4, LAYOUT_ITEM_GRID = 5;
    int subtractScreenWidth = 70;


    public int getViewType() {
        return viewType;
    }

    /**
     * Call this before the list is shown. It triggers no rebind, so rows already on screen keep
     * the old mode until they are bound again.
     */
    public void setType(int viewType) {
        this.viewType = viewType;
    }


    /**
     * Every position returns the same adapter-wide mode, so all rows share one view type and one
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }


    public WishlistAndLikedAdapter(Context mContext, List<ProductAttributes> myDataset, DoduaeApplication mDoduaeApplication, int itemsPerpage) {
        mDataset = myDataset;
        this.mContext = mContext;
        this.itemsPerpage = itemsPerpage;
        // Measured once here. The ViewHolder constructor and every image size below read this
        // value, so it must be set before any holder is created.
        screen_width = getScreenWidth();
        configShared = mContext.getSharedPreferences("configureView", Context.MODE_PRIVATE);
        this.mDoduaeApplication = mDoduaeApplication;

        if (getViewType() == LIKED_PRODUCT_GRID) {
            viewType = LIKED_PRODUCT_GRID;
        } else if (getViewType() == WISHLIST_GRID) {
            viewType = WISHLIST_GRID;
        }

    }

    private int getScreenWidth() {
        // The context is cast to AppCompatActivity, so the adapter must be built with an activity
        // context; any other context throws ClassCastException here. The width is in pixels, for
        // example 1080 on a 1080-pixel-wide screen.
        Display display = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = null;

        // Both modes share the items_wishlist layout. The differences between them are only the
        // visibility changes made in onBindViewHolder.
        if (viewType == WISHLIST_GRID || viewType == LIKED_PRODUCT_GRID) {
            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.items_wishlist, parent, false);
        }

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final ProductAttributes mProductAttributes = mDataset.get(position);

        // Wishlist mode shows the add-to-cart button and the remove control. Liked mode hides both
        // and shows the like toggle instead.
        if (getViewType() == WISHLIST_GRID) {
            holder.addToCartBtn.setVisibility(View.VISIBLE);
            BaseActivity.defaultBtnBgColorChange(holder.addToCartBtn, Constants.APP_THEME_COLOR);
            holder.removeFromWishlist.setVisibility(View.VISIBLE);
            holder.liked_item_bottom_layout.setVisibility(View.GONE);
        } else if (getViewType() == LIKED_PRODUCT_GRID) {
            holder.addToCartBtn.setVisibility(View.GONE);
            holder.removeFromWishlist.setVisibility(View.GONE);
            holder.liked_item_bottom_layout.setVisibility(View.VISIBLE);
            // The icon is always drawn filled and tinted with the theme color, because every row
            // on this screen is already liked.
            holder.like_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_like_filled));
            holder.like_image.setColorFilter(Color.parseColor(Constants.APP_THEME_COLOR));
            // The tag format is productId/false/position, for example "42/false/3". getlikeOnClick
            // splits it back into those three parts.
            holder.like_image.setTag(mProductAttributes.productId + "/" + Boolean.valueOf(false) + "/" + position);

            // The tap target is the whole like layout, but the data is read from the icon's tag.
            holder.like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getlikeOnClick(holder.like_image);
                }
            });
        }


        // The tag format is productId/position, for example "42/3", and onClickDeleteItemListener
        // reads it. The tag is set in both modes, even though the control is hidden in liked mode.
        holder.removeFromWishlist.setTag(mProductAttributes.productId + "/" + position);
        holder.removeFromWishlist.setOnClickListener(onClickDeleteItemListener);
        holder.newPrice.setTypeface(Typeface.DEFAULT_BOLD);

        // The low-stock badge appears only for a non-empty, non-zero quantity of at most 10. "7"
        // shows it, while "", "0" and "25" hide it. Views are recycled, so every branch sets
        // visibility explicitly to clear whatever a previous row left behind.
        if (!mProductAttributes.quantity.equalsIgnoreCase("") && Integer.parseInt(mProductAttributes.quantity) != 0) {
            if (Integer.parseInt(mProductAttributes.quantity) <= 10) {
                holder.stock_qty.setText(Html.fromHtml(mContext.getResources().getString(R.string.only) + " <b>" + mProductAttributes.quantity + "</b> " + mContext.getResources().getString(R.string.left_in_stock)));

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setColor(mContext.getResources().getColor(R.color.red_warning_color));
                // The radii are x,y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, in that order, so the top-left corner stays square.
                shape.setCornerRadii(new float[]{0, 0, 0, 20, 20, 20, 20, 0});
                holder.stock_qty.setBackground(shape);
                holder.stock_qty.setVisibility(View.VISIBLE);
            } else {
                holder.stock_qty.setVisibility(View.GONE);
            }
        } else {
            holder.stock_qty.setVisibility(View.GONE);
        }


        if (!mProductAttributes.getImg_url().equalsIgnoreCase("")) {
            // Spaces in the URL are encoded as %20. The image is requested as a square of half the
            // screen width, for example 540 by 540 pixels on a 1080-pixel screen, which matches
            // the size set in ViewHolder.
            ImageLoader.loadImage(holder.productImage, mProductAttributes.getImg_url().replace(" ", "%20"), screen_width / 2, screen_width / 2);
        } else {
            ImageLoader.loadPlaceholder(holder.productImage, screen_width / 2, screen_width / 2);
        }


        //applying heading color
        if (!mProductAttributes.heading_color.equalsIgnoreCase("")) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // non-empty heading_color has to be a valid color string such as "#RRGGBB".
            holder.newPrice.setTextColor(Color.parseColor(mProductAttributes.heading_color));
        } else {
            holder.newPrice.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }

        holder.newPrice.setVisibility(View.VISIBLE);
        // There are three cases. A special price that is neither "false" nor empty is shown in
        // black, with the regular price struck through beside it. Otherwise, a price other than
        // "false" is shown alone. Otherwise, no price is shown. The black text in the first case
        // overrides the heading color set just above.
        if (!mProductAttributes.formatedSpecialPrice.equalsIgnoreCase("false") && !mProductAttributes.formatedSpecialPrice.equalsIgnoreCase("")) {
            holder.newPrice.setText(mProductAttributes.formatedSpecialPrice);                //putting new price here
            holder.newPrice.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            holder.price.setText(mProductAttributes.price);                                 //putting crossed price here
            // The strike-through flag is added on top of newPrice's paint flags, not on top of
            // price's own flags.
            holder.price.setPaintFlags(holder.newPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price.setVisibility(View.VISIBLE);
            Log.d((mProductAttributes.productName + "---->"), "" + mProductAttributes.formatedSpecialPrice);

        } else if (!mProductAttributes.price.equalsIgnoreCase("false")) {

            holder.newPrice.setText(mProductAttributes.price);
            holder.price.setVisibility(View.GONE);
            holder.sale.setVisibility(View.GONE);
            Log.d(("---" + mProductAttributes.productName + "---->"), "" + mProductAttributes.formatedSpecialPrice);
        } else {

            holder.newPrice.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.sale.setVisibility(View.GONE);
            Log.d(("---" + mProductAttributes.productName + "---->"), "" + mProductAttributes.formatedSpecialPrice);
        }

        // This block runs after the price block, so the discount value alone decides the final
        // visibility of the sale badge, even where a price branch has just hidden it.
        if (!mProductAttributes.discount.equalsIgnoreCase("false")) {
            holder.sale.setVisibility(View.VISIBLE);
            holder.sale.setBackground(retunRadialBg());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 0);
            holder.sale.setLayoutParams(params);
            // The margins and padding here are raw pixel values and are not scaled for screen
            // density.
            holder.sale.setPadding(15, 3, 15, 3);
            holder.sale.setSingleLine(true);
            holder.sale.setGravity(Gravity.END);
            holder.sale.setText(mProductAttributes.discount + "\n" + mContext.getResources().getString(R.string.off));
        } else {
            holder.sale.setVisibility(View.GONE);
        }

        // Image and name tags use the format position/flag, where flag is 0 when hasOptions is "1"
        // and 1 otherwise. The image and name click handlers read only the position part.
        if ("1".equalsIgnoreCase(mProductAttributes.hasOptions)) {
            holder.productImage.setTag(position + "/" + 0);
        } else {
            holder.productImage.setTag(position + "/" + 1);
        }

        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickProductImage(v);
            }
        });


        holder.productImage.setBackgroundResource(android.R.color.white);
        holder.productName.setClickable(true);

        if ("1".equalsIgnoreCase(mProductAttributes.hasOptions)) {
            holder.productName.setTag(position + "/" + 0);
        } else {
            holder.productName.setTag(position + "/" + 1);
        }

        // Only the string "false", in any letter case, shows the out-of-stock label. Any other
        // value, including an empty string, hides it.
        if ("false".equalsIgnoreCase(mProductAttributes.inStock)) {
            holder.outOfStock.setVisibility(View.VISIBLE);
        } else {
            holder.outOfStock.setVisibility(View.GONE);
        }

        holder.productName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCLickProductName(v);
            }
        });

        // Product names arrive as HTML, so entities and tags are rendered rather than shown
        // literally.
        holder.productName.setText(Html.fromHtml(mProductAttributes.productName));
        holder.model.setText(mProductAttributes.model);
        loadAvailableSellerDetail(mProductAttributes, holder.sellerStringTV);

        // Both branches build the same tag, position/1/productId/productName. Only the button
        // caption differs: view_product when hasOptions is "true", and add_to_cart otherwise.
        if ("true".equalsIgnoreCase(mProductAttributes.hasOptions)) {
            holder.addToCartBtn.setTag(position + "/1" + "/" + mProductAttributes.productId + "/" + mProductAttributes.productName);
            holder.addToCartImg.setTag(position + "/1" + "/" + mProductAttributes.productId + "/" + mProductAttributes.productName);
            ((Button) holder.addToCartBtn).setText(mContext.getResources().getString(R.string.view_product));
        } else {
            holder.addToCartBtn.setTag(position + "/1" + "/" + mProductAttributes.productId + "/" + mProductAttributes.productName);
            holder.addToCartImg.setTag(position + "/1" + "/" + mProductAttributes.productId + "/" + mProductAttributes.productName);
            ((Button) holder.addToCartBtn).setText(mContext.getResources().getString(R.string.add_to_cart));
        }

        //onclick
        holder.addToCartBtn.setOnClickListener(viewProductListener);
        // The button and the image share one listener, which reads the tag set above. Its second
        // part is always 1 here, so a tap opens the product screen rather than adding the item to
        // the cart.
        holder.addToCartImg.setOnClickListener(viewProductListener);
    }

    /**
     * The seller line is shown only when the product has a non-empty seller string. equals is
     * called on getSellerString's result, so that result must not be null.
     */
    protected void loadAvailableSellerDetail(ProductAttributes mProductAttributes, TextView mTextView) {
        if (!mProductAttributes.getSellerString().equals("")) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(mProductAttributes.getSellerString());
        } else {
            mTextView.setVisibility(View.GONE);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // This counts the shared list directly, so changes from removeAt and addAll show up at
        // once.
        return mDataset.size();
    }


    /**
     * This is an inner class so it can read the adapter's screen_width. Its constructor sizes the
     * image and its container to a square of half the screen width.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView productName, newPrice, price, sale, shortDescription, custom_tag, outOfStock, stock_qty, model, sellerStringTV, testing;
        public ImageView productImage, addToWishlist, like_image;
        public RelativeLayout productImageLayout, removeFromWishlist;
        public View addToCartBtn, addToCartImg;
        public RatingBar ratingBar;
        public LinearLayout like_layout, liked_item_bottom_layout;

        public ViewHolder(View v) {
            super(v);
            productName = (TextView) v.findViewById(R.id.productName);
            productImageLayout = (RelativeLayout) v.findViewById(R.id.productImageLayout);
            productImage = (ImageView) v.findViewById(R.id.productImage);
            // The container's existing layout params are edited in place and then set back, which
            // keeps its layout rules and changes only the size.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) productImageLayout.getLayoutParams();
            layoutParams.width = screen_width / 2;
            layoutParams.height = screen_width / 2;
            productImage.setLayoutParams(new RelativeLayout.LayoutParams(screen_width / 2, screen_width / 2));
            productImageLayout.setLayoutParams(layoutParams);
            removeFromWishlist = (RelativeLayout) v.findViewById(R.id.removeFromWishlist);
            liked_item_bottom_layout = (LinearLayout) v.findViewById(R.id.liked_item_bottom_layout);
            newPrice = (TextView) v.findViewById(R.id.newPrice);
            price = (TextView) v.findViewById(R.id.price);
            stock_qty = (TextView) v.findViewById(R.id.qty);
            sellerStringTV = (TextView) v.findViewById(R.id.sellerStringTV);
            // The cast to Button is checked at runtime, so items_wishlist must use a Button for
            // addToCartBtn. onBindViewHolder relies on this when it sets the caption.
            addToCartBtn = (Button) v.findViewById(R.id.addToCartBtn);
            addToCartImg = (ImageView) v.findViewById(R.id.addToCartImg);
            addToWishlist = (ImageView) v.findViewById(R.id.wishlist);
            outOfStock = (TextView) v.findViewById(R.id.outOfStock);
            sale = (TextView) v.findViewById(R.id.sale);
            custom_tag = (TextView) v.findViewById(R.id.custom_tag);
            model = (TextView) v.findViewById(R.id.model);
            like_image = (ImageView) v.findViewById(R.id.like_image);
            like_layout = (LinearLayout) v.findViewById(R.id.like_layout);
        }

    }

    /**
     * Handles the cart button and image. The tag position/flag/productId/productName, for example
     * "3/1/42/Shirt", gives position 3, id "42" and name "Shirt". Flag 0 would show the progress
     * dialog and send an addToCart request for quantity 1; any other flag opens the product screen
     * with the id and name.
     */
    public View.OnClickListener viewProductListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String lostData = (String) v.getTag();
            String[] lostDataArray = lostData.split("/");
            int itemPosition = Integer.parseInt(lostDataArray[0]);
            String prodId = lostDataArray[2];
            String prodName = lostDataArray[3];


            if (lostDataArray[1].equals("0")) {
                progressdialog = ProgressDialog.show(mContext,
                        mContext.getResources().getString(R.string.please_wait),
                        mContext.getResources().getString(
                                R.string.processing_request_response),
                        true);
                JSONObject params = new JSONObject();
                try {
                    params.put("product_id", prodId);
                    params.put("quantity", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new ApiRequestTask(mContext).execute("addToCart", params.toString());
            } else {
                Intent intent = new Intent(mContext, mDoduaeApplication.viewProductSimple());
                intent.putExtra("idOfProduct", prodId);
                intent.putExtra("nameOfProduct", prodName);
                // The image and both prices are passed only when the product has an image URL.
                // Otherwise the product screen receives just the id and name.
                if (!mDataset.get(itemPosition).getImg_url().equalsIgnoreCase("")) {
                    intent.putExtra("prImage", mDataset.get(itemPosition).getImg_url());
                    intent.putExtra("prSpecialPrice", mDataset.get(itemPosition).formatedSpecialPrice);     //Sending new price here
                    intent.putExtra("prPrice", mDataset.get(itemPosition).price);                             //Sending old price here
                }
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Login state is read at tap time, not at bind time. The confirmation dialog always appears,
     * but OK does anything only for a logged-in user: it sends likeProduct with liked set to 0,
     * then removes the row locally without waiting for the response.
     */
    protected void getlikeOnClick(ImageView likeIcon) {
        customerData = mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        isLoggedIn = customerData.getBoolean("isLoggedIn", false);
        String lostData = (String) likeIcon.getTag();
        String[] lostDataArray = lostData.split("/");

        final String product_id = String.valueOf(lostDataArray[0]);

        Boolean isLiked = Boolean.parseBoolean(lostDataArray[1]);
        // The position comes from the tag set at bind time. removeAt rebinds the rows after the
        // removed one, so their tags carry their current indexes.
        final int product_position = Integer.parseInt(lostDataArray[2]);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
                R.style.alertDialog);
        builder.setPositiveButton(mContext.getResources().getString(
                android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isLoggedIn)
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("liked", 0);
                        jsonObject.put("product_id", product_id);
                        new ApiRequestTask(mContext).execute("likeProduct", jsonObject.toString());
                        removeAt(product_position);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(
                android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage(mContext.getResources().getString(R.string.remove_from_likelist_ques)).show();
    }

    /**
     * Removes the item from the shared list and animates it out. The range change makes the
     * following rows rebind, so the position stored in their tags matches their new index. For
     * example, removing index 2 from five items moves items 3 and 4 to indexes 2 and 3 and rebinds
     * them.
     */
    public void removeAt(int position) {
        mDataset.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataset.size());
    }

    /**
     * Opens the product screen for the row named in the tag's first part. The id and name are read
     * from the list rather than from the tag, and the image and prices are added only when an
     * image URL is present.
     */
    protected void onCLickProductName(View v) {
        TextView nameView = (TextView) v;
        String lostData = (String) nameView.getTag();
        String[] lostDataArray = lostData.split("/");
        int itemPosition = Integer.parseInt(lostDataArray[0]);
        Intent intent = new Intent(mContext, mDoduaeApplication.viewProductSimple());
        intent.putExtra("idOfProduct", mDataset.get(itemPosition).productId);
        intent.putExtra("nameOfProduct", mDataset.get(itemPosition).productName);
        if (!mDataset.get(itemPosition).getImg_url().equalsIgnoreCase("")) {
            intent.putExtra("prImage", mDataset.get(itemPosition).getImg_url());
            intent.putExtra("prSpecialPrice", mDataset.get(itemPosition).formatedSpecialPrice);
            intent.putExtra("prPrice", mDataset.get(itemPosition).price);
        }
        mContext.startActivity(intent);

    }

    /**
     * Uses the same lookup and intent as onCLickProductName, driven by the product image's
     * position tag.
     */
    protected void onClickProductImage(View v) {
        ImageView productImage = (ImageView) v;
        String lostData = (String) productImage.getTag();
        String[] lostDataArray = lostData.split("/");
        int itemPosition = Integer.parseInt(lostDataArray[0]);
        Intent intent = new Intent(mContext, mDoduaeApplication.viewProductSimple());
        intent.putExtra("idOfProduct", mDataset.get(itemPosition).productId);
        intent.putExtra("nameOfProduct", mDataset.get(itemPosition).productName);
        if (!mDataset.get(itemPosition).getImg_url().equalsIgnoreCase("")) {
            intent.putExtra("prImage", mDataset.get(itemPosition).getImg_url());
            intent.putExtra("prSpecialPrice", mDataset.get(itemPosition).formatedSpecialPrice);
            intent.putExtra("prPrice", mDataset.get(itemPosition).price);
        }
        mContext.startActivity(intent);
    }

    /**
     * Expects an ImageView whose tag uses the cart format position/flag/productId/productName.
     * Only flag 1 goes on, and the split tag is passed to connectionToAddToCartAndWishList.
     */
    protected void onClickAddToCart(View v) {
        ImageView cartImage = (ImageView) v;
        String lostData = (String) cartImage.getTag();
        String[] lostDataArray = lostData.split("/");
        if (lostDataArray[1].equals("1")) {

            connectionToAddToCartAndWishList("doduaeCheckoutAddtoCart", lostDataArray);
        }
    }

    /**
     * For a logged-in user, this shows the shared progress dialog, which an outside touch cannot
     * dismiss. Otherwise it asks the user to log in. This method sends no request itself.
     */
    protected void connectionToAddToCartAndWishList(String function, String[] data) {

        if (mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
            progressdialog = ProgressDialog.show(mContext,
                    mContext.getResources().getString(R.string.please_wait),
                    mContext.getResources().getString(
                            R.string.processing_request_response),
                    true);
            progressdialog.setCanceledOnTouchOutside(false);
        } else {

            android.content.DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the OK button is handled. Cancel matches no case in the switch, and the
                    // dialog simply closes.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked
                            mContext.startActivity(new Intent(mContext, LoginRegisterActivity.class)
                            );
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.alertDialog);
            builder.setMessage(R.string.you_are_not_logged_in_please_login_to_continue)
                    .setNegativeButton(mContext.getResources().getString(android.R.string.cancel), dialogClickListener)
                    .setPositiveButton(mContext.getResources().getString(android.R.string.ok), dialogClickListener).show();
        }
    }


    /**
     * Handles the wishlist remove control. The tag productId/position identifies the item. The
     * name and special price are read now because removeAt drops the entry before the
     * WishlistEvent call needs them.
     */
    protected View.OnClickListener onClickDeleteItemListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            String lostData = (String) v.getTag();
            String[] lostDataArray = lostData.split("/");
            DeletedItemPosition = Integer.parseInt(lostDataArray[1]);
            final String itemId = lostDataArray[0];
            final String prName = mDataset.get(DeletedItemPosition).productName;
            final String price = mDataset.get(DeletedItemPosition).formatedSpecialPrice;
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
                    R.style.alertDialog);
            builder.setPositiveButton(mContext.getResources().getString(
                    android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    JSONObject params = new JSONObject();
                    try {
                        params.put("product_id", itemId);

                        // On OK, the steps run in this order: request removal on the server, drop
                        // the row locally without waiting for the reply, then report the removal
                        // through WishlistEvent.
                        new ApiRequestTask(mContext).execute("removeFromWishlist", params.toString());
                        removeAt(DeletedItemPosition);
                        new WishlistEvent(mContext, mDoduaeApplication).removeItem(itemId, prName, price);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(mContext.getResources().getString(
                    android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setMessage(mContext.getResources().getString(R.string.add_to_wishlist_ques)).show();

        }
    };

    /**
     * Appends to the shared list but sends no change notification, so the new rows appear only
     * after a notify call on the adapter.
     */
    public void addAll(List<ProductAttributes> mData) {
        mDataset.addAll(mData);
    }

    /**
     * Builds the sale badge background: a theme-colored rectangle with 8-pixel corners and a
     * zero-width stroke, so no border is drawn.
     */
    public GradientDrawable retunRadialBg() {

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.parseColor(Constants.APP_THEME_COLOR));
        shape.setStroke(0, Color.YELLOW);
        shape.setCornerRadius(8);
        return shape;
    }
}
