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
        ProductGridAdapter ga = this.adapter;
        // Tag is "position/..."; only the first segment is used, as an index into the adapter's
        // items.
        String[] parts = ((String) ((TextView) v).getTag()).split("/");
        int pos = Integer.parseInt(parts[0]);

        Intent intent = new Intent(ga.context, ViewProductSimple.class);
        intent.putExtra("idOfProduct",   ga.items.get(pos).productId);
        intent.putExtra("nameOfProduct", ga.items.get(pos).productName);

        // Extras depend on the item: with an image, a non-empty description goes as prSpecialPrice
        // and sku as prPrice; otherwise sku alone goes as prSpecialPrice.
        if (!ga.items.get(Integer.parseInt(parts[0])).imgUrl.equalsIgnoreCase("")) {
            intent.putExtra("prImage", ga.items.get(pos).imgUrl);
            if (ga.items.get(pos).description != null && !ga.items.get(pos).description.equalsIgnoreCase("")) {
                intent.putExtra("prSpecialPrice", ga.items.get(pos).description);
                intent.putExtra("prPrice",        ga.items.get(pos).sku);
            } else {
                intent.putExtra("prSpecialPrice", ga.items.get(pos).sku);
            }
        }
        ga.context.startActivity(intent);
    }
}
