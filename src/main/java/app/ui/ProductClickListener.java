/*
 * Opens ViewProductSimple for a tapped product in the grid. It passes the product's id and name
 * and, when the product has an image, its image URL and prices.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import quateren.opencart.doduae.ViewProductSimple;

/**
 * ProductClickListener — navigates to ViewProductSimple with full product data.
 */
public final class ProductClickListener implements View.OnClickListener {
    public final ProductGridAdapter adapter;

    public ProductClickListener(ProductGridAdapter adapter) { this.adapter = adapter; }

    @Override
    public void onClick(View v) {
        ProductGridAdapter gridAdapter = this.adapter;
        // The clicked view must be a TextView whose tag starts with the position; for example, a
        // tag starting "2/" selects items.get(2). Only the first part is used.
        String[] parts = ((String) ((TextView) v).getTag()).split("/");
        int pos = Integer.parseInt(parts[0]);

        Intent intent = new Intent(gridAdapter.context, ViewProductSimple.class);
        intent.putExtra("idOfProduct",   gridAdapter.items.get(pos).productId);
        intent.putExtra("nameOfProduct", gridAdapter.items.get(pos).productName);

        // Extras depend on the item: with an image, a non-empty specialPrice goes as prSpecialPrice
        // and regularPrice as prPrice; otherwise regularPrice alone goes as prSpecialPrice.
        if (!gridAdapter.items.get(Integer.parseInt(parts[0])).imgUrl.equalsIgnoreCase("")) {
            intent.putExtra("prImage", gridAdapter.items.get(pos).imgUrl);
            if (gridAdapter.items.get(pos).specialPrice != null && !gridAdapter.items.get(pos).specialPrice.equalsIgnoreCase("")) {
                intent.putExtra("prSpecialPrice", gridAdapter.items.get(pos).specialPrice);
                intent.putExtra("prPrice",        gridAdapter.items.get(pos).regularPrice);
            } else {
                intent.putExtra("prSpecialPrice", gridAdapter.items.get(pos).regularPrice);
            }
        }
        // For an item with an empty imgUrl, only the id and name reach the detail screen.
        gridAdapter.context.startActivity(intent);
    }
}
