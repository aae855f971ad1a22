/*
 * Binds order-return rows in one of three layouts: returnable order products, the return cart, and
 * tracked returns. One adapter-wide type chosen through setType drives holder creation, view
 * lookup and binding, so it must be set before rows are created. Adding a product opens
 * AddToReturnBottomDialog with the product, the reason list and the order id. Removing a cart row
 * drops it from the shared list at once and then sends a "removeFromReturnList" request for its
 * key. The static helpers tint backgrounds and checkboxes from colour strings.
 */
package quateren.opencart.doduae.returnoder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import quateren.opencart.doduae.LoadImagewithPicasso;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.connection.DoduaeMakeConnection;
import quateren.opencart.doduae.custom.ImageViewRoundedCorner;
import quateren.opencart.doduae.fragments.dialog.AddToReturnBottomDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrunOrderAdapter extends RecyclerView.Adapter<RetrunOrderAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, with ReturnOrderProductModel items for the product layout
     * and ReturCartProducts items for the other two; addAll and removeAt change that same list.
     */
    private List Dataset;

    /**
     * Never assigned here, so it keeps the default 0, which is also viewType's default; an adapter
     * with no setType call uses the product layout.
     */
    public static int LAYOUT_RETURN_PRODUCST;
    private int itemPosition;
    private int viewType;
    private int deliveredOrders;
    private Context mContext;
    private JSONArray reasonGroupArr;
    String returnOrderId;

    public static int TRACK_RETURN_LAYOUT = 1, RETURN_CART = 2;

    int screen_width;

    private boolean isSelectedAll = false;
    ReturnPrCounterInterface rtPrCounterInterface;
    int returnCounter = 0;
    int color;

    public RetrunOrderAdapter(Context context,String returnOrderId, List<ReturnOrderProductModel> OrderList,JSONArray reasonGroupArr) {
        Dataset = OrderList;
        mContext = context;
        this.reasonGroupArr = reasonGroupArr;
        this.returnOrderId = returnOrderId;
    }

    public RetrunOrderAdapter(Context context, List OrderList) {
        Dataset = OrderList;
        mContext = context;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Must be called before the RecyclerView creates holders, because onCreateViewHolder, the
     * ViewHolder constructor and onBindViewHolder all read this single value.
     */
    public void setType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The layout comes from the adapter-wide type, not from the viewType argument, which
        // carries the position (see getItemViewType).
        if (getViewType() == LAYOUT_RETURN_PRODUCST){
           view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_return_products, parent, false);
        } else if (getViewType() == TRACK_RETURN_LAYOUT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_return_product, parent, false);
        }else if (getViewType() == RETURN_CART){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_return, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Each text is set only when its value is non-empty, so an empty name, price or total
        // leaves whatever the inflated view already shows.
        if (getViewType() == LAYOUT_RETURN_PRODUCST) {
            ReturnOrderProductModel rtData = (ReturnOrderProductModel) Dataset.get(position);
            Log.d("StringValueitem", "Name = " + rtData.getName() + "   Options=  " + rtData.getOptions() + "  Selected Qty  " + rtData.getSelectedQty());
            if (!rtData.getName().equalsIgnoreCase("")) {
                holder.pr_title.setText(rtData.getName());
            }
            if (!rtData.getPrice().equalsIgnoreCase("")) {
                holder.price.setText(rtData.getPrice());

            }
            if (!rtData.getTotalPriceVal().equalsIgnoreCase("")) {
                holder.totalPrice.setText(rtData.getTotal());

            }
            holder.quantity.setText(rtData.getQuantity());
            // The position stored as the tag lets the shared listener find this row's model in
            // Dataset.
            holder.AddToReturnBtn.setTag(position);
            holder.AddToReturnBtn.setOnClickListener(onClickAddReturnListener);

            // A non-empty return message means the product cannot be returned: the message is
            // shown and the add button row is hidden; otherwise the message is hidden and the
            // button row is shown.
            if (!rtData.getReturn_message().equalsIgnoreCase("")){
                holder.notReturnableStatment.setVisibility(View.VISIBLE);
                holder.notReturnableStatment.setText(rtData.getReturn_message());
                holder.return_order_btn_layout.setVisibility(View.GONE);
            }else {
                holder.notReturnableStatment.setVisibility(View.GONE);
                holder.AddToReturnBtn.setEnabled(true);
                holder.return_order_btn_layout.setVisibility(View.VISIBLE);
            }

            LoadImagewithPicasso loadImage = LoadImagewithPicasso.getContext(mContext);
            if (!rtData.getImage().equalsIgnoreCase("")) {
                // Thumbnails are a fifth of the screen width square, e.g. 216 × 216 px on a 1080
                // px screen, matching the size set in the holder.
                Picasso.get().load(rtData.getImage())
                        .resize(getScreenWidth() / 5, getScreenWidth() / 5).transform(new ImageViewRoundedCorner()).into(holder.pr_image);
            } else {
                loadImage.loadPlaceHolder(holder.pr_image, getScreenWidth() / 5, getScreenWidth() / 5);
            }
            if (!rtData.getOptions().equalsIgnoreCase("") ){
                // Existing option views are cleared first so a rebind does not stack a second set
                // of options under the first.
                if (holder.optionLayout.getChildCount() > 0){
                    holder.optionLayout.removeAllViews();
                }
                ReturnBaseActivity.prOptionValues(mContext,rtData.getOptions(),holder.optionLayout);
            }
        } else if (viewType == RETURN_CART) {

            // Cart rows show the refund amount in the total field and the return quantity, with
            // the reason row collapsed when no reason is given.
            ReturCartProducts cartProdct = (ReturCartProducts) Dataset.get(position);
            Log.d("GetReturnProd","Name = "+cartProdct.getPr_name() + "   Image=  "+cartProdct.getImage()+ "   qty  "+cartProdct.getReturn_quantity() +"   Reason=  "+cartProdct.getReason());

            if (!cartProdct.getPr_name().equalsIgnoreCase("")) {
                holder.pr_title.setText(cartProdct.getPr_name());
            }
            if (!cartProdct.getPrice().equalsIgnoreCase("")) {
                holder.price.setText(cartProdct.getPrice());

            }
            if (!cartProdct.getTotal().equalsIgnoreCase("")) {
                holder.totalPrice.setText(cartProdct.getRefund_amount());
            }
            holder.quantity.setText(cartProdct.getReturn_quantity());

            if (!cartProdct.getReason().equalsIgnoreCase("")){
                holder.reason.setText(cartProdct.getReason());
                holder.reason.setVisibility(View.VISIBLE);
            }else {
                holder.reason.setVisibility(View.GONE);
            }

            LoadImagewithPicasso loadImage = LoadImagewithPicasso.getContext(mContext);
            if (!cartProdct.getImage().equalsIgnoreCase("")) {
                Picasso.get().load(cartProdct.getImage())
                        .resize(getScreenWidth() / 5,getScreenWidth() / 5).transform(new ImageViewRoundedCorner()).into(holder.pr_image);
            } else {
                loadImage.loadPlaceHolder(holder.pr_image, getScreenWidth() / 5 ,getScreenWidth() / 5);
            }
            // The tag packs position and cart key as "position/key", e.g. "2/k1", which the remove
            // listener splits on the slash.
            holder.removeItemBtn.setTag(position+"/"+cartProdct.getKey());
            holder.removeItemBtn.setOnClickListener(onClickRemoveFromReturnListener);

            if (!cartProdct.getOptions().equalsIgnoreCase("") ){

                if (holder.optionLayout.getChildCount() > 0){
                    holder.optionLayout.removeAllViews();
                }
                ReturnBaseActivity.prOptionValues(mContext,cartProdct.getOptions(),holder.optionLayout);
            }
        }else if (viewType == TRACK_RETURN_LAYOUT) {
            ReturCartProducts returnCartProducts = (ReturCartProducts) Dataset.get(position);

            LoadImagewithPicasso loadImage = LoadImagewithPicasso.getContext(mContext);
            // Tracked-return thumbnails use a fifth and a half of the width, e.g. 1080 / 5.5 =
            // 196.36, truncated to 196 px.
            if (!returnCartProducts.getImage().equalsIgnoreCase("")) {
                Picasso.get().load(returnCartProducts.getImage())
                        .resize((int) (getScreenWidth() / 5.5), (int) (getScreenWidth() / 5.5))
                        .transform(new ImageViewRoundedCorner()).into(holder.pr_image);
            } else {
                loadImage.loadPlaceHolder(holder.pr_image, (int) (getScreenWidth() / 5.5), (int) (getScreenWidth() / 5.5));
            }
            holder.comment_txt.setText(returnCartProducts.getComment());
            holder.quantity.setText(returnCartProducts.getQuantity());
            holder.status.setText(returnCartProducts.getStatus());
            holder.reason.setText(returnCartProducts.getReason());
            holder.model.setText(returnCartProducts.getModel());
            holder.pr_title.setText(returnCartProducts.getPr_name());

            // The date is set only when present, so an empty date leaves the layout's own text.
            if (!returnCartProducts.getDate_added().equalsIgnoreCase("")){
                holder.dateAdded.setText(returnCartProducts.getDate_added());
            }

            if (!returnCartProducts.getOptions().equalsIgnoreCase("")){
                if (holder.optionLayout.getChildCount() > 0){
                    holder.optionLayout.removeAllViews();
                }
                ReturnBaseActivity.prOptionValues(mContext,returnCartProducts.getOptions(),holder.optionLayout);
            }
        }
    }

    @Override
    public int getItemCount() {
        return Dataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView pr_image;
        TextView pr_title,quantity,price,totalPrice,dateAdded;
        LinearLayout optionLayout;
        CardView mainOrderCard ;
        LinearLayout return_reason_layout,return_order_btn_layout;
        TextView AddToReturnBtn,notReturnableStatment,status,reason,model,comment_txt;
        EditText comment;
        ImageView removeItemBtn;
        TextView editReturnItemBtn;

        public ViewHolder(View itemView) {
            super(itemView);

            pr_image = itemView.findViewById(R.id.product_img);
            pr_title = itemView.findViewById(R.id.product_title);
            optionLayout = itemView.findViewById(R.id.optionsLL);
            quantity = itemView.findViewById(R.id.product_qty);
            price = itemView.findViewById(R.id.item_price);
            totalPrice = itemView.findViewById(R.id.totalPrice);

            // Only the views of the current type are looked up; the rest stay null, and each bind
            // branch touches only its own type's views.
            if (getViewType() == LAYOUT_RETURN_PRODUCST){

                mainOrderCard = itemView.findViewById(R.id.reasonCard);
                return_reason_layout = itemView.findViewById(R.id.return_reason_layout);
                notReturnableStatment = itemView.findViewById(R.id.not_returnable_statment);
                return_order_btn_layout = itemView.findViewById(R.id.return_order_btn_layout);
                AddToReturnBtn = itemView.findViewById(R.id.return_order_btn);
                AddToReturnBtn.setText("+ "+mContext.getResources().getString(R.string.add_to_return));

                // Sets the thumbnail size on the existing layout params before the first layout
                // pass, so the image view matches the Picasso resize.
                pr_image.getLayoutParams().width = getScreenWidth() / 5;
                pr_image.getLayoutParams().height = getScreenWidth() /5;

            } else if (viewType == RETURN_CART) {

                pr_image.getLayoutParams().width = getScreenWidth() / 5;
                pr_image.getLayoutParams().height = getScreenWidth() /5;

                reason = itemView.findViewById(R.id.return_reason);

                removeItemBtn = itemView.findViewById(R.id.remove_return_btn);
                editReturnItemBtn = itemView.findViewById(R.id.edit_item_btn);
            }else if (getViewType() == TRACK_RETURN_LAYOUT ){
                comment_txt = itemView.findViewById(R.id.comment_txt);
                status = itemView.findViewById(R.id.status);
                reason = itemView.findViewById(R.id.reason);
                model = itemView.findViewById(R.id.model);
                dateAdded = itemView.findViewById(R.id.date_added);

                pr_image.getLayoutParams().width = (int) (getScreenWidth() / 5.5);
                pr_image.getLayoutParams().height = (int) (getScreenWidth() / 5.5);
            }
        }
    }

    public List getDataList() {
        return Dataset;
    }

    /**
     * Appends to the shared list without any notify call, so the caller must tell the RecyclerView
     * about the new rows.
     */
    public void addAll(List<ReturnOrderProductModel> orderList) {
        Dataset.addAll(orderList);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void removeAt(int position) {
        // Rows after the removed one are rebound, so their position tags shift down; removing
        // index 2 of 5 rebinds the rows now at 2 and 3.
        Dataset.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,Dataset.size());
    }

    private int getScreenWidth() {

        // The cast requires an AppCompatActivity context; the width is the default display's, in
        // pixels.
        Display display = ((AppCompatActivity)mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    //Add to return product btn listener
    private View.OnClickListener onClickAddReturnListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag set in onBindViewHolder holds this row's current index into Dataset.
            int position = (int) view.getTag();
            FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            AddToReturnBottomDialog returnBottomDialog = new AddToReturnBottomDialog();

            ReturnOrderProductModel returnData  = (ReturnOrderProductModel) Dataset.get(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("returnData",returnData);
            // reasonGroupArr and returnOrderId are set only by the four-argument constructor, so
            // this listener needs an adapter built with it.
            bundle.putString("resonsArray",reasonGroupArr.toString());
            bundle.putString("orderId",returnOrderId);
            // The dialog receives the row index so its caller can match the result back to this
            // row.
            bundle.putInt("returnItemPosition",position);
            Log.d("ReturnItemPosition",String.valueOf(position));
            returnBottomDialog.setArguments(bundle);
            returnBottomDialog.setCancelable(true);

            if (!returnBottomDialog.isVisible()){
                returnBottomDialog.show(fragmentManager,"retrunOrder");
            }
        }
    };

    public interface ReturnPrCounterInterface{
        void retrunCounterListener();
    }

    //Listener for the removeItemBtn click
    private View.OnClickListener onClickRemoveFromReturnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String position = (String) v.getTag();
            // A tag such as "2/k1" splits into index 2 and key "k1".
            String[] items = position.split("/");
            String key = items[1];
            int position1=Integer.parseInt(items[0]);
            // The row is removed locally before the request is built, so the list updates even if
            // building the JSON fails and nothing is sent.
            removeAt(position1);
            JSONObject returnOrder = new JSONObject();
            try {
                returnOrder.put("key",key);
                // DoduaeMakeConnection receives the action name and a JSON body holding only the
                // cart key, e.g. {"key":"k1"}.
                new DoduaeMakeConnection(mContext).execute("removeFromReturnList",returnOrder.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private View.OnClickListener onClickEditReturnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Works only on views whose background is a GradientDrawable, which it changes in place and
     * also returns.
     */
    public static  GradientDrawable customStrockColor(View view, String color, String fillColor){
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        //Set the product background colour
        gradientDrawable.setColor(Color.parseColor(fillColor));
        // The corner radius and the 3 px stroke are in pixels; Color.parseColor throws
        // IllegalArgumentException for a colour string it cannot parse.
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setStroke(3, Color.parseColor(color));
        return gradientDrawable;
    }

    public void setCheckBoxColor(CheckBox checkBox,String unchecked,String checked){

        // The states are matched in order: the first entry, with the negated checked attribute,
        // covers unchecked, and the second covers checked.
        ColorStateList colorStateList= new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        Color.parseColor(unchecked),
                        Color.parseColor(checked)
                }
        );
        // Below Android 5.0 the compat helper applies the tint
        if (Build.VERSION.SDK_INT < 21) {
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
        }else {
            // From Android 5.0 (API 21) the checkbox's own tint method applies the colours
            // directly.
            checkBox.setButtonTintList(colorStateList);
        }
    }
}
