package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import app.network.ApiRequestTask;
import quateren.opencart.doduae.R;

public final class RetryRunnable implements Runnable {
    public final ConnectivityNotifier notifier;
    public final String value1;
    public final String value2;
    /** Consecutive runs, shared by all instances. */
    public static int runCount;

    public RetryRunnable(ConnectivityNotifier host, String param1, String param2) {
        this.notifier = host;
        this.value1  = param1;
        this.value2  = param2;
    }

    @Override
    public final void run() {
        // Counts consecutive runs in runCount: runs 1 and 2 resend the request quietly, and run 3
        // resets it to 0 and offers the retry dialog.
        int v = runCount + 1;
        String.valueOf(runCount);
        runCount = v;
        if (v <= 2) {
            new ApiRequestTask(notifier.context).execute(new String[]{value1, value2});
            return;
        }
        runCount = 0;
        Context ctx = notifier.context;
        // A dialog on a non-Activity or finishing Activity context fails with a bad window token,
        // so it is skipped.
        if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            Dialog dialogs = new Dialog(notifier.context);
            dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogs.setCancelable(true);
            dialogs.setContentView(R.layout.connectivity_loss_layout);
            TextView retryTv = (TextView) dialogs.findViewById(R.id.retryBtn);
            retryTv.setOnClickListener(new RetryClickListener(this, dialogs));
            dialogs.show();
        }
    }
}
