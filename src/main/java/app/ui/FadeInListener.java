/*
 * Makes a view visible and fully transparent as soon as an animator starts, so a following fade
 * toward higher alpha reveals it.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FadeInListener extends AnimatorListenerAdapter {
    private final View view;

    public FadeInListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.0f);
    }
}
