package app.productdetail;

import android.graphics.drawable.Drawable;

import r6.f_2;

/**
 * Both overrides have empty bodies, so attaching this listener adds no behaviour.
 */
public final class DrawableRequestListener implements f_2<Drawable> {
    @Override public void b() {
    }
    @Override
    public void a(Object drawable) {
    }
}
