/*
 * A generic one-argument function interface returning a value of type Return.
 */
package functional;

public interface UnaryFunction<Param1, Return> {
    Return apply(Param1 param1);
}
