/*
 * Copies the four window inset values into the ScrimInsetsFrameLayout's field b, creating that
 * Rect on the first call and reusing it later. It lets the layout draw only while field a is
 * non-null and posts a redraw. It returns the result of consume() on insets.impl.
 */
package app.insets;

import android.graphics.Rect;
import android.view.View;

import app.viewsupport.ApplyInsetsListener;
import app.viewsupport.TransitionUtils;
import app.viewsupport.ViewInsets;

import com.mikepenz.materialize.view.ScrimInsetsFrameLayout;

public final class ScrimFrameInsetsListener implements ApplyInsetsListener {
    public final ScrimInsetsFrameLayout scrimLayout;

    public ScrimFrameInsetsListener(ScrimInsetsFrameLayout scrimLayout) {
        this.scrimLayout = scrimLayout;
    }

    @Override
    public final ViewInsets onApplyInsets(View view, ViewInsets insets) {
        if (this.scrimLayout.b == null) {
            this.scrimLayout.b = new Rect();
        }
        this.scrimLayout.b.set(insets.leftInset(), insets.topInset(), insets.rightInset(), insets.bottomInset());
        this.scrimLayout.setWillNotDraw(this.scrimLayout.a == null);
        TransitionUtils.Drawing.postRedraw(this.scrimLayout);
        return insets.impl.consume();
    }
}
