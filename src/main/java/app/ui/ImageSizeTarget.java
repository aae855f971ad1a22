/*
 * Glide target that shows a loaded image in an ImageView at a fixed 55 by 55 pixels.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageSizeTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final ImageView imageView;
    public final int width = 55;
    public final int height = 55;

    @Override
    public final void onLoadCleared(Drawable drawable) {
        // Do nothing
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        // The resource must be a Bitmap or the cast throws ClassCastException. Scaling ignores
        // aspect ratio, and false turns filtering off.
        Bitmap resized = Bitmap.createScaledBitmap((Bitmap) resource, width, height, false);
        imageView.setImageBitmap(resized);
    }

    public ImageSizeTarget(ImageView imageView) {
        super();
        this.imageView = imageView;
    }
}
