package app.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import quateren.opencart.doduae.DailyDealsActivity;

import app.invoice.NotificationPermissionHelper;

/**
 * CartAnimationListener — fires when the add-to-cart animation ends.
 * What it does:
 *   1. Makes the cart icon visible.
 *   2. Persists the updated item count to SharedPreferences.
 *   3. Rebuilds the cart badge count on the toolbar icon.
 *   4. If the cart holds 1 to 3 items, calls {@link NotificationPermissionHelper}.
 */
public final class CartAnimationListener implements Animator.AnimatorListener {
    public final DailyDealsActivity activity;
    public final ImageView cartIcon;
    public final String cartItems;

    public CartAnimationListener(DailyDealsActivity activity, ImageView cartIcon, String cartItems) {
        this.activity = activity;
        this.cartIcon = cartIcon;
        this.cartItems = cartItems;
    }

    @Override public void onAnimationStart(Animator animation) {}
    @Override public void onAnimationRepeat(Animator animation) {}
    /**
     * Animator calls onAnimationEnd after a cancel too, so the work below runs either way.
     */
    @Override public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        this.cartIcon.setVisibility(View.VISIBLE);

        // apply() updates the in-memory map at once, so the read below sees the new count before
        // it reaches disk.
        SharedPreferences.Editor editor =
                this.activity.getSharedPreferences("customerData", Context.MODE_PRIVATE).edit();
        editor.putString("cartItems", this.cartItems);
        editor.apply();

        SharedPreferences prefs =
                this.activity.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        // cartButton's drawable must be a LayerDrawable, or the cast throws.
        AppUtils.setLayerBadgeCount(
                this.activity,
                (LayerDrawable) this.activity.cartButton.getDrawable(),
                prefs.getString("cartItems", "0")
        );

        // cartItems must be a whole-number string. A bad value throws only after the count is
        // saved and the badge updated.
        int itemCount = Integer.parseInt(this.cartItems);
        // 1 to 3 items ask for permission; 0 or 4 and above don't.
        if (itemCount >= 1 && itemCount < 4) {
            NotificationPermissionHelper.getInstance()
                    .ensureNotificationPermission(this.activity, true);
        }
    }
}
