/*
 * Declares file operations: opening input, output and append streams, and clearing, checking,
 * moving, removing and measuring files. DEFAULT is a shared DefaultFileStore instance.
 */
package app.storage;

import app.io.Sink;
import app.io.Source;

import java.io.File;
import java.io.FileNotFoundException;

public interface FileStore {
    Source openInput(File file) throws FileNotFoundException;
    Sink openOutput(File file);
    Sink openAppend(File file);
    void clear(File file);
    boolean exists(File file);
    void move(File from, File to);
    void remove(File file);
    long length(File file);

    FileStore DEFAULT = new DefaultFileStore();
}
