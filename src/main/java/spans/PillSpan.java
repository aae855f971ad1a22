package spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/** Draws its text on a rounded background, for example each two-digit group of a countdown. */
public final class PillSpan extends ReplacementSpan {
    public final float radius;
    public final int paddingX, paddingY, margin, backgroundColor, textColor;

    public PillSpan(float radius, int paddingX, int paddingY, int margin, int backgroundColor, int textColor) {
        this.radius = radius;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.margin = margin;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end)) + 2 * (paddingX + margin);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end);
        RectF rect = new RectF(x + margin, top - paddingY, x + margin + width + 2 * paddingX, bottom + paddingY);
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + margin + paddingX, y, paint);
        paint.setColor(color);
    }
}
