package dispatch;

import app.network.BackgroundTask;

/**
 * Starts a BackgroundTask from the main thread: onPreExecute here, doInBackground on the task's
 * executor, then onPostExecute back on the main thread unless the task was cancelled meanwhile.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final BackgroundTask<?, ?, Object> task;
    public final Object[] data;

    @SuppressWarnings("unchecked")
    public DispatchRunnable(int kind, BackgroundTask<?, ?, ?> task, Object[] data) {
        this.kind = kind;
        this.task = (BackgroundTask<?, ?, Object>) task;
        this.data = data;
    }

    @Override
    public void run() {
        task.onPreExecute();
        task.executor.execute(() -> {
            Object result = task.doInBackground(data);
            if (!task.executor.isShutdown()) {
                task.mainHandler.post(() -> task.onPostExecute(result));
            }
        });
    }
}
