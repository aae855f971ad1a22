/*
 * Receives pinch events from a ScaleGestureDetector and forwards each scale step to the
 * controller's owner. Each step carries the focus point and how far the focus moved since the
 * previous step. onScaleBegin seeds the last focus, so the first step's movement is measured from
 * where the gesture started.
 */
package touch;

import android.view.ScaleGestureDetector;

public final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public float lastFocusX;
    public final TouchController touchController;
    public float lastFocusY;

    public ScaleListener(final TouchController touchController) {
        this.touchController = touchController;
        this.lastFocusY= 0.0f;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
        final float scaleFactor = scaleGestureDetector.getScaleFactor();
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            // Returning false marks the event unhandled, so the detector keeps accumulating the
            // factor rather than passing on a NaN or infinite value.
            return false;
        }
        // A negative factor is dropped but still reported as handled, and the last focus is not
        // updated for it.
        if (scaleFactor >= 0.0f) {
            final ZoomTarget zoomOwner = touchController.owner;
            final float focusX = scaleGestureDetector.getFocusX();
            final float focusY = scaleGestureDetector.getFocusY();
            // For example, a focus moving from (100, 200) to (110, 195) gives dx 10 and dy -5.
            final float dx = scaleGestureDetector.getFocusX() - this.lastFocusX;
            final float dy = scaleGestureDetector.getFocusY() - this.lastFocusY;
            ((ZoomImageView.ZoomOwner) zoomOwner).onScale(scaleFactor, focusX, focusY, dx, dy);
            this.lastFocusX = scaleGestureDetector.getFocusX();
            this.lastFocusY = scaleGestureDetector.getFocusY();
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(final ScaleGestureDetector scaleGestureDetector) {
        this.lastFocusX = scaleGestureDetector.getFocusX();
        this.lastFocusY = scaleGestureDetector.getFocusY();
        return true;
    }

    @Override
    public final void onScaleEnd(final ScaleGestureDetector scaleGestureDetector) {
    }
}
