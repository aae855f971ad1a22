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

    public CartUpdateAnimationListener(ViewProductSimple viewProductSimple, String str) {
        this.activity = viewProductSimple;
        this.count = str;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    /**
     * The count is stored when the animation ends, so the badge and bottom count change only after
     * it finishes.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        ViewProductSimple viewProductSimple = this.activity;
        SharedPreferences.Editor edit = viewProductSimple.getSharedPreferences("customerData", Context.MODE_PRIVATE).edit();
        String str = this.count;
        edit.putString("cartItems", str);
        edit.apply();
        // apply updates the in-memory copy at once, so this read already sees the new count; "0"
        // is used if the key is absent.
        SharedPreferences sharedPreferences = viewProductSimple.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        AppUtils.setLayerBadgeCount(viewProductSimple, (LayerDrawable) viewProductSimple.cartItem.getIcon(), sharedPreferences.getString("cartItems", "0"));
        viewProductSimple.setBottomCartCount(sharedPreferences.getString("cartItems", "0"));
        // only while the cart holds one to three items
        if (Integer.parseInt(str) >= 1 && Integer.parseInt(str) < 4) {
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
