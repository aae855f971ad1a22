/*
 * Binds a list of return-related products to a RecyclerView in one of three layouts, chosen by the
 * adapter-wide viewType field. Value 0 shows order products that can be added to a return
 * (ReturnItem), 1 shows tracked return products and 2 shows return-cart entries (both
 * ReturnProduct). The same field drives layout inflation, the holder's view lookups and binding,
 * so holders built under one value lack the views bound under another. Click listeners read
 * position data from view tags: the add button opens a reason dialog for its item, and the remove
 * button drops the entry locally and asks the server to remove it.
 */
package app.returnorder;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.invoice.ReturnItemDialog;
import app.network.ApiRequestTask;
import app.ui.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import quateren.opencart.doduae.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.DisplayUtils;

public final class ReturnListAdapter
        extends RecyclerView.Adapter {
    /**
     * This must be an AppCompatActivity, because getScreenWidth and reasonClickListener both cast
     * it.
     */
    public final Context context;
    /**
     * Serialized into the reason dialog's arguments. Only the four-argument constructor sets it,
     * so it is null under the two-argument one.
     */
    public JSONArray reasons;
    public String orderId;
    /**
     * The caller's own list is stored, not a copy. It holds ReturnItem elements for viewType 0 and
     * ReturnProduct otherwise, and deleteClickListener removes from it in place.
     */
    public final List retrunItems;
    /**
     * Defaults to 0 and applies to every row, unlike the per-position value that getItemViewType
     * returns.
     */
    public int viewType;
    /**
     * Expects a tag of the form "position/key" set in onBindViewHolder. For example, "3/k9" gives
     * position 3 and key "k9". parseInt throws if the part before the slash is not a number.
     */
    public final View.OnClickListener deleteClickListener = view -> {
        String[] parts = ((String) view.getTag()).split("/");
        String key = parts[1];
        int position = Integer.parseInt(parts[0]);
        // The row is removed from the list and the view before the server request is made.
        ReturnListAdapter.this.retrunItems.remove(position);
        notifyItemRemoved(position);
        // Rebinding every row after the removed one refreshes their tags, whose stored positions
        // have each dropped by one.
        notifyItemRangeChanged(position, ReturnListAdapter.this.retrunItems.size());
        JSONObject body = new JSONObject();
        try {

            body.put("key", key);

            // Passes the action name and the JSON body {"key": key} as the task's two string
            // arguments.
            ApiRequestTask request = new ApiRequestTask(ReturnListAdapter.this.context);
            request.execute(new String[]{"removeFromReturnList", body.toString()});

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    };
    /**
     * The tag is the Integer position set on the add button. The dialog receives that item as a
     * Parcelable, along with the reasons JSON text, the order id and the position.
     */
    public final View.OnClickListener reasonClickListener = view -> {
        int itemPos = (int) view.getTag();
        AppCompatActivity activity = (AppCompatActivity) ReturnListAdapter.this.context;
        FragmentManager fm = activity.getSupportFragmentManager();
        ReturnItemDialog reasonDialog = new ReturnItemDialog();
        ReturnItem returnItem = (ReturnItem) ReturnListAdapter.this.retrunItems.get(itemPos);
        Bundle arguments = new Bundle();
        arguments.putParcelable("returnData", returnItem);
        arguments.putString("resonsArray", reasons.toString());
        arguments.putString("orderId", orderId);
        arguments.putInt("returnItemPosition", itemPos);
        String.valueOf(itemPos);
        reasonDialog.setArguments(arguments);
        reasonDialog.setCancelable(true);
        if (!reasonDialog.isVisible()) {
            reasonDialog.show(fm, "retrunOrder");
        }
    };

    /**
     * Width of the activity's default display, taken from the x of the point that DisplayUtils
     * returns. Row images are sized as a fraction of it.
     */
    public int getScreenWidth() {
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        Point size = DisplayUtils.getDisplaySize(display);
        return size.x;
    }

    /**
     * Looks up only the views used by the current viewType's layout. Fields for the other types
     * stay null, so binding must run under the same viewType.
     */
    public final class ReturnItemViewHolder
            extends RecyclerView.ViewHolder {

        public final ImageView productImage;
        public final TextView titleView;
        public final LinearLayout optionsLayout;
        public final TextView qtyView;
        public final TextView priceView;
        public final TextView totalView;
        public TextView dateView;
        public TextView notReturnableView;
        public LinearLayout returnButtonLayout;
        public TextView returnButton;
        public TextView modelView;
        public TextView reasonView;
        public ImageView removeButton;
        public TextView commentView;
        public TextView statusView;

        public ReturnItemViewHolder(View itemView) {
            super(itemView);

            this.productImage = itemView.findViewById(R.id.product_img);
            this.titleView = itemView.findViewById(R.id.product_title);
            this.optionsLayout = itemView.findViewById(R.id.optionsLL);
            this.qtyView = itemView.findViewById(R.id.product_qty);
            this.priceView = itemView.findViewById(R.id.item_price);
            this.totalView = itemView.findViewById(R.id.totalPrice);

            if (viewType == 0) {
                CardView return_reason_card_view = itemView.findViewById(R.id.reasonCard);
                LinearLayout return_reson_layout = itemView.findViewById(R.id.return_reason_layout);
                this.notReturnableView = itemView.findViewById(R.id.not_returnable_statment);
                this.returnButtonLayout = itemView.findViewById(R.id.return_order_btn_layout);
                this.returnButton = itemView.findViewById(R.id.return_order_btn);
                returnButton.setText("+ " + context.getResources().getString(R.string.add_to_return));
                // The image is a square one fifth of the screen width, so a width of 1080 gives
                // 216.
                this.productImage.getLayoutParams().width = ReturnListAdapter.this.getScreenWidth() / 5;
                this.productImage.getLayoutParams().height = ReturnListAdapter.this.getScreenWidth() / 5;
            } else if (viewType == 1) {
                this.commentView = itemView.findViewById(R.id.comment_txt);
                this.statusView = itemView.findViewById(R.id.status);
                this.reasonView = itemView.findViewById(R.id.reason);
                this.modelView = itemView.findViewById(R.id.model);
                this.dateView = itemView.findViewById(R.id.date_added);
                // The width divided by 5.5 in double and then truncated, so 1080 / 5.5 = 196.36
                // gives 196.
                this.productImage.getLayoutParams().width = (int) (1.0 * ReturnListAdapter.this.getScreenWidth() / 5.5);
                this.productImage.getLayoutParams().height = (int) (1.0 * ReturnListAdapter.this.getScreenWidth() / 5.5);
            } else if (viewType == 2) {
                this.productImage.getLayoutParams().width = ReturnListAdapter.this.getScreenWidth() / 5;
                this.productImage.getLayoutParams().height = ReturnListAdapter.this.getScreenWidth() / 5;
                this.reasonView = itemView.findViewById(R.id.return_reason);
                this.removeButton = itemView.findViewById(R.id.remove_return_btn);
                TextView editButton = itemView.findViewById(R.id.edit_item_btn);

            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ReturnItemViewHolder holder = (ReturnItemViewHolder) viewHolder;
        List items = retrunItems;
        if (viewType == 0) {
            ReturnItem item = (ReturnItem) items.get(position);
            // Text fields are set only when non-empty, so an empty value leaves whatever text the
            // view already holds.
            if (!item.name.equalsIgnoreCase("")) {
                holder.titleView.setText(item.name);
            }
            if (!item.price.equalsIgnoreCase("")) {
                holder.priceView.setText(item.price);
            }
            if (!item.totalPriceVal.equalsIgnoreCase("")) {
                holder.totalView.setText(item.total);
            }
            holder.qtyView.setText(item.quantity);

            // The position is stored as an Integer so that reasonClickListener can cast it back.
            holder.returnButton.setTag(Integer.valueOf(position));
            holder.returnButton.setOnClickListener(reasonClickListener);
            // A non-empty return message marks the item as not returnable, and the message is
            // shown in place of the add button.
            if (!item.returnMessage.equalsIgnoreCase("")) {
                holder.notReturnableView.setText(item.returnMessage);
                holder.notReturnableView.setVisibility(View.VISIBLE);
                holder.returnButtonLayout.setVisibility(View.GONE);
            } else {
                holder.notReturnableView.setVisibility(View.GONE);
                holder.returnButton.setEnabled(true);
                holder.returnButtonLayout.setVisibility(View.VISIBLE);

            }
            // The image is loaded at the same one-fifth size the holder gave the view, with a
            // placeholder of that size when there is no URL.
            if (!item.image.equalsIgnoreCase("")) {
                int width = ReturnListAdapter.this.getScreenWidth() / 5;
                int height = ReturnListAdapter.this.getScreenWidth() / 5;
                ImageLoader.loadImage(holder.productImage, item.image, width, height);
            } else {
                ImageView imageView = holder.productImage;
                int width = ReturnListAdapter.this.getScreenWidth() / 5;
                int height = ReturnListAdapter.this.getScreenWidth() / 5;
                ImageLoader.loadPlaceholder(imageView, width, height);
            }
            if (!item.options.equalsIgnoreCase("")) {
                LinearLayout optionsLayout = holder.optionsLayout;
                // Old option rows are cleared first so a rebind does not add a second set. With
                // empty options nothing is cleared, so earlier rows stay.
                if (optionsLayout.getChildCount() > 0) {
                    optionsLayout.removeAllViews();
                }
                ReturnOrdersActivity.showOptionLines(context, item.options, optionsLayout);
            }


        } else if (viewType == 1) {

            ReturnProduct prod = (ReturnProduct) items.get(position);
            if (!prod.image.equalsIgnoreCase("")) {
                int width = (int) (1.0 * ReturnListAdapter.this.getScreenWidth() / 5.5);
                int height = (int) (1.0 * ReturnListAdapter.this.getScreenWidth() / 5.5);
                ImageLoader.loadImage(holder.productImage, prod.image, width, height);
            } else {
                ImageView imageView = holder.productImage;
                int width = (int) (1.0 * ReturnListAdapter.this.getScreenWidth() / 5.5);
                int height = (int) (1.0 * ReturnListAdapter.this.getScreenWidth() / 5.5);
                ImageLoader.loadPlaceholder(imageView, width, height);
            }
            // These fields are set without checks; only image, date and options are tested for
            // emptiness in this layout.
            holder.commentView.setText(prod.comment);
            holder.qtyView.setText(prod.quantity);
            holder.statusView.setText(prod.status);
            holder.reasonView.setText(prod.reason);
            holder.modelView.setText(prod.model);
            holder.titleView.setText(prod.productName);
            if (!prod.dateAdded.equalsIgnoreCase("")) {
                holder.dateView.setText(prod.dateAdded);
            }
            if (!prod.options.equalsIgnoreCase("")) {
                int childCount = holder.optionsLayout.getChildCount();
                LinearLayout optionsLayout = holder.optionsLayout;
                if (childCount > 0) {
                    optionsLayout.removeAllViews();
                }
                ReturnOrdersActivity.showOptionLines(context, prod.options, holder.optionsLayout);
            }

        } else if (viewType == 2) {
            ReturnProduct product = (ReturnProduct) items.get(position);
            if (!product.productName.equalsIgnoreCase("")) {
                holder.titleView.setText(product.productName);
            }
            if (!product.price.equalsIgnoreCase("")) {
                holder.priceView.setText(product.price);
            }
            if (!product.total.equalsIgnoreCase("")) {
                holder.totalView.setText(product.refundAmount);
            }
            // The cart layout shows returnQuantity, not quantity.
            holder.qtyView.setText(product.returnQuantity);
            if (!product.reason.equalsIgnoreCase("")) {
                holder.reasonView.setText(product.reason);
                holder.reasonView.setVisibility(View.VISIBLE);
            } else {
                holder.reasonView.setVisibility(View.GONE);
            }

            if (!product.image.equalsIgnoreCase("")) {
                int width = ReturnListAdapter.this.getScreenWidth() / 5;
                int height = ReturnListAdapter.this.getScreenWidth() / 5;
                ImageLoader.loadImage(holder.productImage, product.image, width, height);
            } else {
                ImageView imageView = holder.productImage;
                int width = ReturnListAdapter.this.getScreenWidth() / 5;
                int height = ReturnListAdapter.this.getScreenWidth() / 5;
                ImageLoader.loadPlaceholder(imageView, width, height);
            }
            // Encodes the position and server key for deleteClickListener, so position 2 with key
            // "ab" gives "2/ab".
            String keyValue = position + "/" + product.key;
            holder.removeButton.setTag(keyValue);
            holder.removeButton.setOnClickListener(deleteClickListener);
            if (!product.options.equalsIgnoreCase("")) {
                LinearLayout optionLayout = holder.optionsLayout;
                if (optionLayout.getChildCount() > 0) {
                    optionLayout.removeAllViews();
                }
                ReturnOrdersActivity.showOptionLines(context, product.options, optionLayout);
            }


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view;
        // The layout comes from the viewType field, not from type. For any other value the view
        // stays null, and the RecyclerView.ViewHolder constructor throws IllegalArgumentException.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_return_products, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_return_product, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_return, parent, false);
        } else {
            view = null;
        }

        return new ReturnItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the recycler pool reuses a holder only at the
        // same position it was created for.
        return position;
    }

    /**
     * Sets reasons and orderId, which reasonClickListener puts into the dialog arguments.
     */
    public ReturnListAdapter(Context context, String orderId, List retrunItems, JSONArray reasons) {
        this.retrunItems = retrunItems;
        this.context = context;
        this.reasons = reasons;
        this.orderId = orderId;
    }

    /**
     * Leaves reasons and orderId null. reasonClickListener calls reasons.toString(), so it needs
     * the other constructor.
     */
    public ReturnListAdapter(Context context, List retrunItems) {
        this.retrunItems = retrunItems;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return retrunItems.size();
    }
}
