/*
 * Sets the view given at construction back to enabled each time it runs.
 */
package quateren.opencart.doduae;

import android.view.View;

public final class ViewEnableRunnable implements Runnable {
    public final View view;

    public ViewEnableRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setEnabled(true);
    }
}
