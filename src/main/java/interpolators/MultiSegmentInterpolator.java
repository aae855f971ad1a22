/*
 * Applies one timing curve separately inside each span between consecutive boundary values. An
 * animation therefore eases within every segment instead of once across the whole range.
 */
package interpolators;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class MultiSegmentInterpolator implements Interpolator {
    public final TimeInterpolator interpolator;
    public float[] segments;

    public MultiSegmentInterpolator(PathInterpolator defaultInterpolator, float... segments) {
        this.interpolator = defaultInterpolator;
        this.segments = segments;
    }

    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float input) {
        if (this.segments.length > 1) {
            int i = 0;
            while (true) {
                float[] bounds = this.segments;
                // Each step examines the span from bounds[i] to bounds[i + 1], so n bounds form n
                // - 1 segments.
                if (i >= bounds.length - 1) {
                    break;
                }
                float segmentFrom = bounds[i];
                float segmentTo = bounds[i + 1];
                float timeLength = segmentTo - segmentFrom;
                // Segments are checked in order, so an input exactly on a shared bound, such as
                // 0.5 with bounds 0, 0.5 and 1, uses the earlier segment.
                if (input >= segmentFrom && input <= segmentTo) {
                    // The input is rescaled to 0..1 within the segment, passed through the curve,
                    // and mapped back. For example, bounds 0, 0.5 and 1 with input 0.75 give 0.5 +
                    // 0.5 × f(0.5).
                    return segmentFrom + (timeLength * this.interpolator.getInterpolation((input - segmentFrom) / timeLength));
                }
                i++;
            }
        }
        // With fewer than two bounds, or an input outside every segment, the curve is applied to
        // the raw input.
        return this.interpolator.getInterpolation(input);
    }
}
