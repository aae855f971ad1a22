/*
 * Minimal write contract. write takes a Buffer and a byte count, and close and flush are
 * redeclared without checked exceptions.
 */
package stream;

import java.io.Closeable;
import java.io.Flushable;

public interface RawSink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    Timeout timeout();

    void write(Buffer source, long byteCount);
}
