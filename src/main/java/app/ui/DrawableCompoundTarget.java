package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Puts the loaded drawable beside textView, scaled to size pixels tall.
 */
public final class DrawableCompoundTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final TextView textView;
    public final int size;
    public final String gravity = "start";

    @Override
    public final void onLoadCleared(Drawable drawable) {
        // Do nothing
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Drawable drawable = (Drawable) resource;

        int height = drawable.getIntrinsicHeight();
        int width = drawable.getIntrinsicWidth();
        // Width keeps the aspect ratio. For size 48 and an intrinsic 100 wide by 200 tall, the
        // bounds are 24 by 48. setCompoundDrawables needs these bounds set first.
        drawable.setBounds(0, 0, (int) ((((float) size) / ((float) height)) * ((float) width)), size);

        String gravity = this.gravity;
        gravity.getClass();
        // gravity is always "start", so the drawable always lands on the start side.
        switch (gravity) {
            case "start":
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case "top":
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case "end":
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case "bottom":
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                break;
        }
    }

    public DrawableCompoundTarget(int size, TextView textView) {
        super();
        this.size = size;
        this.textView = textView;
    }
}
