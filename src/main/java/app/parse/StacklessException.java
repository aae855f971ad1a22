package app.parse;

/**
 * Base for exceptions that do not capture a stack trace.
 */
public abstract class StacklessException
        extends Exception {

    /**
     * True only when the Surefire test class path system property is set.
     */
    public static final boolean runningInTest =
            System.getProperty("surefire.test.class.path") != null;
    public static final StackTraceElement[] emptyStackTrace = new StackTraceElement[0];

    /**
     * Skips stack capture, so constructing these is cheap.
     */
    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}
