/*
 * The common base of the value-flow and writable shared-flow interfaces. It redeclares collect and
 * adds no methods.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ReadOnlyFlow<T> extends SuspendFlow<T> {
    @Override
    Object collect(Collector<? super T> collector, Continuation<? super Unit> continuation);
}
