/*
 * Non-final e0_2 subclass that forwards paint and style and owns one RectF per instance, created
 * empty. RoundRectShape extends it.
 */
package app.shapes;

import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.internal.measurement.e0_2;

import style.ShapeStyle;

public class RectShape extends e0_2 {
    public final RectF bounds = new RectF();

    public RectShape(Paint labelPaint, ShapeStyle shapeStyle) {
        super(labelPaint, shapeStyle);
    }
}
