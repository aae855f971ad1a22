package animation;

import android.view.View;

/** Shows a hidden view or hides a shown one, at construction. */
public final class ViewVisibilityHelper {
    public final View view;

    public ViewVisibilityHelper(View view) {
        this.view = view;
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
