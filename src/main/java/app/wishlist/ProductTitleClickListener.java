/*
 * Opens ViewProductSimple for the wishlist product whose title was clicked, using the same extras
 * as ProductImageClickListener. The difference is that the clicked view is cast to a TextView.
 */
package app.wishlist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.ui.ProductItem;
import quateren.opencart.doduae.ViewProductSimple;

public final class ProductTitleClickListener implements View.OnClickListener {

	public final WishlistAdapter adapter;

	public ProductTitleClickListener(WishlistAdapter adapter) {this.adapter = adapter; }

	@Override public void onClick(View view) {

		// Takes the list position from the text before the first "/" in the title's tag, for
		// example "2/..." gives index 2 in adapter.items.
		int position = Integer.parseInt(((String) ((TextView) view).getTag()).split("/")[0]);

    Context context = adapter.context;
    Intent intent = new Intent(context, ViewProductSimple.class);

    List<ProductItem> productItems = adapter.items;
		intent.putExtra("idOfProduct", productItems.get(position).productId);
		intent.putExtra("nameOfProduct", productItems.get(position).productName);
		// The extra image and price fields are sent only when imgUrl is non-empty. specialPrice
		// goes as prSpecialPrice and regularPrice as prPrice.
		if(!(productItems.get(position).imgUrl).equalsIgnoreCase("")) {

			intent.putExtra("prImage", productItems.get(position).imgUrl);
			intent.putExtra("prSpecialPrice", productItems.get(position).specialPrice);
			intent.putExtra("prPrice", productItems.get(position).regularPrice);
		}
    context.startActivity(intent);

	}

}
