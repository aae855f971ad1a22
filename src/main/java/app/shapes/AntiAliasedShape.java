/*
 * Shape that passes the label paint and style to e0_2 and adds its own anti-aliased paint in
 * stroke style. The stroke width is left at Paint's default of 0, a hairline.
 */
package app.shapes;

import android.graphics.Paint;

import com.google.android.gms.internal.measurement.e0_2;

import style.ShapeStyle;

public final class AntiAliasedShape extends e0_2 {
    public final Paint strokePaint;

    public AntiAliasedShape(Paint labelPaint, ShapeStyle shapeStyle) {
        super(labelPaint, shapeStyle);
        Paint paint = new Paint();
        this.strokePaint = paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }
}
