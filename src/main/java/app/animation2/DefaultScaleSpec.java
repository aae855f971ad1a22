package app.animation2;

/**
 * Both pivots default to the middle; pressed values default to 0.8 scale and 0.2 alpha.
 */
public final class DefaultScaleSpec implements ScaleSpec {
    public final PivotAdjuster pivotX = new PivotAdjuster(0, -1);
    public final PivotAdjuster pivotY = new PivotAdjuster(1, -1);
    public float pressedScale = 0.8f;
    public float pressedAlpha = 0.2f;
}
