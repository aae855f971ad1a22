/*
 * AsyncTimeout tied to one Socket. When the timeout fires it closes the socket, and it reports
 * timeouts as SocketTimeoutException, chaining any given cause.
 */
package stream;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import util.PriceFormatter;

public final class SocketAsyncTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // The cause is attached only when present, so a null cause yields a bare exception with
        // the message timeout.
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }

    @Override
    public final void timedOut() {
        try {
            this.socket.close();
        } catch (Exception e) {
            Logger logger = Platform.LOGGER;
            logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
        } catch (AssertionError e2) {
            // Only an AssertionError that PriceFormatter.isIgnorable accepts is logged; any other
            // one is rethrown to the caller.
            if (PriceFormatter.isIgnorable(e2)) {
                Logger logger = Platform.LOGGER;
                logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e2);
                return;
            }
            throw e2;
        }
    }
}
