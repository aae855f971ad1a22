/*
 * Holds the one shared Logger, named okio.Okio, that SocketAsyncTimeout uses for its warnings.
 */
package stream;

import java.util.logging.Logger;

public final class Platform {
    public static final Logger LOGGER = Logger.getLogger("okio.Okio");
}
