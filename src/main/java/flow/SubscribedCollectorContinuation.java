/*
 * Holds the suspended state of a subscribed collector's onSubscription step. Its fields keep the
 * checked collector and the subscription between suspensions. invokeSuspend marks the resumption
 * and calls owner.onSubscription with this object.
 */
package flow;

import flowinternal.CheckedCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "kotlinx.coroutines.flow.SubscribedFlowCollector", f = "Share.kt", l = {415, 419}, m = "onSubscription")
public final class SubscribedCollectorContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final SubscribedCollector<Object> owner;
    public CheckedCollector flowCollector;
    public SubscribedCollector subscription;

    public SubscribedCollectorContinuation(SubscribedCollector<Object> owner, Continuation<? super SubscribedCollectorContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Unlike the shared-flow collect continuation, this returns the owner's result instead of
        // always reporting suspension.
        this.label |= Integer.MIN_VALUE;
        return this.owner.onSubscription(this);
    }
}
