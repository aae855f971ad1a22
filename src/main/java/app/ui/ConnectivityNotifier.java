/*
 * Keeps the context and optional fragment of a failed API call; showRetryDialog posts a
 * RetryRunnable that resends the call or shows a retry dialog.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ConnectivityNotifier {
    public final androidx.fragment.app.Fragment fragment;
    public final Context context;

    public ConnectivityNotifier(Context context, androidx.fragment.app.Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public final void showRetryDialog(String methodName, String attributes) {
        // Posting to the main looper lets this be called from any thread.
        new Handler(Looper.getMainLooper()).post(new RetryRunnable(this, methodName, attributes));
    }
}
