package tasks;

import java.util.concurrent.Callable;

import app.filter.BackgroundExecutor;

/** Runs work on the executor's thread and hands its result to the callback on the main thread. */
public final class FilterTask<T> implements Runnable {
    public final BackgroundExecutor executor;
    public final Callable<T> work;
    public final BackgroundExecutor.ResultCallback<T> callback;
    public final int kind;

    public FilterTask(BackgroundExecutor executor, Callable<T> work, BackgroundExecutor.ResultCallback<T> callback, int kind) {
        this.executor = executor;
        this.work = work;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            final T result = work.call();
            executor.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.handleResult(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            executor.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.handleResult(null);
                }
            });
        }
    }
}
