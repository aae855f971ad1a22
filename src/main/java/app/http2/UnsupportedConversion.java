/*
 * ConverterException subtype for a conversion that is not supported, with a message and an
 * optional cause.
 */
package app.http2;

public final class UnsupportedConversion extends ConverterException {
    private static final long serialVersionUID = 1;

    public UnsupportedConversion(String msg) {
        super(msg);
    }

    public UnsupportedConversion(String msg, Throwable ex) {
        super(msg, ex);
    }
}
