/*
 * Glide request listener for a product page image. When the image is ready, it gives the page's
 * ProductImageAdapter the current product id, puts imageUrl in slot 0 and redraws that slot.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.productdetail.ProductImageAdapter;
import quateren.opencart.doduae.ViewProductSimple;

public final class ProductImageLoadListener implements RequestListener<Drawable> {
    public final ViewProductSimple activity;
    public final String imageUrl;

    public ProductImageLoadListener(ViewProductSimple viewProductSimple, String url) {
        this.activity = viewProductSimple;
        this.imageUrl = url;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ViewProductSimple viewProductSimple = this.activity;
        ProductImageAdapter productImageAdapter = viewProductSimple.imageAdapter;
        // The adapter takes the current product id before the first slot is redrawn.
        productImageAdapter.productId = viewProductSimple.currentProductId;
        // imageUrls must already have a slot 0, or set throws IndexOutOfBoundsException.
        productImageAdapter.imageUrls.set(0, imageUrl);
        productImageAdapter.notifyItemChanged(0);
        // Returning false lets Glide go on and deliver the drawable to its target as usual.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A failed load leaves the adapter untouched, and Glide runs its normal error handling.
        return false;
    }
}
