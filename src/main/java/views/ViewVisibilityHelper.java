package views;

import android.view.View;

/** Shows a hidden view or hides a shown one, at construction. */
public final class ViewVisibilityHelper {
    public ViewVisibilityHelper(View view) {
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
