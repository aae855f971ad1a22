/*
 * When the animation ends, this moves the active handle to targetPosition, then writes -1 to
 * activePosition, re-enables the slider and redraws it.
 */
package app.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import quateren.opencart.doduae.custom.rangeseekbar.DiscreteSlider;

public final class SliderSnapEnd extends AnimatorListenerAdapter {

    public final DiscreteSlider slider;

    public final int targetPosition;

    public SliderSnapEnd(DiscreteSlider discreteSlider, int i) {
        this.slider = discreteSlider;
        this.targetPosition = i;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        DiscreteSlider discreteSlider = this.slider;
        discreteSlider.animationProgress = 0.0F;
        int i = this.targetPosition;
        // Start is checked first, so if both positions equal activePosition only startPosition
        // moves. For example, start 2, end 5, active 5, target 4 sets end to 4 when rangeMode is
        // nonzero, and changes nothing when it is 0.
        if (discreteSlider.activePosition == discreteSlider.startPosition) {
            discreteSlider.startPosition = i;
        } else if (discreteSlider.activePosition == discreteSlider.endPosition && discreteSlider.rangeMode != 0) {
            discreteSlider.endPosition = i;
        }
        discreteSlider.activePosition = -1;
        discreteSlider.setEnabled(true);
        discreteSlider.invalidate();
    }
}
