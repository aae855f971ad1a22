/*
 * When the animation ends, this clears animationProgress, writes -1 to activePosition, re-enables
 * the slider and redraws it.
 */
package app.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import quateren.opencart.doduae.custom.rangeseekbar.DiscreteSlider;

public final class SliderResetEnd extends AnimatorListenerAdapter {

    public final DiscreteSlider slider;

    public SliderResetEnd(DiscreteSlider discreteSlider) {
        this.slider = discreteSlider;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        DiscreteSlider discreteSlider = this.slider;
        // Neither startPosition nor endPosition is moved here, unlike the snap and step end
        // listeners.
        discreteSlider.animationProgress = 0.0F;
        discreteSlider.activePosition = -1;
        discreteSlider.setEnabled(true);
        discreteSlider.invalidate();
    }
}
