/*
 * Listens to a cart animation and, when it ends, shows the cart icon again. It then stores the
 * cart JSON under "cartItems" in the "customerData" preferences and refreshes the badge from that
 * stored value. The cancel, repeat and start events are ignored.
 */
package app.cart;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import app.ui.AppUtils;

import quateren.opencart.doduae.customproduct.CustomProductsActivity;

public final class CartAnimationListener implements Animator.AnimatorListener {
   public final CustomProductsActivity activity;
   public final ImageView cartIcon;
   public final String cartJson;
   @Override
   public final void onAnimationCancel(Animator animator) {
   }
   @Override
   public final void onAnimationRepeat(Animator animator) {
   }
   @Override
   public final void onAnimationStart(Animator animator) {
   }


   public CartAnimationListener(CustomProductsActivity activity,
                                 ImageView cartIcon, String cartJson) {
      this.activity = activity;
      this.cartIcon = cartIcon;
      this.cartJson = cartJson;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      cartIcon.setVisibility(View.VISIBLE);
      // Save cart data to preferences
      SharedPreferences.Editor editor = activity.getSharedPreferences("customerData", Context.MODE_PRIVATE).edit();
      editor.putString("cartItems", cartJson);
      editor.apply();
      // Update cart badge
      android.content.SharedPreferences preferences = activity.getSharedPreferences("customerData", Context.MODE_PRIVATE);
      AppUtils.setLayerBadgeCount(activity,
              (LayerDrawable) activity.cartIcon.getDrawable(),
              preferences.getString("cartItems", "0"));
   }
}
