/*
 * A ReadableState that also exposes its current StateSnapshot through getSnapshot.
 */
package app.state;

import app.runtime.ReadableState;
import app.runtime.StateSnapshot;

public interface MutableStateHolder<T> extends ReadableState<T> {
    StateSnapshot<T> getSnapshot();
}
