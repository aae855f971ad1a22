package app.ui;

import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.CategoryActivity;

/**
 * Opens CategoryActivity for one seller. FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on
 * top instead of stacking another.
 */
public class SellerClickListener implements View.OnClickListener {
    public final ProductAdapter sellerPrdList;
    public final String  sellerName, sellerId;

    public SellerClickListener(ProductAdapter sellerPrdList, String sellerId, String cat_name){
        this.sellerPrdList = sellerPrdList;
        this.sellerId = sellerId;
        this.sellerName = cat_name;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(sellerPrdList.context, CategoryActivity.class);
        intent.putExtra("seller_id", sellerId);
        intent.putExtra("seller_name", sellerName);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sellerPrdList.context.startActivity(intent);
    }
}
