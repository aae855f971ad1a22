/*
 * On click, finishes the activity and those below it in its task with finishAffinity, then ends
 * the whole process with System.exit(0).
 */
package app.ui;

import android.view.View;

public final class ExitAppClickListener implements View.OnClickListener {
    public final MainActivity2 activity;

    public ExitAppClickListener(MainActivity2 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity2 mainActivity = this.activity;
        mainActivity.finish();
        mainActivity.finishAffinity();
        System.exit(0);
    }
}
