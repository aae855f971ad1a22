/*
 * Posted by ResponseHolder after a Volley error, it starts a fresh AuthTask on the original task's
 * Context.
 */
package app.network;

// Starts a new AuthTask with the held response
public final class ExecuteRequestRunnable implements Runnable {
    public final ResponseHolder holder;

    public ExecuteRequestRunnable(ResponseHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ResponseHolder holder = this.holder;

        // The held JSON object is turned into a string to become the new task's only argument.
        new AuthTask(holder.task.context)
                .execute(
                        holder.response.toString()
                );
    }
}
