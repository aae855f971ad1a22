/*
 * Wraps one shared single-thread executor, so every submitted Runnable runs one at a time, in
 * submission order, on the same background thread.
 */
package com.eltanex.android.utils;

import java.util.concurrent.Executors;

public class ExecutorService {
    private java.util.concurrent.ExecutorService executor;
    public static ExecutorService executorService = new ExecutorService();

    private ExecutorService() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static ExecutorService instance() {
        return executorService;
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
