/*
 * Opens ViewProductSimple for the product whose list position is the first slash-separated part of
 * the clicked ImageView's tag, passing its id and name among the extras.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import quateren.opencart.doduae.ViewProductSimple;

public final class ProductImageClickListener implements View.OnClickListener {

    public final ProductAdapter adapter;

    public ProductImageClickListener(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the listener to sit on an ImageView. A tag like "2/..." makes every
        // lookup below read adapter.products.get(2), and the position is parsed again for each
        // one.
        String[] tags = ((String) ((ImageView) view).getTag()).split("/");
        adapter.app.getClass();
        final Context context = adapter.context;
        final Intent intentNextActivity = new Intent(context, ViewProductSimple.class);
        intentNextActivity.putExtra("idOfProduct", adapter.products.get(Integer.parseInt(tags[0])).productId);
        intentNextActivity.putExtra("nameOfProduct", adapter.products.get(Integer.parseInt(tags[0])).productName);
        // Image, specialPrice and regularPrice extras are sent only for a non-empty image URL.
        // prSpecialPrice carries specialPrice and prPrice carries regularPrice.
        if (!adapter.products.get(Integer.parseInt(tags[0])).imgUrl.equalsIgnoreCase("")) {
            intentNextActivity.putExtra("prImage", adapter.products.get(Integer.parseInt(tags[0])).imgUrl);
            intentNextActivity.putExtra("prSpecialPrice", adapter.products.get(Integer.parseInt(tags[0])).specialPrice);
            intentNextActivity.putExtra("prPrice", adapter.products.get(Integer.parseInt(tags[0])).regularPrice);
        }
        context.startActivity(intentNextActivity);
    }
}
