package app.ui;

import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.ViewProductSimple;

/** Opens the product of a list row from its name; the tag is "<position>/<flag>". */
public final class ProductOpenClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;

    public ProductOpenClickListener(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ProductItem item = adapter.products.get(Integer.parseInt(((String) view.getTag()).split("/")[0]));
        adapter.callback.onItemSelectionChanged(item, adapter.showSalesBadge);
        Intent intent = new Intent(adapter.context, ViewProductSimple.class);
        intent.putExtra("idOfProduct", item.productId);
        intent.putExtra("nameOfProduct", item.productName);
        if (!item.imgUrl.equalsIgnoreCase("")) {
            intent.putExtra("prImage", item.imgUrl);
            intent.putExtra("prSpecialPrice", item.specialPrice);
            intent.putExtra("prPrice", item.regularPrice);
        }
        adapter.context.startActivity(intent);
    }
}
