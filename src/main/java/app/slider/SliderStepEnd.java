/*
 * Like the snap end listener, this moves the active handle to targetPosition at animation end, but
 * it keeps the handle active when another move is pending.
 */
package app.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import quateren.opencart.doduae.custom.rangeseekbar.DiscreteSlider;

public final class SliderStepEnd extends AnimatorListenerAdapter {

    public final DiscreteSlider slider;

    public final int targetPosition;

    public SliderStepEnd(DiscreteSlider discreteSlider, int i) {
        this.slider = discreteSlider;
        this.targetPosition = i;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        DiscreteSlider discreteSlider = this.slider;
        discreteSlider.animationProgress = 0.0F;
        int i = this.targetPosition;
        // Start takes priority, and endPosition moves only when rangeMode is nonzero.
        if (discreteSlider.activePosition == discreteSlider.startPosition) {
            discreteSlider.startPosition = i;
        } else if (discreteSlider.activePosition == discreteSlider.endPosition && discreteSlider.rangeMode != 0) {
            discreteSlider.endPosition = i;
        }
        // With a pendingMove, activePosition becomes the new target and the slider is not
        // re-enabled here. For example, a step to 3 with a move pending leaves activePosition at
        // 3.
        if (discreteSlider.pendingMove == null) {
            discreteSlider.activePosition = -1;
            discreteSlider.setEnabled(true);
        } else {
            discreteSlider.activePosition = i;
        }
        discreteSlider.invalidate();
    }
}
