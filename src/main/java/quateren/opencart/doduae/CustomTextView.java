/*
 * A text view that passes the three standard view constructors on to AppCompatTextView, so it can
 * be inflated from layouts, plus a setProid method that does nothing with its argument.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProid(String id){
    }
}
