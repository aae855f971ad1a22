package app.http2;

/**
 * Concrete converter error carrying a message and an optional cause.
 */
public final class ConversionFailure extends ConverterException {
    private static final long serialVersionUID = 1;

    public ConversionFailure(String msg) {
        super(msg);
    }

    public ConversionFailure(String msg, Throwable ex) {
        super(msg, ex);
    }
}
