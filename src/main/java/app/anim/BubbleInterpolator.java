package app.anim;

import android.view.animation.Interpolator;

/**
 * A damped bounce: the value overshoots 1, swings back and settles at 1, so a scale animation
 * pops like a bubble.
 */
public final class BubbleInterpolator implements Interpolator {
    private static final double AMPLITUDE = 0.2;
    private static final double FREQUENCY = 20;

    @Override
    public float getInterpolation(float time) {
        return (float) (-Math.pow(Math.E, -time / AMPLITUDE) * Math.cos(FREQUENCY * time) + 1);
    }
}
