/*
 * Wraps a state flow together with a job handle so that it can take part in operator fusion.
 * collect and getValue forward to the delegate. fuse decides whether a requested buffer would
 * change anything.
 */
package flow;

import flowinternal.BufferedFlowOperator;
import flowinternal.Fusable;
import jobs.ActiveJob;
import jobs.JobHandle;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;

public final class FusibleStateFlow<T> implements ValueFlow<T>, SuspendFlow<T>, Fusable<T> {
    public final JobHandle context;
    public final ValueFlow<T> delegate;

    @Override
    public SuspendFlow<T> fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // fuse returns this, ignoring the context, in two cases: capacity 0, 1 or -2 with
        // DROP_OLDEST, or capacity 0 or -3 with SUSPEND. Any other request wraps this flow in a
        // BufferedFlowOperator. For example, (1, DROP_OLDEST) returns this, while (64, SUSPEND)
        // returns a new operator.
        return ((!(capacity >= 0 && capacity < 2 || capacity == -2) || onBufferOverflow != BufferOverflow.DROP_OLDEST) && ((capacity != 0 && capacity != -3) || onBufferOverflow != BufferOverflow.SUSPEND)) ? new BufferedFlowOperator<>(capacity, context, onBufferOverflow, this) : this;
    }

    public FusibleStateFlow(ValueStateFlow delegate, ActiveJob context) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public final Object collect(Collector<? super T> collector, Continuation<? super Unit> continuation) {
        return this.delegate.collect(collector, continuation);
    }

    @Override
    public final T getValue() {
        return this.delegate.getValue();
    }
}
