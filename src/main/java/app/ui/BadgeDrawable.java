/*
 * Draws a count badge near the top-right of its bounds: an outline circle, a smaller badge circle
 * on top of it, and the count text centered inside. setCount stores the text, turns drawing on for
 * any value except "0" and asks for a redraw. draw then sizes everything from the current bounds,
 * the screen's horizontal dpi and the length of the count.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import quateren.opencart.doduae.R;

public final class BadgeDrawable extends Drawable {
    public final Paint badgePaint;
    public String count;
    public final Context context;
    public final Paint outlinePaint;
    public final Rect textBounds;
    public float textSize;
    public final Paint textPaint;
    public boolean visible;

    public BadgeDrawable(Context context) {
        this.textBounds = new Rect();
        this.count = "";
        this.visible = false;
        this.context = context;
        // Starts from the low-density text size; draw reloads this same dimension on screens below
        // 200 dpi.
        this.textSize = context.getResources().getDimension(R.dimen.badge_text_size_low);
        this.badgePaint = new Paint();
        this.badgePaint.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.md_red_A700));
        this.badgePaint.setAntiAlias(true);
        this.badgePaint.setStyle(Paint.Style.FILL);
        this.outlinePaint = new Paint();
        this.outlinePaint.setColor(Color.parseColor("#DFFFFFFF"));
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setStyle(Paint.Style.FILL);
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.visible) {
            Rect bounds = getBounds();
            float width = (float) (bounds.right - bounds.left);
            float height = (float) (bounds.bottom - bounds.top);
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            // The radius is a quarter of the larger side. For 48x48 bounds it is 12, which gives
            // centerX 48 - 12 - 1 + 10 = 45 and centerY 12 - 5 = 7, so the circles can reach past
            // the bounds.
            float radius = (Math.max(width, height) / 2.0f) / 2.0f;
            float centerX = ((width - radius) - 1.0f) + 10.0f;
            float centerY = radius - 5.0f;
            // Below 200 dpi the text turns bold and the center moves 2 px up and left. With radius
            // 12 and a count of "5", the outline gets radius 18 and the badge gets 16.
            if (displayMetrics.xdpi < 200.0f) {
                this.textSize = this.context.getResources().getDimension(R.dimen.badge_text_size_low);
                this.textPaint.setTextSize(this.textSize);
                this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                centerX -= 2.0f;
                centerY -= 2.0f;
                if (this.count.length() <= 2) {
                    canvas.drawCircle(centerX, centerY, radius + 6.0f, this.outlinePaint);
                    radius += 4.0f;
                } else {
                    canvas.drawCircle(centerX, centerY, radius + 11.0f, this.outlinePaint);
                    radius += 8.0f;
                }
            } else if (this.count.length() > 2) {
                // At 200 dpi or more with radius 12, a count of three or more characters gets an
                // outline of 24 and a badge of 22.
                canvas.drawCircle(centerX, centerY, radius + 12.0f, this.outlinePaint);
                radius += 10.0f;
            } else {
                // A shorter count at high dpi with radius 12 gets an outline of 21 and a badge of
                // 19.
                canvas.drawCircle(centerX, centerY, radius + 9.0f, this.outlinePaint);
                radius += 7.0f;
            }
            canvas.drawCircle(centerX, centerY, radius, this.badgePaint);
            // textBounds measures count itself, even when "99+" is drawn. Half of its height is
            // added to centerY so the glyphs sit around the center.
            this.textPaint.getTextBounds(this.count, 0, this.count.length(), this.textBounds);
            // Any count of three or more characters, such as "120", is shown as "99+".
            canvas.drawText(this.count.length() > 2 ? "99+" : this.count, centerX, centerY + (((float) (this.textBounds.bottom - this.textBounds.top)) / 2.0f), this.textPaint);
        }
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public void setCount(String count) {
        this.count = count;
        // The badge is visible for every value except "0", including an empty string; a null count
        // throws here.
        this.visible = count.equalsIgnoreCase("0") ^ true;
        invalidateSelf();
    }
}
