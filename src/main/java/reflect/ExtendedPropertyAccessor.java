/*
 * Joins Readable and a two-key BiGetter, adding a finish method.
 */
package reflect;

import lambda.BiGetter;

public interface ExtendedPropertyAccessor<D, E, V>
        extends Readable<V>, BiGetter<D, E, V> {
    void finish();
}
