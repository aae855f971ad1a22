/*
 * A writable shared flow with a current value that setValue replaces.
 */
package flow;

public interface WritableStateFlow<T> extends ValueFlow<T>, WritableSharedFlow<T> {
    void setValue(T value);
}
