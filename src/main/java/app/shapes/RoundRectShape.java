/*
 * RectShape subclass that adds nothing beyond forwarding its paint and style.
 */
package app.shapes;

import android.graphics.Paint;

import style.ShapeStyle;

public final class RoundRectShape extends RectShape {
    public RoundRectShape(Paint labelPaint, ShapeStyle shapeStyle) {
        super(labelPaint, shapeStyle);
    }
}
