/*
 * Glide target that puts a loaded drawable into one ImageView, as done for the seller banner. It
 * uses the no-argument CustomTarget constructor, so the image loads at its original size; clearing
 * the load leaves the drawable shown.
 */
package quateren.opencart.doduae;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageViewTarget extends CustomTarget<Drawable> {
    public final ImageView imageView;

    public ImageViewTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        this.imageView.setLayoutParams(this.imageView.getLayoutParams());
        this.imageView.setImageDrawable(drawable);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
