/*
 * Glide CustomTarget whose callbacks do nothing, so this class neither shows nor keeps a drawable
 * loaded into it.
 */
package app.ui;

import android.graphics.drawable.Drawable;

public final class DrawableTarget extends com.bumptech.glide.request.target.CustomTarget<Drawable> {

    @Override
    public final void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
    }

    @Override
    public final void onLoadCleared(Drawable errorDrawable) {
    }
}
