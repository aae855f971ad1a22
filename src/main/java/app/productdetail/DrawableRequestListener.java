/*
 * Receives Glide's load callbacks for the drawables that ProductImageAdapter requests. Returning
 * false from a Glide callback leaves the event unconsumed, so Glide still applies the loaded image
 * or the failure to the target.
 */
package app.productdetail;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Both overrides only return false, so attaching this listener adds no behaviour.
 */
public final class DrawableRequestListener implements RequestListener<Drawable> {
    @Override public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
