package app.ui;

import android.view.View;

/**
 * EnableViewRunnable — re-enables a view.
 * The like button is disabled when tapped and re-enabled by this runnable
 * 1500ms later.
 * Posted via: new Handler().postDelayed(new EnableViewRunnable(view), 1500)
 */
public final class EnableViewRunnable implements Runnable {
    public final View view;
    /**
     * Keeps a strong reference to the view until run.
     */
    public EnableViewRunnable(View view) { this.view = view; }

    @Override
    public void run() { this.view.setEnabled(true); }
}
