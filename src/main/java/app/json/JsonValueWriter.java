package app.json;

import java.io.IOException;

/**
 * Json value writer
 */
public interface JsonValueWriter {

    /**
     * Write boolean for the key.
     *
     * @param key Key name.
     * @param value Value for the key.
     * @return This writer.
     * @throws IOException If writing fails.
     */
    JsonValueWriter writeBoolean(JsonName key, boolean value)
            throws IOException;

    /**
     * Write double for the key.
     *
     * @param key Key name.
     * @param value Value for the key.
     * @return This writer.
     * @throws IOException If writing fails.
     */
    JsonValueWriter writeDouble(JsonName key, double value)
            throws IOException;

    /**
     * Write a long for the given key.
     *
     * @param key Key name.
     * @param value Value for the key.
     * @return This writer.
     * @throws IOException If writing fails.
     */
    JsonValueWriter writeLong(JsonName key, long value)
            throws IOException;

    /**
     * Write a int for the given key.
     *
     * @param key Key name.
     * @param value Value for the key.
     * @return This writer.
     * @throws IOException If writing fails.
     */
    JsonValueWriter writeInt(JsonName key, int value)
            throws IOException;

    /**
     * Write any object for the given key.
     *
     * @param key Key name.
     * @param value Value for the key.
     * @return This writer.
     * @throws IOException If writing fails.
     */
    JsonValueWriter writeValue(JsonName key, Object value)
            throws IOException;

}
