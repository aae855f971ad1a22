/*
 * A read-only flow that also exposes its current value through getValue.
 */
package flow;

public interface ValueFlow<T> extends ReadOnlyFlow<T> {
    T getValue();
}
