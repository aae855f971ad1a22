/*
 * Read contract that is also a ReadableByteChannel. It exposes its Buffer and an InputStream, and
 * declares reads of single bytes, fixed-width and decimal numbers, strings, byte arrays and byte
 * strings, several of them throwing EOFException. request answers with a boolean for a byte count,
 * while require declares EOFException instead.
 */
package stream;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    boolean exhausted();

    long indexOf(ByteString bytes);

    InputStream inputStream();

    long readAll(Buffer sink);

    byte readByte() throws EOFException;

    byte[] readByteArray();

    ByteString readByteString(long byteCount) throws EOFException;

    long readDecimalLong() throws EOFException;

    void readFully(Buffer sink, long byteCount) throws EOFException;

    void readFully(byte[] sink) throws EOFException;

    int readInt() throws EOFException;

    long readLong() throws EOFException;

    short readShort() throws EOFException;

    String readString(Charset charset);

    String readUtf8(long byteCount) throws EOFException;

    String readUtf8Line() throws EOFException;

    boolean request(long byteCount);

    void require(long byteCount) throws EOFException;

    int select(Options options);

    void skip(long byteCount) throws EOFException;
}
