/*
 * Copies each frame's animated value into the slider's animationProgress, then calls invalidate()
 * to redraw the slider.
 */
package app.slider;

import android.animation.ValueAnimator;

import quateren.opencart.doduae.custom.rangeseekbar.DiscreteSlider;

public final class SliderFrameListener implements ValueAnimator.AnimatorUpdateListener {

    public final DiscreteSlider slider;

    public SliderFrameListener(DiscreteSlider discreteSlider) {
        this.slider = discreteSlider;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an animator that produces Float values; any other type throws
        // ClassCastException.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        DiscreteSlider discreteSlider = this.slider;
        discreteSlider.animationProgress = floatValue;
        discreteSlider.invalidate();
    }
}
