/*
 * Hides a ConstraintLayout once the observed flag becomes true. A false value does nothing, so the
 * layout is never shown again from here.
 */
package app.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

public final class HideLayoutObserver implements Observer {
    public final ConstraintLayout layout;

    public HideLayoutObserver(ConstraintLayout constraintLayout) {
        this.layout = constraintLayout;
    }

    @Override
    public final void onChanged(Object value) {
        // The value is unboxed as a Boolean, so a null emission throws NullPointerException.
        if ((Boolean) value) {
            View view = this.layout;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
