/*
 * Write contract over RawSink and WritableByteChannel. It exposes its Buffer and an OutputStream,
 * and every write method except writeAll returns a Sink so calls can be chained; writeAll takes a
 * Source and returns a long.
 */
package stream;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface Sink extends RawSink, WritableByteChannel {
    Buffer buffer();

    @Override
    void flush();

    OutputStream outputStream();

    Sink i();

    Sink p();

    Sink write(ByteString byteString);

    Sink write(byte[] source);

    Sink write(byte[] source, int offset, int byteCount);

    long writeAll(Source source);

    Sink writeByte(int value);

    Sink X(long value);

    Sink y(long value);

    Sink writeInt(int value);

    Sink writeShort(int value);

    Sink writeUtf8(String string);
}
