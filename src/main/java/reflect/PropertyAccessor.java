/*
 * Joins PropertySetter and Readable over one value type and declares nothing new.
 */
package reflect;

public interface PropertyAccessor<T, V> extends PropertySetter<T, V>, Readable<V> {}
