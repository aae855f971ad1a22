/*
 * Checked exception for encoding failures that can be created empty, with a message, or wrapping
 * an UnsupportedEncodingException as its cause.
 */
package app.parse;

import java.io.UnsupportedEncodingException;

public final class EncodingException
        extends Exception {

    public EncodingException() {
    }

    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(UnsupportedEncodingException ex) {
        super(ex);
    }
}
