/*
 * Retry button handler for the connectivity dialog: it closes the dialog and resends the stored
 * request through a new ApiRequestTask.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.network.ApiRequestTask;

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
        ConnectivityNotifier notifier = runnable.notifier;
        androidx.fragment.app.Fragment fragment = notifier.fragment;
        String methodName = runnable.methodName;
        String attributes = runnable.attributes;
        // The fragment-taking constructor is used only when the notifier was given a fragment.
        // This resend does not go through RetryRunnable, whose shared count was already reset to 0
        // when the dialog appeared.
        if (fragment != null) {
            new ApiRequestTask(notifier.context, fragment).execute(new String[]{methodName, attributes});
        } else {
            new ApiRequestTask(notifier.context).execute(new String[]{methodName, attributes});
        }
    }
}
