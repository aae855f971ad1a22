/*
 * A single shared instance of a stackless exception, given an empty stack trace once when the
 * class loads.
 */
package app.parse;

public final class ShortCircuitException
        extends StacklessException {

    public static final ShortCircuitException instance = new ShortCircuitException();

    static {
        instance.setStackTrace(StacklessException.emptyStackTrace);
    }

}
