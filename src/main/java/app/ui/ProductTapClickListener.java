package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.cart2.ProductOptionsDialog;

/**
 * The add-to-cart button of a list row; the tag is "<position>/<flag>". It opens the product's
 * options sheet, where the quantity and options are picked and the product is added.
 */
public final class ProductTapClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;

    public ProductTapClickListener(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int position = Integer.parseInt(((String) view.getTag()).split("/")[0]);
        ProductOptionsDialog dialog = new ProductOptionsDialog(adapter.context);
        Bundle bundle = new Bundle();
        bundle.putInt("product_id", Integer.parseInt(adapter.products.get(position).productId));
        bundle.putInt("product_position", position);
        dialog.setArguments(bundle);
        dialog.show(((FragmentActivity) adapter.context).getSupportFragmentManager(), "productOptions");
    }
}
