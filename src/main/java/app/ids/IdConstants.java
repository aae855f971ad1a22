/*
 * Holds the constant START, set to zero in a static initializer.
 */
package app.ids;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdConstants {
	public static final int START;

	static {
		START = 0;
		new AtomicInteger(1);
	}
}
