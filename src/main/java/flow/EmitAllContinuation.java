/*
 * Holds the suspended state of emitting every element of an inbound channel into a collector. Its
 * fields keep the collector, the channel, its iterator and a closed flag between suspensions.
 * invokeSuspend re-enters FlowOperations.emitAll with this continuation.
 */
package flow;

import channels.InboundChannel;
import channels.InboundIterator;
import flowops.FlowOperations;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ChannelsKt", f = "Channels.kt", l = {32, 33}, m = "emitAllImpl$FlowKt__ChannelsKt")
public final class EmitAllContinuation<T> extends ContinuationImpl {
    public Collector collector;
    public InboundChannel channel;
    public InboundIterator iterator;
    public boolean closed;
    public Object result;
    public int label;

    public EmitAllContinuation(Continuation<? super EmitAllContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, following the Kotlin coroutine state-machine
        // convention.
        this.label |= Integer.MIN_VALUE;
        return FlowOperations.emitAll(null, null, false, this);
    }
}
