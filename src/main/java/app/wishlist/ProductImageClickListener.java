/*
 * Opens ViewProductSimple for the wishlist product whose image was clicked. The adapter position
 * comes from the image's tag, and the product's id and name are always passed as extras.
 */
package app.wishlist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import app.ui.ProductItem;
import quateren.opencart.doduae.ViewProductSimple;

public final class ProductImageClickListener implements View.OnClickListener {

	public final WishlistAdapter adapter;

	public ProductImageClickListener(WishlistAdapter adapter) {this.adapter = adapter; }

	@Override public void onClick(View view) {

		// The position is the text before the first "/" in the tag, so a tag like "4/..." selects
		// adapter.items index 4. A non-numeric prefix throws NumberFormatException.
		int position = Integer.parseInt(((String) ((ImageView) view).getTag()).split("/")[0]);

    Context context = adapter.context;
    Intent intent = new Intent(context, ViewProductSimple.class);

    List<ProductItem> productItems = adapter.items;

		intent.putExtra("idOfProduct", productItems.get(position).productId);
		intent.putExtra("nameOfProduct", productItems.get(position).productName);

		// The image, specialPrice (sent as prSpecialPrice) and regularPrice (sent as prPrice) are
		// added only when imgUrl is non-empty.
		if(!(productItems.get(position).imgUrl).equalsIgnoreCase("")) {

			intent.putExtra("prImage", productItems.get(position).imgUrl);
			intent.putExtra("prSpecialPrice", productItems.get(position).specialPrice);
			intent.putExtra("prPrice", productItems.get(position).regularPrice);
		}
    // The activity is started from the adapter's context.
    context.startActivity(intent);
	}

}
