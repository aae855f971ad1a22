package app.ui;

import android.app.Dialog;
import android.view.View;

import app.network.ApiRequestTask;

/**
 * Resends the request behind the retry dialog with the same two values.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final RetryRunnable runnable;
    public final Dialog dialog;

    public RetryClickListener(RetryRunnable host, Dialog dialog) {
        this.runnable = host;
        this.dialog     = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ConnectivityNotifier ConnectivityNotifier = runnable.notifier;
        androidx.fragment.app.Fragment fm = ConnectivityNotifier.fragmentManager;
        String param1 = runnable.value1;
        String param2 = runnable.value2;
        // The fragment manager is passed on only when one was given; otherwise the request gets
        // the context alone.
        if (fm != null) {
            new ApiRequestTask(ConnectivityNotifier.context, fm).execute(new String[]{param1, param2});
        } else {
            new ApiRequestTask(ConnectivityNotifier.context).execute(new String[]{param1, param2});
        }
    }
}
