/*
 * Subclass of sl.c_2 that only passes its lm.a_2 delegate to the parent constructor.
 */
package wrappers;

public final class ResponseWrapper extends sl.c_2 {
    public ResponseWrapper(lm.a_2 delegate) {
        super(delegate);
    }
}
