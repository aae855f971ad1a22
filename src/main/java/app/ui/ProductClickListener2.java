/*
 * Opens the product screen for a tapped product image. The image's tag gives a position, which
 * picks a ProductItem from the adapter. An Intent to ViewProductSimple carries its id and name,
 * and the adapter's callback is told about the selection along with showSalesBadge.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import quateren.opencart.doduae.ViewProductSimple;

public final class ProductClickListener2 implements View.OnClickListener {
    public final ProductAdapter owner;

    public ProductClickListener2(ProductAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ProductAdapter adapter = this.owner;

        // The tag must be a String like "3/1", which selects products.get(3). Only the part before
        // the slash is read, and a non-numeric part throws NumberFormatException.
        String[] positionAndViewType = ((String) ((ImageView) view).getTag()).split("/");
        adapter.app.getClass();
        Context context = adapter.context;
        Intent intent = new Intent(context, ViewProductSimple.class);

        int position = Integer.parseInt(positionAndViewType[0]);
        intent.putExtra("idOfProduct", adapter.products.get(position).productId);
        intent.putExtra("nameOfProduct", adapter.products.get(Integer.parseInt(positionAndViewType[0])).productName);
        // The callback runs before the activity starts, with the chosen item and the adapter's
        // showSalesBadge flag.
        adapter.callback.onItemSelectionChanged(adapter.products.get(Integer.parseInt(positionAndViewType[0])), adapter.showSalesBadge);

        ProductItem productItem = adapter.products.get(Integer.parseInt(positionAndViewType[0]));
        // The image and price extras are added only when imgUrl is non-empty. They are filled from
        // imgUrl, specialPrice and regularPrice.
        if (!productItem.imgUrl.equalsIgnoreCase("")) {
            intent.putExtra("prImage", adapter.products.get(Integer.parseInt(positionAndViewType[0])).imgUrl);
            intent.putExtra("prSpecialPrice", adapter.products.get(Integer.parseInt(positionAndViewType[0])).specialPrice);
            intent.putExtra("prPrice", adapter.products.get(Integer.parseInt(positionAndViewType[0])).regularPrice);
        }

        // Starting from the adapter's context opens the screen with whichever extras were added
        // above.
        context.startActivity(intent);
    }
}
