/*
 * The base flow contract: collect feeds values to a collector and may suspend.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SuspendFlow<T> {
    Object collect(Collector<? super T> collector, Continuation<? super Unit> continuation);
}
