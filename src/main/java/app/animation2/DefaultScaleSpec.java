package app.animation2;

import android.view.View;

/**
 * Scales each item by its closeness to the centre: minScale at one item away, minScale +
 * maxMinDiff at the centre. Both pivots default to the middle.
 */
public final class DefaultScaleSpec implements ScaleSpec {
    public final PivotAdjuster pivotX = new PivotAdjuster(0, -1);
    public final PivotAdjuster pivotY = new PivotAdjuster(1, -1);
    public float minScale = 0.8f;
    public float maxMinDiff = 0.2f;

    @Override
    public void transformItem(View item, float position) {
        pivotX.applyTo(item);
        pivotY.applyTo(item);
        float scale = minScale + maxMinDiff * (1f - Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
