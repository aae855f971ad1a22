/*
 * A Collector whose emit never returns normally: throw null raises a NullPointerException for
 * every value.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoOpCollector implements Collector<Object> {
    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        throw null;
    }
}
