/*
 * Eases a value with a damped cosine, 1 − e^(−t/amplitude)·cos(frequency·t), so the output
 * overshoots past 1 and settles back toward it, giving a bouncy finish.
 */
package quateren.opencart.doduae.animation.bubble;

import android.view.animation.Interpolator;

public class AnimationBubble implements Interpolator {

    private double mAmplitude = 1;
    private double mFrequency = 10;

    public AnimationBubble(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    public float getInterpolation(float time) {
        // With the defaults 1 and 10, t=0 gives 0, and t=1 gives about 1 − 0.368·(−0.839) ≈ 1.31,
        // which is past the end value.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
