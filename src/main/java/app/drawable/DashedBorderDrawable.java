package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A rounded rectangle with a dashed outline over an optional fill (fillPaint, transparent at first). */
public final class DashedBorderDrawable extends Drawable {
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int fillAlphaScale = 255;

    public DashedBorderDrawable() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setColor(0xFF9E9E9E);
        borderPaint.setPathEffect(new DashPathEffect(new float[]{12f, 8f}, 0f));
        fillPaint.setColor(0x00000000);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = borderPaint.getStrokeWidth() / 2;
        rect.set(getBounds());
        rect.inset(inset, inset);
        int fillAlpha = fillPaint.getAlpha();
        fillPaint.setAlpha(fillAlpha * fillAlphaScale / 255);
        canvas.drawRoundRect(rect, 12f, 12f, fillPaint);
        fillPaint.setAlpha(fillAlpha);
        canvas.drawRoundRect(rect, 12f, 12f, borderPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        borderPaint.setAlpha(alpha);
        fillAlphaScale = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        borderPaint.setColorFilter(colorFilter);
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
