/*
 * Receives a flow's values. A COROUTINE_SUSPENDED result from emit tells the caller that emission
 * has suspended.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Collector<T> {
    Object emit(T value, Continuation<? super Unit> continuation);
}
