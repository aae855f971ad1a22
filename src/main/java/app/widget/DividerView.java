package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A thin grey line between option sections; the caller sets its layout params. */
public final class DividerView extends View {
    public DividerView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#BBBBBB"));
    }
}
