package app.slider;

/**
 * Utility type to avoid negative float.
 *
 */
public final class NonNegativeFloat {

    public final float value;

    public NonNegativeFloat(float value) {
        // Negative input is clamped, so -2.5F becomes 0.0F; NaN stays NaN.
        this.value = Math.max(value, 0.0F);
    }
}
