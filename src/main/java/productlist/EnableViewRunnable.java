/*
 * Runnable that re-enables a view; the like handler posts it with a delay to end a temporary click
 * lock.
 */
package productlist;

import android.view.View;

public final class EnableViewRunnable implements Runnable {
    public final View view;

    public EnableViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setEnabled(true);
    }
}
