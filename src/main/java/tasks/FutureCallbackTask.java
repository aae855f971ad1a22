package tasks;

import java.util.concurrent.Future;

import app.filter.BackgroundExecutor;

/** Waits, on the thread that runs it, for the future's result and hands it to the callback there. */
public final class FutureCallbackTask<T> implements Runnable {
    public final int kind;
    public final Future<T> future;
    public final BackgroundExecutor.ResultCallback<T> callback;

    public FutureCallbackTask(int kind, Future<T> future, BackgroundExecutor.ResultCallback<T> callback) {
        this.kind = kind;
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.handleResult(future.get());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
