/*
 * Runnable that sets the view given at construction back to enabled each time it runs.
 */
package app.ui;

import android.view.View;

public class EnableViewRunnable2 implements Runnable {
    public final View view;


    public EnableViewRunnable2(View view){
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);

    }
}
