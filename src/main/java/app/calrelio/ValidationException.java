/*
 * Checked exception whose detail message is the error text passed to its constructor.
 */
package app.calrelio;

import java.util.Locale;

public final class ValidationException
        extends Exception {
    public ValidationException(String error) {
        super(error);
        if (error!= null) error.toLowerCase(Locale.US);
    }
}
