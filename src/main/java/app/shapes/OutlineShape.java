/*
 * e0_2 subclass with no added state, forwarding the label paint and shape style only.
 */
package app.shapes;

import android.graphics.Paint;

import com.google.android.gms.internal.measurement.e0_2;

import style.ShapeStyle;

public final class OutlineShape extends e0_2 {
    public OutlineShape(Paint labelPaint, ShapeStyle shapeStyle) {
        super(labelPaint, shapeStyle);
    }
}
