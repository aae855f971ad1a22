/*
 * Click handler that opens CategoryActivity for one seller, passing the stored seller id and name
 * and starting it through the adapter's context.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.CategoryActivity;

public class SellerClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final String  sellerName, sellerId;

    public SellerClickListener(ProductAdapter adapter, String sellerId, String sellerName){
        this.adapter = adapter;
        this.sellerId = sellerId;
        this.sellerName = sellerName;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, CategoryActivity.class);
        intent.putExtra("seller_id", sellerId);
        intent.putExtra("seller_name", sellerName);
        // SINGLE_TOP reuses a CategoryActivity already at the top of the stack, which then
        // receives these extras through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        adapter.context.startActivity(intent);
    }
}
