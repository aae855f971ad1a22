/*
 * Handles a tap on a product row, where the first slash-separated part of the view's tag is the
 * product's list position. When AppConfig.productOptionsEnabled is set, it opens
 * ProductOptionsDialog with the product id and position. Otherwise it starts ViewProductSimple
 * with the product's id and name among the extras.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import quateren.opencart.doduae.ViewProductSimple;

import app.cart2.ProductOptionsDialog;
import config.AppConfig;

public final class ProductClickListener implements View.OnClickListener {

    public final ProductAdapter adapter;

    public ProductClickListener(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        String[] tags = ((String) view.getTag()).split("/");
        // A tag of "4/..." selects adapter.products.get(4). A non-numeric first part throws
        // NumberFormatException.
        int productPos = Integer.parseInt(tags[0]);

        if (AppConfig.productOptionsEnabled) {
            final Context context = adapter.context;
            ProductOptionsDialog optionsBottomSheetDialog = new ProductOptionsDialog(context);
            Bundle bundle = new Bundle();
            // productId is stored as a string and parsed to int here. The context is cast to
            // FragmentActivity to show the dialog under the tag "productOptions".
            bundle.putInt("product_id", Integer.parseInt(adapter.products.get(productPos).productId));
            bundle.putInt("product_position", productPos);
            optionsBottomSheetDialog.setArguments(bundle);
            optionsBottomSheetDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "productOptions");

        } else {
            adapter.app.getClass();
            final Context context = adapter.context;
            final Intent intentNextActivity = new Intent(context, ViewProductSimple.class);
            intentNextActivity.putExtra("idOfProduct", adapter.products.get(productPos).productId);
            intentNextActivity.putExtra("nameOfProduct", adapter.products.get(productPos).productName);
            // Image, specialPrice and regularPrice extras are sent only for a non-empty image URL.
            if (!adapter.products.get(Integer.parseInt(tags[0])).imgUrl.equalsIgnoreCase("")) {
                intentNextActivity.putExtra("prImage", adapter.products.get(productPos).imgUrl);
                intentNextActivity.putExtra("prSpecialPrice", adapter.products.get(productPos).specialPrice);
                intentNextActivity.putExtra("prPrice", adapter.products.get(productPos).regularPrice);
            }
            context.startActivity(intentNextActivity);
        }
    }
}
