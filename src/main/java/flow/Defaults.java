/*
 * Computes defaultConcurrency once, when the class loads, through PropertyReader using the
 * kotlinx.coroutines.flow.defaultConcurrency property name.
 */
package flow;

import properties.PropertyReader;

public final class Defaults {
    public static final int defaultConcurrency;

    static {
        defaultConcurrency = PropertyReader.readInt(16, 1, Integer.MAX_VALUE, "kotlinx.coroutines.flow.defaultConcurrency");
    }
}
