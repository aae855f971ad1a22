/*
 * Launches ViewProductSimple for a wishlist entry when its view is tapped. The entry is found by
 * the number before the first "/" in the view's tag, used as an index into the products array.
 * That product's product_id and name are passed as idOfProduct and nameOfProduct, and the screen
 * opens with a slide from the right.
 */
package app.cart2;

import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;

import org.json.JSONArray;
import org.json.JSONException;

public final class ProductOpenClickListener implements View.OnClickListener {
    public final WishlistBottomSheet fragment;
    public final JSONArray products;

    public ProductOpenClickListener(WishlistBottomSheet wishlistBottomSheet, JSONArray products) {
        this.products = products;
        this.fragment = wishlistBottomSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        JSONArray productArray = this.products;
        // Only the leading index of the tag matters, so a tag of "0/…" selects the first product
        // in the array.
        String[] split = ((String) view.getTag()).split("/");
        WishlistBottomSheet wishlistBottomSheet = this.fragment;
        Intent intent = new Intent(wishlistBottomSheet.homeActivity, ViewProductSimple.class);
        try {
            intent.putExtra("idOfProduct", productArray.getJSONObject(Integer.parseInt(split[0])).getString("product_id"));
            intent.putExtra("nameOfProduct", productArray.getJSONObject(Integer.parseInt(split[0])).getString("name"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        wishlistBottomSheet.startActivity(intent);
        // The transition override follows startActivity so that it affects this launch.
        wishlistBottomSheet.homeActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
