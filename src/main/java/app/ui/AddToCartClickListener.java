/*
 * Handles a tap on a product grid's cart button by reading a position and a flag from the view's
 * tag. When the flag is "1", it posts an addToCart request for one unit behind a blocking progress
 * dialog. Otherwise, if AppConfig.optionsDialogEnabled is set, it shows ProductOptionsDialog for
 * that product; failing both, it opens ViewProductSimple. All product data comes from
 * adapter.items at the tagged position.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;

import org.json.JSONException;
import org.json.JSONObject;

import app.cart2.ProductOptionsDialog;
import config.AppConfig;
import app.network.ApiRequestTask;

public final class AddToCartClickListener implements View.OnClickListener {
    public final ProductGridAdapter adapter;
    public AddToCartClickListener(ProductGridAdapter productGridAdapter) {
        this.adapter = productGridAdapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a string of the form "index/flag": for example "4/1" gives index 4 with
        // the flag set. A missing part or a non-numeric index throws here.
        String[] split = ((String) view.getTag()).split("/");
        int productIndex = Integer.parseInt(split[0]);
        boolean hasOptions = split[1].equals("1");

        ProductGridAdapter productGridAdapter = this.adapter;
        if (hasOptions) {
            // The dialog is kept in a static field of ProductGridAdapter, so only the most recent
            // one is reachable from there.
            ProductGridAdapter.progressDialog = ProgressDialog.show(productGridAdapter.context, productGridAdapter.context.getResources().getString(R.string.please_wait), productGridAdapter.context.getResources().getString(R.string.processing_request_response), true);
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("product_id", productGridAdapter.items.get(productIndex).productId);
                requestJson.put("quantity", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request name and the payload's JSON text are the task's two arguments, and
            // quantity is sent as the string "1".
            new ApiRequestTask(productGridAdapter.context).execute("addToCart", requestJson.toString());
        } else if (AppConfig.optionsDialogEnabled) {
            ProductOptionsDialog productOptionsDialog = new ProductOptionsDialog(productGridAdapter.context);
            Bundle bundle = new Bundle();
            // The bundle holds the product id as an int, so a productId that is not a whole number
            // throws NumberFormatException here.
            bundle.putInt("product_id", Integer.parseInt(productGridAdapter.items.get(productIndex).productId));
            bundle.putInt("product_position", productIndex);
            productOptionsDialog.setArguments(bundle);
            // The context must be a FragmentActivity to supply the fragment manager; any other
            // context fails the cast.
            productOptionsDialog.show(((FragmentActivity) productGridAdapter.context).getSupportFragmentManager(), "productOptions");
        } else {
            Intent intent = new Intent(productGridAdapter.context, ViewProductSimple.class);
            intent.putExtra("idOfProduct", productGridAdapter.items.get(productIndex).productId);
            intent.putExtra("nameOfProduct", productGridAdapter.items.get(productIndex).productName);
            // Unlike ProductClickListener, specialPrice and regularPrice are sent together whenever an image
            // exists, even with an empty specialPrice.
            if (!productGridAdapter.items.get(Integer.parseInt(split[0])).imgUrl.equalsIgnoreCase("")) {
                intent.putExtra("prImage", productGridAdapter.items.get(productIndex).imgUrl);
                intent.putExtra("prSpecialPrice", productGridAdapter.items.get(productIndex).specialPrice);
                intent.putExtra("prPrice", productGridAdapter.items.get(productIndex).regularPrice);
            }
            productGridAdapter.context.startActivity(intent);
        }
    }

}
