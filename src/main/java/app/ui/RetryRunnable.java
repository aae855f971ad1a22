/*
 * Runs on the main thread after a failed API call and uses a counter shared across requests to
 * decide between resending the call and asking the user. The dialog's retry button passes this
 * runnable's method name and attributes to RetryClickListener.
 */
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
    public final String methodName;
    public final String attributes;
    /** Consecutive runs, shared by all instances. */
    public static int runCount;

    public RetryRunnable(ConnectivityNotifier host, String methodName, String attributes) {
        this.notifier = host;
        this.methodName  = methodName;
        this.attributes  = attributes;
    }

    @Override
    public final void run() {
        // Counts consecutive runs in runCount: runs 1 and 2 resend the request quietly, and run 3
        // resets it to 0 and offers the retry dialog.
        int runs = runCount + 1;
        String.valueOf(runCount);
        runCount = runs;
        if (runs <= 2) {
            new ApiRequestTask(notifier.context).execute(new String[]{methodName, attributes});
            return;
        }
        // Reset before the activity check, so the count restarts even when no dialog can be shown.
        runCount = 0;
        Context ctx = notifier.context;
        // A Dialog needs a live activity window; for any other context, or an activity that is
        // finishing, nothing is shown and the request is dropped.
        if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            Dialog dialog = new Dialog(notifier.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so pressing back or tapping outside closes it without resending.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.connectivity_loss_layout);
            TextView retryTv = (TextView) dialog.findViewById(R.id.retryBtn);
            retryTv.setOnClickListener(new RetryClickListener(this, dialog));
            dialog.show();
        }
    }
}
