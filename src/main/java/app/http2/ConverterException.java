package app.http2;

import errors.BaseException;

/**
 * Common parent of ConversionFailure and UnsupportedConversion, so callers can catch both.
 */
public class ConverterException extends BaseException {
    private static final long serialVersionUID = 1;

    public ConverterException(String msg) {
        super(msg);
    }

    public ConverterException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
