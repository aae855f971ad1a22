/*
 * Runnable that re-enables a view when run; LikeClickListener posts it one second after disabling
 * the clicked view.
 */
package app.adapters;

import android.view.View;

public final class EnableViewRunnable implements Runnable {

    public final View view;

    public EnableViewRunnable(View view) {
        this.view = view;
    }


    @Override
    public void run() {
        view.setEnabled(true);
    }
}
