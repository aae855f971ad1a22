/*
 * A shared flow that can also be emitted into. It adds non-suspending tryEmit, subscription
 * allocation and buffer reset.
 */
package flow;

import flowinternal.SubscriberCounter;

public interface WritableSharedFlow<T> extends ReadOnlyFlow<T>, Collector<T> {
    SubscriberCounter allocateSubscription();

    void resetBuffer();

    boolean tryEmit(T value);
}
