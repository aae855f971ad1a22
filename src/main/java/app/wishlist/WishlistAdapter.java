package app.wishlist;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.cart2.ProductOptionsDialog;
import app.ui.ImageLoader;
import app.ui.ProductItem;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;

/**
 * The wishlist grid: image, name and prices of each product; image and name open the product, the
 * heart asks to remove it, the add button opens the options sheet that adds it to the cart. Title and heart tags are "position/..." and "productId/liked/position".
 */
public final class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<ProductItem> items;
    public final DoduaeApplication application;
    /** Set from the login state on each heart click; removal needs a signed-in customer. */
    public boolean loggedIn;
    public int layoutMode;

    public WishlistAdapter(Context context, ArrayList<ProductItem> items, DoduaeApplication application) {
        this.context = context;
        this.items = items;
        this.application = application;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView productName, newPrice, price;
        public final ImageView productImage;
        public final View likeButton, addToCartButton;
        public final EditText quantity;

        public ViewHolder(View view) {
            super(view);
            productName = (TextView) view.findViewById(R.id.productName);
            newPrice = (TextView) view.findViewById(R.id.newPrice);
            price = (TextView) view.findViewById(R.id.price);
            productImage = (ImageView) view.findViewById(R.id.productImage);
            likeButton = view.findViewById(R.id.like_image);
            addToCartButton = view.findViewById(R.id.addToCartBtn);
            quantity = (EditText) view.findViewById(R.id.qty);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_wishlist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductItem item = items.get(position);
        holder.productName.setText(Html.fromHtml(item.productName));
        holder.productName.setTag(position + "/" + item.productId);
        holder.productName.setOnClickListener(new ProductTitleClickListener(this));
        // specialPrice holds the sale price and regularPrice the regular one, as ProductTitleClickListener sends them.
        boolean onSale = item.specialPrice != null && !item.specialPrice.isEmpty() && !item.specialPrice.equalsIgnoreCase("false");
        holder.newPrice.setText(onSale ? item.specialPrice : item.regularPrice);
        holder.price.setText(item.regularPrice);
        holder.price.setVisibility(onSale ? View.VISIBLE : View.GONE);
        holder.productImage.setTag(position + "/" + item.productId);
        holder.productImage.setOnClickListener(new ProductImageClickListener(this));
        ImageLoader.loadImage(holder.productImage, item.imgUrl, 300, 300);
        holder.likeButton.setTag(item.productId + "/true/" + position);
        holder.likeButton.setOnClickListener(new RemoveLikeClickListener(this, holder));
        // MyWishlistActivity.updateMyWishlist finds each row by this tag.
        holder.itemView.setTag("my_wishlist_item" + position);
        // quantityText is the quantity the store keeps for the entry, which Update sends back changed.
        holder.quantity.setText(item.quantityText);
        // The sheet reports the row's position to the screen (onResult), whose addToCartResponse animates that row.
        holder.addToCartButton.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("product_id", Integer.parseInt(item.productId));
            bundle.putInt("product_position", position);
            ProductOptionsDialog dialog = new ProductOptionsDialog(context);
            dialog.setArguments(bundle);
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "productOptions");
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
