package quateren.opencart.doduae.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that shows a fixed prefix before what is typed, such as a dialling code or a
 * currency. The prefix is the view's tag (android:tag); it is drawn, not part of the text.
 */
public class PrefixEditText extends AppCompatEditText {
    private int startPadding = -1;

    public PrefixEditText(Context context) {
        super(context);
    }

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String prefix() {
        return getTag() == null ? "" : getTag().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text starts after the prefix, so the start padding grows by its width once.
        if (startPadding < 0) {
            startPadding = getPaddingLeft();
            setPadding(startPadding + (int) getPaint().measureText(prefix()), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(prefix(), startPadding + getScrollX(), getLineBounds(0, null), getPaint());
    }
}
