/*
 * When the cart animation finishes, saves the new cart count in customer preferences and refreshes
 * both the toolbar badge and the bottom cart counter from the stored value. For small carts it
 * also asks for notification permission.
 */
package app.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;

import app.invoice.NotificationPermissionHelper;
import quateren.opencart.doduae.ViewProductSimple;

public final class CartUpdateAnimationListener implements Animator.AnimatorListener {
    public final ViewProductSimple activity;
    public final String count;

    public CartUpdateAnimationListener(ViewProductSimple activity, String count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ViewProductSimple viewProductSimple = this.activity;
        SharedPreferences.Editor editor = viewProductSimple.getSharedPreferences("customerData", Context.MODE_PRIVATE).edit();
        String cartCount = this.count;
        editor.putString("cartItems", cartCount);
        editor.apply();
        SharedPreferences sharedPreferences = viewProductSimple.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        // Reads back the value just written; "0" is shown only if the key is absent.
        AppUtils.setLayerBadgeCount(viewProductSimple, (LayerDrawable) viewProductSimple.cartItem.getIcon(), sharedPreferences.getString("cartItems", "0"));
        viewProductSimple.setBottomCartCount(sharedPreferences.getString("cartItems", "0"));
        // only while the cart holds one to three items
        if (Integer.parseInt(cartCount) >= 1 && Integer.parseInt(cartCount) < 4) {
            NotificationPermissionHelper.getInstance().ensureNotificationPermission(viewProductSimple, true);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
