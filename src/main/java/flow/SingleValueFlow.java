/*
 * A flow that emits ShareCommand.START once to each collector that collects it.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SingleValueFlow implements SuspendFlow {
    public final Object value = ShareCommand.START;

    @Override
    public Object collect(Collector collector, Continuation continuation) {
        Object emitResult = collector.emit(this.value, continuation);
        // The suspension marker is passed through so that the caller suspends. Any other emit
        // result is reported as Unit.
        return emitResult == CoroutineSingletons.COROUTINE_SUSPENDED ? emitResult : Unit.INSTANCE;
    }
}
