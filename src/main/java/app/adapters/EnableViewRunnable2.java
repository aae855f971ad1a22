/*
 * Re-enables the stored view when run. LikeClickListener2 posts it to end a one-second lockout.
 */
package app.adapters;

import android.view.View;

public final class EnableViewRunnable2 implements Runnable {
    public final View view;

    public EnableViewRunnable2(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
