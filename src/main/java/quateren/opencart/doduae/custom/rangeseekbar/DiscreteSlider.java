package quateren.opencart.doduae.custom.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider over the whole numbers 0..count. In range mode it has two thumbs, minProgress and
 * maxProgress, that cannot pass each other; in normal mode one thumb, minProgress. While a thumb
 * is dragged its value shows above it in a label of the thumb's colour. Sizes are in pixels.
 */
public class DiscreteSlider extends View {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_RANGE = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int trackWidth, thumbRadius, valueLabelTextSize;
    private int trackColor = Color.DKGRAY, inactiveTrackColor = Color.LTGRAY;
    private int thumbColor = Color.DKGRAY, thumbPressedColor = 0x33000000;
    private int tickMarkColor = Color.TRANSPARENT, tickMarkInactiveColor = Color.TRANSPARENT;
    private int valueLabelTextColor = Color.WHITE;
    private ValueLabelFormatter valueLabelFormatter;
    private OnValueChangedListener onValueChangedListener;
    private int count, mode, minProgress, maxProgress;
    /** The thumb being dragged: -1 none, 0 the min thumb, 1 the max thumb. */
    private int dragged = -1;

    public DiscreteSlider(Context context) {
        this(context, null);
    }

    public DiscreteSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackWidth = Math.round(4 * density);
        thumbRadius = Math.round(8 * density);
        valueLabelTextSize = Math.round(14 * density);
    }

    public void setTrackWidth(int trackWidth) {
        this.trackWidth = trackWidth;
        requestLayout();
    }

    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    public void setInactiveTrackColor(int color) {
        inactiveTrackColor = color;
        invalidate();
    }

    public void setThumbRadius(int radius) {
        thumbRadius = radius;
        requestLayout();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setThumbPressedColor(int color) {
        thumbPressedColor = color;
        invalidate();
    }

    public void setTickMarkColor(int color) {
        tickMarkColor = color;
        invalidate();
    }

    public void setTickMarkInactiveColor(int color) {
        tickMarkInactiveColor = color;
        invalidate();
    }

    public void setValueLabelTextColor(int color) {
        valueLabelTextColor = color;
        invalidate();
    }

    public void setValueLabelTextSize(int size) {
        valueLabelTextSize = size;
        requestLayout();
    }

    public void setValueLabelFormatter(ValueLabelFormatter formatter) {
        valueLabelFormatter = formatter;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        onValueChangedListener = listener;
    }

    /** The highest value; both thumbs go back to the ends. */
    public void setCount(int count) {
        this.count = Math.max(0, count);
        minProgress = 0;
        maxProgress = this.count;
        invalidate();
    }

    /** MODE_NORMAL or MODE_RANGE. */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setMinProgress(int progress) {
        setProgress(0, progress, false);
    }

    public void setMaxProgress(int progress) {
        setProgress(1, progress, false);
    }

    /** Moves a thumb; in range mode the other one is pushed along if passed. */
    private void setProgress(int thumb, int progress, boolean fromUser) {
        int value = Math.max(0, Math.min(count, progress));
        if (thumb == 0) {
            minProgress = value;
            if (mode == MODE_RANGE && maxProgress < value) {
                maxProgress = value;
            }
        } else {
            maxProgress = value;
            if (mode == MODE_RANGE && minProgress > value) {
                minProgress = value;
            }
        }
        invalidate();
        if (onValueChangedListener != null) {
            if (mode == MODE_RANGE) {
                onValueChangedListener.onRangeChanged(minProgress, maxProgress, fromUser);
            } else {
                onValueChangedListener.onProgressChanged(minProgress, fromUser);
            }
        }
    }

    private int labelHeight() {
        return Math.round(valueLabelTextSize * 1.6f) + thumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + labelHeight() + 2 * Math.round(thumbRadius * 1.5f) + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius * 1.5f;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius * 1.5f;
    }

    private float xOf(int value) {
        return count == 0 ? left() : left() + (right() - left()) * value / count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + labelHeight() + thumbRadius * 1.5f;
        int from = mode == MODE_RANGE ? minProgress : 0;
        int to = mode == MODE_RANGE ? maxProgress : minProgress;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(trackWidth);
        paint.setColor(inactiveTrackColor);
        canvas.drawLine(left(), y, right(), y, paint);
        paint.setColor(trackColor);
        canvas.drawLine(xOf(from), y, xOf(to), y, paint);
        // Tick marks only where they have room.
        if (count > 0 && (right() - left()) / count >= 2 * trackWidth) {
            for (int value = 0; value <= count; value++) {
                paint.setColor(value >= from && value <= to ? tickMarkColor : tickMarkInactiveColor);
                canvas.drawCircle(xOf(value), y, trackWidth / 4f, paint);
            }
        }
        drawThumb(canvas, 0, minProgress, y);
        if (mode == MODE_RANGE) {
            drawThumb(canvas, 1, maxProgress, y);
        }
    }

    private void drawThumb(Canvas canvas, int thumb, int value, float y) {
        float x = xOf(value);
        if (dragged == thumb) {
            paint.setColor(thumbPressedColor);
            canvas.drawCircle(x, y, thumbRadius * 1.5f, paint);
            String label = valueLabelFormatter == null ? String.valueOf(value) : valueLabelFormatter.format(value);
            paint.setTextSize(valueLabelTextSize);
            float half = paint.measureText(label) / 2 + thumbRadius / 2f;
            float bottom = y - thumbRadius * 2;
            paint.setColor(thumbColor);
            canvas.drawRoundRect(new RectF(x - half, bottom - valueLabelTextSize * 1.6f, x + half, bottom),
                    thumbRadius, thumbRadius, paint);
            paint.setColor(valueLabelTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, x, bottom - valueLabelTextSize * 0.5f, paint);
        }
        paint.setColor(thumbColor);
        canvas.drawCircle(x, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count == 0) {
            return false;
        }
        int value = Math.round((event.getX() - left()) / (right() - left()) * count);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie, the one that can move that way.
                dragged = mode == MODE_RANGE && (Math.abs(value - maxProgress) < Math.abs(value - minProgress)
                        || (value > maxProgress)) ? 1 : 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveDragged(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveDragged(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** A dragged thumb stops at the other one. */
    private void moveDragged(int value) {
        value = Math.max(0, Math.min(count, value));
        if (mode == MODE_RANGE) {
            value = dragged == 0 ? Math.min(value, maxProgress) : Math.max(value, minProgress);
        }
        int current = dragged == 0 ? minProgress : maxProgress;
        if (value != current) {
            setProgress(dragged, value, true);
        } else {
            invalidate();
        }
    }

    /** Turns a value into the text of its label. */
    public abstract static class ValueLabelFormatter {
        public abstract String format(int value);
    }

    public abstract static class OnValueChangedListener {
        public void onProgressChanged(int progress, boolean fromUser) {
        }

        public void onRangeChanged(int minProgress, int maxProgress, boolean fromUser) {
        }
    }
}
