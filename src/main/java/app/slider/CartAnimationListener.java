package app.slider;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import app.ui.AppUtils;
import quateren.opencart.doduae.CategoryActivity;

/**
 * Ends the fly-to-cart animation of the category screen: the product image shows again and the
 * cart button's badge takes the stored cart count.
 */
public final class CartAnimationListener implements Animator.AnimatorListener {
    public final CategoryActivity activity;
    public final ImageView productImage;

    public CartAnimationListener(CategoryActivity activity, ImageView productImage) {
        this.activity = activity;
        this.productImage = productImage;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        productImage.setVisibility(View.VISIBLE);
        AppUtils.setLayerBadgeCount(activity, (LayerDrawable) activity.cartButton.getDrawable(),
                activity.getSharedPreferences("customerData", Context.MODE_PRIVATE).getString("cartItems", "0"));
    }
}
