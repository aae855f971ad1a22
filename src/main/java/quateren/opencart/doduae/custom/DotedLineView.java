package quateren.opencart.doduae.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gray dotted line through the middle of the view, along its longer side; the view's
 * thickness is the line's.
 */
public class DotedLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotedLineView(Context context) {
        this(context, null);
    }

    public DotedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean horizontal = getWidth() >= getHeight();
        float thickness = horizontal ? getHeight() : getWidth();
        if (thickness <= 0) {
            return;
        }
        paint.setStrokeWidth(thickness);
        // Dots as long as the line is thick, with twice that between them.
        paint.setPathEffect(new DashPathEffect(new float[]{thickness, 2 * thickness}, 0));
        if (horizontal) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        } else {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        }
    }
}
