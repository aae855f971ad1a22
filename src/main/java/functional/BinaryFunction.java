/*
 * A generic two-argument function interface returning a value of type Return.
 */
package functional;

public interface BinaryFunction<Param1, Param2, Return> {
    Return apply(Param1 param1, Param2 param2);
}
