package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ConnectivityNotifier {
    public final androidx.fragment.app.Fragment fragmentManager;
    public final Context context;

    public ConnectivityNotifier(Context context, androidx.fragment.app.Fragment fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public final void showRetryDialog(String value1, String value2) {
        // Posting to the main looper lets any thread call this, since the retry dialog must be
        // built on the UI thread.
        new Handler(Looper.getMainLooper()).post(new RetryRunnable(this, value1, value2));
    }
}
