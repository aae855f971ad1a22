/*
 * Read contract: read takes a Buffer and a byte count and returns a long, alongside a Timeout
 * getter and close.
 */
package stream;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    @Override
    void close() throws IOException;

    long read(Buffer sink, long byteCount);

    Timeout timeout();
}
