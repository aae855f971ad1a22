/*
 * Opens the product screen for a tapped cart row. The row's tag gives an index into the products
 * array, and that entry's product_id and name travel as intent extras.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.Cart;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;

import org.json.JSONArray;
import org.json.JSONException;

public final class CartItemClickListener implements View.OnClickListener {

    public final Cart cart;
    public final JSONArray products;

    public CartItemClickListener(Cart cart, JSONArray products) {
        this.cart = cart;
        this.products = products;
    }

    @Override
    public final void onClick(View v) {
        // Only the part before the first slash is used as the index, so a tag of "3/1" reads
        // product 3.
        final String tag = (String) v.getTag();
        String[] idName = tag.split("/");

        Intent intent;
        intent = new Intent(cart, ViewProductSimple.class);
        try {
            intent.putExtra("idOfProduct", products.getJSONObject(Integer.parseInt(idName[0])).getString("product_id"));
            intent.putExtra("nameOfProduct", products.getJSONObject(Integer.parseInt(idName[0])).getString("name"));
        } catch (NumberFormatException | JSONException e) {
            e.printStackTrace();
        }
        // A bad index or a missing key is only logged, and the activity still starts without those
        // extras.
        cart.startActivity(intent);
        cart.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
