package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.cart2.RelatedProductsSheet;

/** "Similar items" on a list row: hides the row's overlay and shows the product's related products. */
public final class SimilarItemsClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final ProductAdapter.ProductViewHolder holder;

    public SimilarItemsClickListener(ProductAdapter adapter, ProductAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.similarItemLayout.setVisibility(View.GONE);
        ProductItem item = adapter.products.get(Integer.parseInt(((String) view.getTag()).split("/")[0]));
        Bundle bundle = new Bundle();
        bundle.putInt("productID", Integer.parseInt(item.productId));
        bundle.putString("productName", item.productName);
        bundle.putInt("screenWidth", adapter.screenWidth);
        bundle.putString("prImage", item.imgUrl);
        bundle.putString("prSpecialPrice", item.specialPrice);
        bundle.putString("prPrice", item.regularPrice);
        RelatedProductsSheet sheet = new RelatedProductsSheet(adapter.context);
        sheet.setArguments(bundle);
        sheet.show(((FragmentActivity) adapter.context).getSupportFragmentManager(), "similarItems");
    }
}
