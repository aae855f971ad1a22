/*
 * Opens the product screen for a tapped cart row. The row view's tag holds the product's index in
 * the cart JSON array before the first slash. onClick puts that entry's product_id and name into
 * the intent, starts ViewProductSimple from the Cart activity and plays a slide-from-right
 * transition.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.Cart;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;

import org.json.JSONArray;
import org.json.JSONException;

public final class CartProductClickListener implements View.OnClickListener {
    public final Cart cart;
    public final JSONArray products;

    public CartProductClickListener(Cart cart, JSONArray products) {
        this.cart = cart;
        this.products = products;
    }

    @Override
    public final void onClick(View view) {
        JSONArray products = this.products;
        // A tag of "3/x" splits into ["3", "x"], so entry 3 of products is used. A tag with no
        // slash leaves the whole tag in parts[0]. A null tag throws here.
        String[] parts = ((String) view.getTag()).split("/");

        Cart cart = this.cart;
        cart.app2.getClass();

        Intent intent = new Intent(
                cart,
                ViewProductSimple.class
        );

        // If parts[0] is not a number or the entry lacks a field, the stack trace is printed and
        // the activity still starts, carrying whatever extras were added before the failure.
        try {
            intent.putExtra(
                    "idOfProduct",
                    products.getJSONObject(
                            Integer.parseInt(parts[0])
                    ).getString("product_id")
            );
            intent.putExtra(
                    "nameOfProduct",
                    products.getJSONObject(
                            Integer.parseInt(parts[0])
                    ).getString("name")
            );
        } catch (NumberFormatException | JSONException e) {
            e.printStackTrace();
        }

        cart.startActivity(intent);
        cart.overridePendingTransition(
                R.anim.slide_from_right,
                R.anim.slide_to_left
        );
    }
}
