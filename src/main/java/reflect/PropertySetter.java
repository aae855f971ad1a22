/*
 * Extends Readable and Getter over T and V and declares only flush.
 */
package reflect;

import lambda.Getter;

public interface PropertySetter<T, V> extends Readable<V>, Getter<T, V> {
    void flush();
}
