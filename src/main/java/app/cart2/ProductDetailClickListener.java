/*
 * Opens the product detail screen for a tapped wishlist entry. The view's tag holds the entry's
 * index into the shared products array. The product_id and name at that index go into the Intent
 * extras, and then the bottom sheet starts ViewProductSimple with a right-to-left slide.
 */
package app.cart2;

import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;

import org.json.JSONArray;
import org.json.JSONException;

public final class ProductDetailClickListener implements View.OnClickListener {
    public final WishlistBottomSheet fragment;
    public final JSONArray products;

    public ProductDetailClickListener(WishlistBottomSheet wishlistBottomSheet, JSONArray products) {
        this.products = products;
        this.fragment = wishlistBottomSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        JSONArray productArray = this.products;
        // The tag reads "index/…" and only the part before the first slash is used, so a tag of
        // "4/…" reads products[4].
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
        // Called after startActivity so that the slide animation applies to the transition just
        // started.
        wishlistBottomSheet.homeActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
