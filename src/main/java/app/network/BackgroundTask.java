/*
 * Base for tasks that run work off the UI thread on a per-instance single-thread executor of
 * daemon threads. execute lazily creates a main-looper Handler and posts a DispatchRunnable
 * carrying the arguments; subclasses supply doInBackground and onPostExecute.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dispatch.DispatchRunnable;

public abstract class BackgroundTask<Params, Progress, Result> {

    public final ExecutorService executor;
    public Handler mainHandler;

    public BackgroundTask() {
        super();
        this.executor = Executors
                .newSingleThreadExecutor(new DaemonThreadFactory());
    }

    public void onPreExecute() { }

    public final void execute(Params... data) {
        if (this.mainHandler == null) {
            synchronized (BackgroundTask.class) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }
        }

        this.mainHandler.post(new DispatchRunnable(7, this, data));
    }

    public abstract String doInBackground(Object... params);

    public abstract void onPostExecute(Result result);

    /**
     * shutdownNow interrupts running work and blocks new submissions, so a task cannot run again
     * once cancelled.
     */
    public final void cancel() {
        if (this.executor != null)
            this.executor.shutdownNow();
    }
}
