package quateren.opencart.doduae.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content is clipped to a rectangle with rounded corners; each corner's radius,
 * in pixels, can be set on its own.
 */
public class RoundedView extends FrameLayout {
    /** x and y radius of the top-left, top-right, bottom-right and bottom-left corners. */
    private final float[] radii = new float[8];
    private final Path clip = new Path();

    public RoundedView(Context context) {
        super(context);
    }

    public RoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        for (int corner = 0; corner < 4; corner++) {
            setCorner(corner, radius);
        }
    }

    public void setTopLeftCornerRadius(float radius) {
        setCorner(0, radius);
    }

    public void setTopRightCornerRadius(float radius) {
        setCorner(1, radius);
    }

    public void setBottomRightCornerRadius(float radius) {
        setCorner(2, radius);
    }

    public void setBottomLeftCornerRadius(float radius) {
        setCorner(3, radius);
    }

    private void setCorner(int corner, float radius) {
        radii[2 * corner] = radius;
        radii[2 * corner + 1] = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
