/*
 * Like AntiAliasedShape, this shape adds its own anti-aliased stroke paint. Here the stroke width
 * comes from the ShapeStyle, so shapeStyle must not be null because its strokeWidth is read in the
 * constructor.
 */
package app.shapes;

import android.graphics.Paint;

import com.google.android.gms.internal.measurement.e0_2;

import style.ShapeStyle;

public final class StrokeShape extends e0_2 {
    public final Paint strokePaint;

    public StrokeShape(Paint labelPaint, ShapeStyle shapeStyle) {
        super(labelPaint, shapeStyle);
        Paint paint = new Paint();
        this.strokePaint = paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(shapeStyle.strokeWidth);
    }
}
