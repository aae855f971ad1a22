/*
 * Pairs the executor passed in with a newly created task queue, both held in public final fields.
 */
package app.calrelio;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {
    public final Executor executor;
    public final y.b_2 taskQueue;
    public ExecutorHolder(ExecutorService executor) {
        this.taskQueue = new y.b_2<>();
        this.executor = executor;
    }
}
