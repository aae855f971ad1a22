/*
 * Holds the suspended state of a shared flow's collect loop. Its fields keep the collector, job
 * handle, flow and replay slot across suspensions. invokeSuspend resumes the loop by calling
 * BufferedSharedFlow.collectImpl again with this continuation.
 */
package flow;

import jobs.JobHandle;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "kotlinx.coroutines.flow.SharedFlowImpl", f = "SharedFlow.kt", l = {382, 389, 392}, m = "collect$suspendImpl")
public final class CollectContinuation<T> extends ContinuationImpl {
    public Object value;
    public int label;
    public final BufferedSharedFlow<T> owner;
    public Collector collector;
    public JobHandle context;
    public BufferedSharedFlow flow;
    public ReplaySlot slot;

    public CollectContinuation(BufferedSharedFlow<T> owner, Continuation<? super CollectContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Setting the sign bit of label follows the Kotlin state-machine convention for marking a
        // call as a resumption rather than a fresh entry.
        this.label |= Integer.MIN_VALUE;
        BufferedSharedFlow.collectImpl(this.owner, null, this);
        // Whatever collectImpl returns is ignored, and this method always reports suspension.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
