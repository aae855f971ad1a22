package quateren.opencart.doduae.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that can be marked selected; its background selector shows the selected state.
 */
public class SelectableImageView extends AppCompatImageView {

    public SelectableImageView(Context context) {
        super(context);
    }

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
