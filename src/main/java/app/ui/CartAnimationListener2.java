package app.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import quateren.opencart.doduae.CategoryActivity;

/**
 * When the cart animation ends, shows imageView again and refreshes the cart badge.
 */
public final class CartAnimationListener2 implements Animator.AnimatorListener {
    public final CategoryActivity activity;
    public final ImageView imageView;

    public CartAnimationListener2(CategoryActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        imageView.setVisibility(View.VISIBLE);
        // "cartItems" falls back to "0" when it was never saved. A cancelled Animator also reaches
        // onAnimationEnd, so the other callbacks need no work.
        SharedPreferences prefs = activity.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        AppUtils.setLayerBadgeCount(activity, (LayerDrawable) activity.cartButton.getDrawable(), prefs.getString("cartItems", "0"));
    }

    // Required overrides but left empty
    @Override
    public void onAnimationCancel(Animator animator) {}
    @Override
    public void onAnimationRepeat(Animator animator) {}
    @Override
    public void onAnimationStart(Animator animator) {}
}
