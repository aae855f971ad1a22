/*
 * Pairs a SuspendFlow with a CoroutineContext in two final fields and has no behavior of its own.
 */
package flow;

import kotlin.coroutines.CoroutineContext;

public final class ContextualFlow<T> {
    public final SuspendFlow<T> flow;
    public final CoroutineContext context;

    public ContextualFlow(CoroutineContext context, SuspendFlow flow) {
        this.flow = flow;
        this.context = context;
    }
}
