/*
 * Opens ViewProductSimple for the grid item whose image was clicked. It reads the item's position
 * from the image's tag and passes the product id and name, plus the image URL and prices when an
 * image is present.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import quateren.opencart.doduae.ViewProductSimple;

public final class ProductItemClickListener implements View.OnClickListener {
    public final ProductGridAdapter adapter;

    public ProductItemClickListener(ProductGridAdapter productGridAdapter) {
        this.adapter = productGridAdapter;
    }

    @Override
    public final void onClick(View view) {
        ProductGridAdapter productGridAdapter = this.adapter;
        // The tag holds the item position before the first "/"
        String[] split = ((String) ((ImageView) view).getTag()).split("/");
        Integer.parseInt(split[0]);
        Context context = productGridAdapter.context;
        Intent intent = new Intent(context, ViewProductSimple.class);
        intent.putExtra("idOfProduct", productGridAdapter.items.get(Integer.parseInt(split[0])).productId);
        intent.putExtra("nameOfProduct", productGridAdapter.items.get(Integer.parseInt(split[0])).productName);
        int position = Integer.parseInt(split[0]);
        String imgUrl = productGridAdapter.items.get(position).imgUrl;
        String specialPrice = productGridAdapter.items.get(position).specialPrice;
        String regularPrice = productGridAdapter.items.get(position).regularPrice;
        // imgUrl must be non-null; when it is empty, no image extra and no price extras are sent.
        if (!productGridAdapter.items.get(Integer.parseInt(split[0])).imgUrl.equalsIgnoreCase("")) {
            intent.putExtra("prImage", productGridAdapter.items.get(position).imgUrl);
            // With a specialPrice present, it goes as the special price and regularPrice as the regular
            // price; otherwise regularPrice becomes the special price.
            if (specialPrice != null && !specialPrice.equalsIgnoreCase("")) {
                // With special "80" and regular "100", prSpecialPrice is "80" and prPrice is
                // "100". With special "", prSpecialPrice is "100" and prPrice is left out.
                intent.putExtra("prSpecialPrice", productGridAdapter.items.get(position).specialPrice);
                intent.putExtra("prPrice", productGridAdapter.items.get(position).regularPrice);
            } else {
                intent.putExtra("prSpecialPrice", productGridAdapter.items.get(position).regularPrice);
            }
        }
        context.startActivity(intent);
    }
}
