/*
 * Closes every activity in the task and ends the process when tapped.
 */
package app.ui;

import android.view.View;

import quateren.opencart.doduae.HomeActivity;

public final class ExitClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public ExitClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // finishAffinity closes the other activities of this affinity, and System.exit(0) then
        // ends the process.
        activity.finishAffinity();
        System.exit(0);
    }
}
