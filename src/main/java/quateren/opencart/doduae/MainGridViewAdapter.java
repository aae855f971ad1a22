/*
 * Binds a list of ProductAttributes to RecyclerView rows in one of three layouts chosen by
 * viewType: a horizontal strip sized from the screen width, a bestseller grid sized from the
 * parent's measured width, and a wishlist row with a remove button. onCreateViewHolder writes
 * per-item sizes into adapter fields such as newitemsPerpage and gridItemWidht, and the inner
 * ViewHolder constructor and onBindViewHolder then read them, so those fields must be set before a
 * holder is built. Binding writes "position/flag" tags onto the clickable views. The click
 * handlers split those tags to find the row, then open the product screen, send add-to-cart or
 * wishlist requests through ApiRequestTask, or run a SOAP checkout call in
 * CheckoutAddtoCartConnection. Login state comes from the customerData preferences, and the SOAP
 * URL, namespace and session marker come from configureView; a shared static progress dialog is
 * shown before requests start.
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
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;

import quateren.opencart.doduae.analytics.DoduaeApplication;
import app.network.ApiRequestTask;
import app.ui.ImageLoader;
import app.ui.SessionManager;
import quateren.opencart.doduae.events.WishlistEvent;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainGridViewAdapter extends RecyclerView.Adapter<MainGridViewAdapter.ViewHolder> {

    /**
     * The view-type codes. WISHLIST_GRID has no initializer, so as a static int it is 0, and the
     * viewType field also starts at 0.
     */
    public static int BESTSELLER_GRID = 1, WISHLIST_GRID, HORIZONTAL_TAB = 3, LAYOUT_ITEM_LIST = 4,
            LAYOUT_ITEM_GRID = 5;

    /**
     * The caller's list is kept by reference: addAll and removeAt change it in place, and every
     * click handler indexes it by the position parsed from a view tag.
     */
    private List<ProductAttributes> mDataset;
    private Context mContext;
    /**
     * Preferences named configureView; they supply the SOAP URL, NAMESPACE, storeId and the
     * SESSION_ID marker used by the checkout call.
     */
    private SharedPreferences configShared;
    private SharedPreferences.Editor editor;
    Dialog progress;
    private DoduaeApplication mDoduaeApplication;
    /**
     * Layout state shared by onCreateViewHolder, the ViewHolder constructor and onBindViewHolder.
     * subtractScreenWidth stays 0 in this class, so every expression that adds or subtracts it
     * reduces to screen_width. DeletedItemPosition carries the row index from the delete click to
     * the confirm button.
     */
    int gridItemHeight, gridItemWidht, DeletedItemPosition, newitemsPerpage, screen_width,subtractScreenWidth=0;
    String returnFunctionName;
    /**
     * itemsPerpage is the raw count passed in. Both the horizontal and bestseller layouts clamp a
     * copy of it into newitemsPerpage, but the bestseller width still divides by this raw value.
     */
    private int viewType, itemsPerpage=0;
    /**
     * Static, so one dialog reference is shared by every adapter instance. Each request path
     * overwrites it before starting, and CheckoutAddtoCartConnection dismisses it in
     * onPostExecute.
     */
    public static Dialog progressdialog;


    /**
     * The context must be an AppCompatActivity, because the screen width is read through its
     * window manager here. Each branch of the if chain assigns the value it just matched, so
     * viewType stays at its default 0, which is WISHLIST_GRID. Any other layout needs setType
     * before holders are created.
     */
    public MainGridViewAdapter(Context context, List<ProductAttributes> myDataset, DoduaeApplication mDoduaeApplication, int itemsperpage) {
        mDataset = myDataset;
        mContext = context;
        itemsPerpage = itemsperpage;
        screen_width = getScreenWidth();
        configShared = mContext.getSharedPreferences("configureView", Context.MODE_PRIVATE);
        this.mDoduaeApplication = mDoduaeApplication;
        if (getViewType() == HORIZONTAL_TAB) {
            viewType = HORIZONTAL_TAB;
        } else if (getViewType() == BESTSELLER_GRID) {
            viewType = BESTSELLER_GRID;
        } else if (getViewType() == WISHLIST_GRID) {
            viewType = WISHLIST_GRID;
        }

    }
    /**
     * Appends in place without notifying the RecyclerView; the caller has to issue a notify call
     * for the new rows to be bound.
     */
    public void addAll(List<ProductAttributes> moreItem) {
        mDataset.addAll(moreItem);
    }
    public int getViewType() {
        return viewType;
    }

    /**
     * Must run before holders are created, because onCreateViewHolder, the ViewHolder constructor
     * and onBindViewHolder all branch on this value.
     */
    public void setType(int type) {
        this.viewType = type;
    }

    @Override
    public int getItemViewType(int position) {

            return viewType;

    }
    /**
     * Width in pixels of the default display as reported by Display.getSize. Every HORIZONTAL_TAB
     * and WISHLIST_GRID size is a fraction of it.
     */
    private int getScreenWidth() {
        Display display = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == HORIZONTAL_TAB) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_page_gridview_layout, parent, false);

            Log.d("ItemsPerPage", String.valueOf(itemsPerpage));
            // With a nonzero count the horizontal strip shows between 2 and 4 items: itemsPerpage
            // 6 becomes 4, 1 becomes 2, and 3 stays 3. A count of 0 leaves newitemsPerpage
            // unchanged and keeps the inflated layout params.
            if(itemsPerpage != 0) {
                if (itemsPerpage < 2) {
                    newitemsPerpage = 2;
                } else if (itemsPerpage > 4) {
                    newitemsPerpage = 4;
                } else {
                    newitemsPerpage = itemsPerpage;
                }
                Log.d("ItemsPerPageInner", String.valueOf(newitemsPerpage));
                // Because subtractScreenWidth is 0, both branches give a square cell of
                // screen_width / newitemsPerpage with integer division. A 1080 px screen gives 360
                // by 360 for 3 items and 270 by 270 for 4.
                if(newitemsPerpage==3){
                    int itemWidth = screen_width ;
                    int itemHeight = screen_width ;
                    v.setLayoutParams(new LinearLayout.LayoutParams(itemWidth/newitemsPerpage,itemHeight/newitemsPerpage));
                }else {
                    int itemWidth = screen_width + subtractScreenWidth;
                    int itemHeight = screen_width + subtractScreenWidth;
                    v.setLayoutParams(new LinearLayout.LayoutParams(itemWidth/newitemsPerpage,itemHeight/newitemsPerpage));
                }
            }
        } else if (viewType == BESTSELLER_GRID) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_page_gridview_layout, parent, false);

            Log.d("ItemsPerPage", String.valueOf(itemsPerpage));
            // Clamps newitemsPerpage to the range 2 to 3; the cell width below divides by
            // itemsPerpage instead.
            if(itemsPerpage != 0) {
                if (itemsPerpage < 2) {
                    newitemsPerpage = 2;
                } else if (itemsPerpage > 3) {
                    newitemsPerpage = 3;
                } else {
                    newitemsPerpage = itemsPerpage;
                }
            }
            // Example: a parent measured at 1080 px with itemsPerpage 3 gives a 360 px cell, and
            // gridItemWidht becomes 360 minus the item_offset dimension in pixels. That width is
            // later used for both image sides, which keeps the image square.
            int width = parent.getMeasuredWidth() / itemsPerpage;
            v.getLayoutParams().width = width ;
            gridItemWidht = (int) (v.getLayoutParams().width - mContext.getResources().getDimension(R.dimen.item_offset));
            v.getLayoutParams().height = parent.getMeasuredWidth() / itemsPerpage;
            gridItemHeight = v.getLayoutParams().height;
            // Replaces the params computed above with MATCH_PARENT by WRAP_CONTENT, so the
            // computed sizes survive only in gridItemWidht and gridItemHeight.
            v.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (viewType == WISHLIST_GRID) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_wishlist, parent, false);
        }
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ProductAttributes data = mDataset.get(position);
        final LoadWithGlide loadWithGlide = LoadWithGlide.getContext(mContext);

        if (getViewType() == HORIZONTAL_TAB) {

            // An empty custom_tag hides the label. When tag_color is present it must be a string
            // Color.parseColor accepts, such as #RRGGBB, or parseColor throws
            // IllegalArgumentException; the same holds for theme_color and heading_color below.
            if(!data.custom_tag.equalsIgnoreCase("")) {
                holder.custom_tag.setVisibility(View.VISIBLE);
                holder.custom_tag.setText(data.custom_tag);
                if(!data.tag_color.equalsIgnoreCase("")) {
                    holder.custom_tag.setBackgroundColor(Color.parseColor(data.tag_color));
                    Log.d("tag_color_display", data.tag_color);
                }
            } else {
                holder.custom_tag.setVisibility(View.GONE);
            }

            if(!data.theme_color.equalsIgnoreCase("")){
                holder.sale.setBackgroundColor(Color.parseColor(data.theme_color));
                Log.d("theme_color_display", data.theme_color);
            }

            // heading_color is used when present. Otherwise black is set explicitly, so a recycled
            // holder does not keep the previous row's colour.
            if(!data.heading_color.equalsIgnoreCase(""))
                holder.newPrice.setTextColor(Color.parseColor(data.heading_color));
            else
                holder.newPrice.setTextColor(ContextCompat.getColor(mContext, R.color.black));


            holder.newPrice.setVisibility(View.VISIBLE);
            // A special price that is neither "false" nor empty is shown bold at 15sp, with the
            // regular price struck through at 11sp. Otherwise a price other than "false" is shown
            // alone at 11sp and the sale badge is hidden; otherwise all three views are hidden.
            // Example: special "8.00" and price "10.00" show 8.00 above a struck 10.00.
            if (!data.formatedSpecialPrice.equalsIgnoreCase("false") && !data.formatedSpecialPrice.equalsIgnoreCase("")) {
                holder.newPrice.setText(data.formatedSpecialPrice);
                holder.newPrice.setTypeface(Typeface.DEFAULT_BOLD);
                holder.newPrice.setTextSize(15);
                holder.price.setText(data.price);
                // The strike-through flag is added to newPrice's current paint flags and the
                // result is applied to price, so price also takes newPrice's other paint flags.
                holder.price.setPaintFlags(holder.newPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.price.setTextSize(11);
                holder.price.setVisibility(View.VISIBLE);
            } else if (!data.price.equalsIgnoreCase("false")) {
                holder.newPrice.setText(data.price);
                holder.newPrice.setTextSize(11);
                holder.price.setVisibility(View.GONE);
                holder.sale.setVisibility(View.GONE);
            } else {
                holder.newPrice.setVisibility(View.GONE);
                holder.price.setVisibility(View.GONE);
                holder.sale.setVisibility(View.GONE);

            }

            // Only spaces in the URL are replaced by %20; no other characters are encoded. An
            // empty URL loads a placeholder instead, and because subtractScreenWidth is 0 both
            // sizes come to screen_width / newitemsPerpage.
            if (!mDataset.get(position).getImg_url().equalsIgnoreCase("")) {
                loadWithGlide.loadBannerWithFixHigthWidth(holder.productImage, mDataset.get(position).getImg_url().replace(" ", "%20"), (screen_width + subtractScreenWidth)/newitemsPerpage, (screen_width)/newitemsPerpage);
            } else {
                ImageLoader.loadPlaceholder(holder.productImage, (screen_width - subtractScreenWidth)/newitemsPerpage, (screen_width)/newitemsPerpage);
            }
        } else {
            if (getViewType() == BESTSELLER_GRID) {

                // Bestseller images are requested square at gridItemWidht, the width computed in
                // onCreateViewHolder.
                if (!mDataset.get(position).getImg_url().equalsIgnoreCase("")) {
                    loadWithGlide.loadBannerWithFixHigthWidth(holder.productImage, mDataset.get(position).getImg_url().replace(" ", "%20"), gridItemWidht, gridItemWidht);
                } else {
                    ImageLoader.loadPlaceholder(holder.productImage, gridItemWidht, gridItemWidht);
                }

            } else if (getViewType() == WISHLIST_GRID) {

                // tag format: "productId/position"
                holder.removeFromWishlist.setTag(mDataset.get(position).productId + "/" + position);
                // The delete listener splits this tag back into productId and position, so the
                // position must be current. removeAt's range notification rebinds the later rows,
                // which refreshes their tags.
                holder.removeFromWishlist.setOnClickListener(onClickDeleteItemListener);
                holder.newPrice.setTypeface(Typeface.DEFAULT_BOLD);

                // The stock hint appears only for 1 to 10 units. Quantity "3" shows the only and
                // left_in_stock strings around 3, while "", "0" or "25" hide it. A non-numeric
                // quantity makes parseInt throw NumberFormatException.
                if(data.quantity.equalsIgnoreCase("") || (Integer.parseInt(data.quantity)==0) || (Integer.parseInt(data.quantity)>10))
                    holder.stock_qty.setVisibility(View.GONE);
                else {
                    holder.stock_qty.setVisibility(View.VISIBLE);
                    holder.stock_qty.setText(mContext.getResources().getString(R.string.only)+" "+data.quantity+" "+mContext.getResources().getString(R.string.left_in_stock));
                }

                if (!mDataset.get(position).getImg_url().equalsIgnoreCase("")) {
                    // Wishlist images are requested at screen_width / 2.5, truncated to int, which
                    // is 432 px on a 1080 px screen. The ViewHolder sized the image view itself at
                    // screen_width / 2.
                    loadWithGlide.loadBannerWithFixHigthWidth(holder.productImage, mDataset.get(position).getImg_url().replace(" ", "%20"), (int) (screen_width / 2.5), (int) (screen_width / 2.5));
                } else {
                    ImageLoader.loadPlaceholder(holder.productImage, (int) (screen_width / 2.5), (int) (screen_width / 2.5));
                }
            }

            Log.d("PriceDetailGrid", "Formated Price " + data.formatedSpecialPrice + "    price =" + data.price + "");
            // Same heading colour rule as the horizontal strip. In this branch, however, a special
            // price then sets the colour back to black, overriding heading_color.
            if (!data.heading_color.equalsIgnoreCase(""))
                holder.newPrice.setTextColor(Color.parseColor(data.heading_color));
            else
                holder.newPrice.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            // Unlike the horizontal strip, the struck-through regular price is hidden here, so
            // only the special price shows.
            if (!data.formatedSpecialPrice.equalsIgnoreCase("false") && !data.formatedSpecialPrice.equalsIgnoreCase("")) {
                holder.newPrice.setText(data.formatedSpecialPrice);
                holder.newPrice.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder.price.setPaintFlags(holder.newPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.price.setVisibility(View.GONE);
                Log.d(data.productName + "---->", "" + data.formatedSpecialPrice);
            } else if (!data.price.equalsIgnoreCase("false")) {
                holder.newPrice.setText(data.price);
                holder.price.setVisibility(View.GONE);
                holder.sale.setVisibility(View.GONE);
                Log.d("---" + data.productName + "---->", "" + data.formatedSpecialPrice);
            } else {
                holder.newPrice.setVisibility(View.GONE);
                holder.price.setVisibility(View.GONE);
                holder.sale.setVisibility(View.GONE);
                Log.d("---" + data.productName + "---->", "" + data.formatedSpecialPrice);
            }
        }

        // Applies to every type. A discount other than "false" or empty shows the badge as the
        // discount plus the off string, for example "20%" with "off". tag_color then replaces any
        // theme colour set above. Otherwise the badge keeps whatever visibility the earlier branch
        // left.
        if (!data.discount.equalsIgnoreCase("false") && !data.discount.equalsIgnoreCase("")){
            holder.sale.setVisibility(View.VISIBLE);
            holder.sale.setText(data.discount + " " + mContext.getResources().getString(R.string.off));

            if(!data.tag_color.equalsIgnoreCase("")) {
                holder.sale.setBackgroundColor(Color.parseColor(data.tag_color));
                Log.d("tag_color_display", data.tag_color);
            }
        }

        // Image and name tags are "position/0" when hasOptions is "1" and "position/1" otherwise;
        // their click handlers read only the position part.
        if ("1".equalsIgnoreCase(mDataset.get(position).hasOptions)) {
            String tag = position + "/" + "0";
            holder.productImage.setTag(tag);
        } else {
            String tag = position + "/" + "1";
            holder.productImage.setTag(tag);
        }

        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickProductImage(view);
            }
        });

        holder.productImage.setBackgroundResource(android.R.color.white);

        holder.productName.setClickable(true);
        if ("1".equalsIgnoreCase(mDataset.get(position).hasOptions)) {
            String tag = position + "/" + "0";
            holder.productName.setTag(tag);
        } else {
            String tag = position + "/" + "1";
            holder.productName.setTag(tag);
        }

        // Only the value "false" (any case) shows the out-of-stock label; any other value,
        // including empty, hides it.
        if ("false".equalsIgnoreCase(mDataset.get(position).inStock)) {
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

        // Rendered through Html.fromHtml, so HTML entities and tags in the name are interpreted
        // rather than shown literally.
        holder.productName.setText(Html.fromHtml(data.productName));
        // The wishlist button's tag is the bare productId, which addToWishlistListener sends as
        // product_id.
        holder.addToWishlist.setTag(data.productId);
        holder.addToWishlist.setOnClickListener(addToWishlistListener);
        holder.model.setText(data.model);

        loadAvailableSellerDetail(data, holder.sellerStringTV);
        // The add-to-cart tag uses a different test from the image tag. Its flag is 1, with the
        // view-product label, only when hasOptions equals "true" (any case). Any other value,
        // including "1", gives flag 0 and the add-to-cart label.
        if ("true".equalsIgnoreCase(data.hasOptions)) {
            String tag = position + "/" + 1;
            holder.addToCart.setTag(tag);
            ((Button) holder.addToCart).setText(mContext.getResources().getString(R.string.view_product));

        } else {
            String tag = position + "/" + 0;
            holder.addToCart.setTag(tag);
            ((Button) holder.addToCart).setText(mContext.getResources().getString(R.string.add_to_cart));

        }
        // Flag 0 shows the shared progress dialog and posts an addToCart request with quantity 1
        // for that row's product. Flag 1 opens the product screen instead. The position comes from
        // the tag set at bind time, so it indexes mDataset as it stood when the row was last
        // bound.
        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp[] = ((String) v.getTag()).split("/");
                int tempString = Integer.parseInt(temp[0]);
                if (temp[1].equals("0")) {
                    progressdialog = ProgressDialog.show(mContext, mContext.getResources().getString(R.string.please_wait), mContext.getResources().getString(R.string.processing_request_response), true);
                    JSONObject subTotalObj = new JSONObject();
                    try {
                        subTotalObj.put("product_id", mDataset.get(tempString).productId);
                        subTotalObj.put("quantity", "1");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new ApiRequestTask(mContext).execute("addToCart", subTotalObj.toString());
                } else {
                    Intent intent = new Intent(mContext, mDoduaeApplication.viewProductSimple());
                    intent.putExtra("idOfProduct", mDataset.get(tempString).productId);
                    intent.putExtra("nameOfProduct", mDataset.get(tempString).productName);
                    // Here the price extras are sent only when there is an image URL, and
                    // formatedSpecialPrice is passed as is, without the fallback to price used by
                    // onCLickProductName and onClickProductImage.
                    if (!mDataset.get(Integer.parseInt(temp[0])).getImg_url().equalsIgnoreCase("")) {
                        intent.putExtra("prImage", mDataset.get(tempString).getImg_url());
                        intent.putExtra("prSpecialPrice", mDataset.get(tempString).formatedSpecialPrice);
                        intent.putExtra("prPrice", mDataset.get(tempString).price);
                    }
                    mContext.startActivity(intent);
                }
            }
        });


    }

    /**
     * An inner, non-static class, so its constructor reads the adapter's viewType,
     * newitemsPerpage, gridItemWidht and screen_width as they stood when onCreateViewHolder built
     * it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView productName, newPrice, price, sale, shortDescription, testing,stock_qty,model;
        public RelativeLayout productImageLayout, removeFromWishlist;
        public View addToCart;
        public ImageView productImage, addToWishlist;
        public TextView sellerStringTV, outOfStock, custom_tag;
        public RatingBar ratingBar;

        public ViewHolder(View v) {
            super(v);
            productName = (TextView) v.findViewById(R.id.productName);
            productImageLayout = (RelativeLayout) v.findViewById(R.id.productImageLayout);
            productImage = (ImageView) v.findViewById(R.id.productImage);
            // The cast requires productImageLayout to sit inside a RelativeLayout in every
            // inflated layout, because inflation gives a view layout params of its parent's type;
            // otherwise a ClassCastException is thrown.
            RelativeLayout.LayoutParams pLayoutParams = (RelativeLayout.LayoutParams) productImageLayout.getLayoutParams();

            if (getViewType() == HORIZONTAL_TAB) {
                // Because subtractScreenWidth is 0, both branches set the container width and a
                // square image of screen_width / newitemsPerpage.
                if(newitemsPerpage==3){
                    pLayoutParams.width = screen_width / newitemsPerpage;
                    productImage.setLayoutParams(new RelativeLayout.LayoutParams(screen_width / newitemsPerpage,screen_width / newitemsPerpage ));
                }else {
                    pLayoutParams.width = screen_width / newitemsPerpage;
                    productImage.setLayoutParams(new RelativeLayout.LayoutParams((screen_width + subtractScreenWidth) / newitemsPerpage,screen_width / newitemsPerpage));
                }

            }
            else if (getViewType() == BESTSELLER_GRID) {
                productImage.setLayoutParams(new RelativeLayout.LayoutParams(gridItemWidht,gridItemWidht ));
            }
            else if (getViewType() == WISHLIST_GRID) {
                // Wishlist rows use a square container and image of half the screen width, 540 px
                // on a 1080 px screen.
                pLayoutParams.width = screen_width / 2;
                pLayoutParams.height = screen_width / 2;
                productImage.setLayoutParams(new RelativeLayout.LayoutParams(screen_width / 2,screen_width / 2));
            }

            // The edited params object is set back, so the container applies its new size.
            productImageLayout.setLayoutParams(pLayoutParams);

            removeFromWishlist = (RelativeLayout) v.findViewById(R.id.removeFromWishlist);
            newPrice = (TextView) v.findViewById(R.id.newPrice);
            stock_qty = (TextView) v.findViewById(R.id.qty);
            price = (TextView) v.findViewById(R.id.price);
            // price starts hidden; onBindViewHolder shows it only for a special price in the
            // horizontal strip.
            price.setVisibility(View.GONE);
            sellerStringTV = (TextView) v.findViewById(R.id.sellerStringTV);
            addToCart = v.findViewById(R.id.addToCart);
            addToWishlist = (ImageView) v.findViewById(R.id.wishlist);
            outOfStock = (TextView) v.findViewById(R.id.outOfStock);
            sale = (TextView) v.findViewById(R.id.sale);
            custom_tag = (TextView) v.findViewById(R.id.custom_tag);
            model = (TextView) v.findViewById(R.id.model);
        }
    }
    protected void loadAvailableSellerDetail(ProductAttributes data, TextView sellerStringTV) {
        String sellerText = data.getSellerString();
        // The seller line is made visible only when text exists. An empty seller string hides the
        // view.
        if (!sellerText.equals("")) {
            sellerStringTV.setVisibility(View.VISIBLE);
            sellerStringTV.setText(sellerText);
        } else {
            sellerStringTV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Removes the row, then notifies both the removal and a range change from that position. The
     * range change rebinds the rows after it, so their tags carry the shifted positions. position
     * must be a valid index, otherwise List.remove throws.
     */
    public void removeAt(int position) {
        mDataset.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataset.size());
    }

    /**
     * When customerData marks the user as logged in, adds the tagged product to the wishlist and
     * shows the shared progress dialog, which an outside touch cannot close. Otherwise it shows
     * the wishlist_msg text in an OK-only dialog and sends nothing.
     */
    View.OnClickListener addToWishlistListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String productIdToWishlist = (String) view.getTag();
            SharedPreferences customerDataShared = mContext.getSharedPreferences("customerData",
                    Context.MODE_PRIVATE);
            Boolean isLoggedIn = Boolean.valueOf(customerDataShared
                    .getBoolean("isLoggedIn", false));
            if (isLoggedIn) {
                progressdialog = ProgressDialog.show(mContext,mContext.getResources().getString(R.string.please_wait), mContext.getResources().getString(R.string.processing_request_response), true);
                progressdialog.setCanceledOnTouchOutside(false);
                JSONObject wishList = new JSONObject();

                try {
                    wishList.put("product_id", productIdToWishlist);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new ApiRequestTask(mContext).execute("addToWishlist",wishList.toString());
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.alertDialog);
                alertDialog.setNegativeButton(mContext.getResources().getString(android.R.string.ok),new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {
                                                      dialog.dismiss();
                                                  }
                                              });
                alertDialog.setMessage(Html.fromHtml(mContext.getResources().getString(R.string.wishlist_msg)));
                alertDialog.show();

            }

        }
    };

    /**
     * Reads the "productId/position" tag set on wishlist rows and captures the name and special
     * price for the WishlistEvent. It asks for confirmation before anything is sent.
     */
    protected View.OnClickListener onClickDeleteItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String delItem[] = ((String) view.getTag()).split("/");
            // Stored in a field, so the confirm button removes whichever position was tapped last.
            DeletedItemPosition = Integer.parseInt(delItem[1]);
            final String itemId = delItem[0];
            final String prName = mDataset.get(DeletedItemPosition).productName;
            final String price = mDataset.get(DeletedItemPosition).formatedSpecialPrice;

            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.alertDialog);
            alertDialog.setPositiveButton(mContext.getResources().getString(android.R.string.ok),new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {
                                                      // On confirm, the request is sent, the removal event
                                                      // is recorded, and the row is removed from the list
                                                      // at once, without waiting for the request's result.
                                                      dialog.dismiss();
                                                      JSONObject removeProduct = new JSONObject();
                                                      try {
                                                          removeProduct.put("product_id", itemId);
                                                          new ApiRequestTask(mContext).execute("removeFromWishlist",removeProduct.toString());
                                                          new WishlistEvent(mContext,mDoduaeApplication).removeItem(itemId,prName,price);
                                                          removeAt(DeletedItemPosition);
                                                      } catch (JSONException e) {
                                                          e.printStackTrace();
                                                      }
                                                  }
                                              });

            alertDialog.setNegativeButton(mContext.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.setMessage(mContext.getResources().getString(R.string.add_to_wishlist_ques));
            alertDialog.show();
        }
    };
    /**
     * Opens the product screen for the row named by the tag's position part. Image and price
     * extras are added only when the image URL is not empty. An empty special price falls back to
     * sending price as prSpecialPrice and leaves out prPrice: special "" with price "10.00" sends
     * prSpecialPrice "10.00".
     */
    protected void onCLickProductName(View view) {
        String temp[] = ((String) ((TextView) view).getTag()).split("/");
        int tempString = Integer.parseInt(temp[0]);
        Intent intent = new Intent(mContext, mDoduaeApplication.viewProductSimple());
        intent.putExtra("idOfProduct", mDataset.get(tempString).productId);
        intent.putExtra("nameOfProduct", mDataset.get(tempString).productName);
        if (!mDataset.get(Integer.parseInt(temp[0])).getImg_url().equalsIgnoreCase("")) {
            intent.putExtra("prImage", mDataset.get(tempString).getImg_url());
            if(!mDataset.get(tempString).formatedSpecialPrice.equalsIgnoreCase("")) {
                intent.putExtra("prSpecialPrice", mDataset.get(tempString).formatedSpecialPrice);
                intent.putExtra("prPrice", mDataset.get(tempString).price);
            }else {
                intent.putExtra("prSpecialPrice", mDataset.get(tempString).price);
            }
        }
        mContext.startActivity(intent);
    }

    /**
     * Same extras as onCLickProductName, taken from the image view's tag; the view must be an
     * ImageView for the cast to succeed.
     */
    protected void onClickProductImage(View view) {
        String temp[] = ((String) ((ImageView) view).getTag()).split("/");
        int tempString = Integer.parseInt(temp[0]);
        Intent intent = new Intent(mContext, mDoduaeApplication.viewProductSimple());
        intent.putExtra("idOfProduct", mDataset.get(Integer.parseInt(temp[0])).productId);
        intent.putExtra("nameOfProduct", mDataset.get(Integer.parseInt(temp[0])).productName);
        Log.d("ReadPRDATA",mDataset.get(tempString).getImg_url()+"    "+mDataset.get(tempString).formatedSpecialPrice+"      "+mDataset.get(tempString).price);
        if (!mDataset.get(Integer.parseInt(temp[0])).getImg_url().equalsIgnoreCase("")) {
            intent.putExtra("prImage", mDataset.get(tempString).getImg_url());
            if(!mDataset.get(tempString).formatedSpecialPrice.equalsIgnoreCase("")) {
                intent.putExtra("prSpecialPrice", mDataset.get(tempString).formatedSpecialPrice);
                intent.putExtra("prPrice", mDataset.get(tempString).price);
            }else {
                intent.putExtra("prSpecialPrice", mDataset.get(tempString).price);
            }
        }
        mContext.startActivity(intent);
    }

    /**
     * Only a tag whose flag is "1" starts the SOAP checkout call; flag "0" does nothing here. The
     * view must be an ImageView.
     */
    protected void onClickAddToCart(View view) {
        String temp[] = ((String) ((ImageView) view).getTag()).split("/");
        if (temp[1].equals("1")) {
            connectionToAddToCartAndWishList("doduaeCheckoutAddtoCart", temp);
        }
    }

    /**
     * A logged-in user gets the shared progress dialog and an async SOAP call keyed by the row's
     * product id. Others get a dialog whose OK opens LoginRegisterActivity and whose Cancel only
     * closes it. The method argument becomes params[0], which doInBackground does not read.
     */
    protected void connectionToAddToCartAndWishList(String method, String temp[]) {
        SharedPreferences customerDataShared = mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        Boolean isLoggedIn = Boolean.valueOf(customerDataShared.getBoolean("isLoggedIn", false));
        if (isLoggedIn) {
            progressdialog = ProgressDialog.show(mContext,mContext.getResources().getString(R.string.please_wait), mContext.getResources().getString(R.string.processing_request_response), true);
            progressdialog.setCanceledOnTouchOutside(false);

            new CheckoutAddtoCartConnection().execute(method, mDataset.get(Integer.parseInt(temp[0])).getProductId() + "");
        } else {
            DialogInterface.OnClickListener dialogOptionSelected = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            mContext.startActivity(new Intent(mContext, LoginRegisterActivity.class));
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.alertDialog);
            builder.setMessage(R.string.you_are_not_logged_in_please_login_to_continue).setNegativeButton(mContext.getResources().getString(android.R.string.cancel), dialogOptionSelected).setPositiveButton(mContext.getResources().getString(android.R.string.ok), dialogOptionSelected).show();


        }
    }

    /**
     * Runs the checkout add-to-cart SOAP call off the main thread. doInBackground parses the
     * response into CheckoutAddtoCartResponseObj, and onPostExecute reads it back to show the
     * result.
     */
    private class CheckoutAddtoCartConnection extends AsyncTask<String, String, Object> {
        private Object CheckoutAddtoCartResponse;
        private JSONObject CheckoutAddtoCartResponseObj;

        // params: [0] = method name, [1] = product id
        @Override
        protected String doInBackground(String... params) {
            try {
                HttpTransportSE ht = getHttpTransportSE();
                // A stored marker of Session_Not_Loggin means the session must be renewed before
                // the call. A missing key defaults to "5", which skips renewal. After renewal the
                // marker becomes noSessionId, so later calls reuse the session held by
                // SessionManager.
                String storedSessionId = configShared.getString("SESSION_ID", "5");
                if (storedSessionId.equalsIgnoreCase("Session_Not_Loggin")) {
                    String sessionId = SplashScreen.sessionService.getSessionId(ht);
                    SessionManager.getInstance().setSessionId(sessionId);
                    editor = configShared.edit();
                    editor.putString("SESSION_ID", "noSessionId");
                    editor.apply();
                }
                // The operation name is fixed here. The JSON attributes carry storeId (default
                // "1"), customerId from customerData (default empty) and the product id from
                // params[1] parsed as an int; a non-numeric id makes parseInt throw, and the outer
                // catch returns no.
                SoapObject sop = new SoapObject(configShared.getString("NAMESPACE", ""),"doduaeCheckoutAddtoCart");
                SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(sop);
                sop.addProperty("sessionId", SessionManager.sessionId);

                JSONObject loginJsonOnject = new JSONObject();
                loginJsonOnject.put("storeId", configShared.getString("storeId", "1"));
                SharedPreferences customerDataShared = mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE);
                String customerIdInSharedPref = customerDataShared.getString("customerId", "");
                loginJsonOnject.put("customerId", customerIdInSharedPref);
                loginJsonOnject.put("productId", Integer.parseInt(params[1]));

                String jsonString = loginJsonOnject.toString();

                PropertyInfo jsonAddToCheckout = new PropertyInfo();
                jsonAddToCheckout.setName("attributes");
                jsonAddToCheckout.setValue(jsonString);
                jsonAddToCheckout.setType(jsonString.getClass());
                sop.addProperty(jsonAddToCheckout);

                // make the call; a network failure ends the task with "no"
                while (true) {
                    try {
                        // The loop always ends on its first pass, by break on success or by return
                        // on IOException, so the call is made at most once per task.
                        ht.call(configShared.getString("NAMESPACE", ""), envelope);
                        break;
                    } catch (IOException e) {
                        Log.d("create account ", "Io exception bufferedIOStream closed" + e);
                        return "no";
                    }
                }

                try {
                    CheckoutAddtoCartResponse = envelope.getResponse();
                } catch (SoapFault soapFault) {
                    // session expired: mark it and restart the request with a fresh session
                    Log.d("Exception sessionId", soapFault.getMessage());
                    editor = configShared.edit();
                    editor.putString("SESSION_ID", "Session_Not_Loggin");
                    editor.apply();
                    // A cancelled AsyncTask receives onCancelled instead of onPostExecute, so this
                    // task leaves the progress dialog up for the resubmitted task to dismiss.
                    new CheckoutAddtoCartConnection().execute(params);
                    cancel(true);
                    return "no";
                }
                // The response must be a JSON object string; a parse failure is caught below and
                // the task returns no.
                CheckoutAddtoCartResponseObj = new JSONObject(CheckoutAddtoCartResponse.toString());
                return "yes";

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "no";
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The shared dialog is dismissed for every result delivered here. A result other than
            // yes shows nothing further.
            progressdialog.dismiss();
            if (!"yes".equals(result)) {
                return;
            }

            try {
                Toast.makeText(mContext, CheckoutAddtoCartResponseObj.getString("message"), Toast.LENGTH_SHORT).show();
                Log.d("CheckoutAddtoCartObj", CheckoutAddtoCartResponseObj.toString());
                // On a yes result the message is always shown as a toast, and only error 0 then
                // opens the Cart screen. A missing key throws JSONException, which is only
                // printed.
                if (CheckoutAddtoCartResponseObj.getInt("error") == 0) {
                    Intent intent = new Intent(mContext, Cart.class);
                    mContext.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private final SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject sop)
    {
        // Builds a SOAP 1.1 envelope with dotNet off and explicit XML Schema and SOAP-encoding
        // namespaces; the given SoapObject becomes the request body.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.xsd="http://www.w3.org/2001/XMLSchema";
        envelope.enc="http://schemas.xmlsoap.org/soap/encoding/";
        envelope.setOutputSoapObject(sop);
        return envelope;
    }
    private final HttpTransportSE getHttpTransportSE()
    {
        // Endpoint URL from configureView, with a timeout of 20 * 3000 = 60000 ms. debug keeps
        // request and response dumps on the transport, and the given string replaces the XML
        // declaration tag.
        HttpTransportSE ht = new HttpTransportSE(configShared.getString("URL", ""),20 * 3000);
        ht.debug = true;
        ht.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
        return ht;
    }
}
