/*
 * Hides a view with View.GONE once an animator ends, so a fade to zero alpha finishes with the
 * view taken out of layout.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FadeOutListener extends AnimatorListenerAdapter {
    private final View view;

    public FadeOutListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        view.setVisibility(View.GONE);
    }
}
