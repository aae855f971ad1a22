/*
 * Pairs a main-thread Handler with a single-thread executor, so background work runs one task at a
 * time, plus a typed result callback.
 */
package app.filter;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public final ExecutorService executor = Executors.newSingleThreadExecutor();

	public interface ResultCallback<T> {
		void handleResult(T result);
	}
}
