package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.ImageView;

/**
 * Flies a picture of the source view onto the target view (for example a product image onto the
 * cart icon), shrinking it to the target's size over duration ms. The source is hidden while it
 * flies; listener gets the animation's callbacks, so onAnimationEnd is where it shows it again.
 */
public final class FlyAnimationBuilder {
    public Activity activity;
    public View sourceView;
    public View targetView;
    public long duration;
    public Animator.AnimatorListener listener;

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSourceView(View sourceView) {
        this.sourceView = sourceView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void start() {
        int width = Math.max(1, sourceView.getWidth());
        int height = Math.max(1, sourceView.getHeight());
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sourceView.draw(new Canvas(picture));
        final ImageView flyer = new ImageView(activity);
        flyer.setImageBitmap(picture);
        flyer.layout(0, 0, width, height);
        final ViewGroupOverlay overlay = ((ViewGroup) activity.getWindow().getDecorView()).getOverlay();
        overlay.add(flyer);

        int[] from = new int[2];
        int[] to = new int[2];
        sourceView.getLocationInWindow(from);
        targetView.getLocationInWindow(to);
        float scaleX = (float) targetView.getWidth() / width;
        float scaleY = (float) targetView.getHeight() / height;
        // Scaling is about the view's centre, so the centres are lined up.
        float endX = to[0] + targetView.getWidth() / 2f - width / 2f;
        float endY = to[1] + targetView.getHeight() / 2f - height / 2f;

        AnimatorSet flight = new AnimatorSet();
        flight.playTogether(
                ObjectAnimator.ofFloat(flyer, View.TRANSLATION_X, from[0], endX),
                ObjectAnimator.ofFloat(flyer, View.TRANSLATION_Y, from[1], endY),
                ObjectAnimator.ofFloat(flyer, View.SCALE_X, 1f, scaleX),
                ObjectAnimator.ofFloat(flyer, View.SCALE_Y, 1f, scaleY));
        flight.setDuration(duration);
        flight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                overlay.remove(flyer);
            }
        });
        if (listener != null) {
            flight.addListener(listener);
        }
        sourceView.setVisibility(View.INVISIBLE);
        flight.start();
    }
}
