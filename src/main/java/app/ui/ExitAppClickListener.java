package app.ui;

import android.view.View;

import quateren.opencart.doduae.MainActivity;

public final class ExitAppClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitAppClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity mainActivity = this.activity;
        mainActivity.finish();
        mainActivity.finishAffinity();
        // Ends the whole process after closing this activity and every activity below it in the
        // task.
        System.exit(0);
    }
}
