package app.ui;

import android.graphics.drawable.Drawable;

/**
 * Both overrides do nothing with the drawable or error passed in.
 */
public final class DrawableTarget extends s6.c_2<Drawable> {

    @Override
    public final void f(Drawable resource, t6.d_2<? super Drawable> transition) {
    }

    @Override
    public final void k(Drawable errorDrawable) {
    }
}
