/*
 * Snapshot of one file's name, path, directory flag, readable size and last-modified time, all
 * computed once in the constructor. selected and position are mutable list state, and equality
 * uses only the path.
 */
package app.ui;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileInfo {
    public final boolean directory;
    public final String modifiedText;
    public boolean selected;
    public int position;
    public final String name;
    public final String path;
    public final String sizeText;

    public FileInfo(String filePath) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.path = filePath;
        File file = new File(filePath);
        this.name = file.getName();
        this.directory = file.isDirectory();

        String sizeText;
        // Units step by 1024: 512 bytes gives "512 B", 1536 gives "1.50 KB" and 3145728 gives
        // "3.00 MB". A missing file reports length 0 and time 0, so "0 B" and the epoch in local
        // time.
        float length = (float) file.length();
        if (length < 1024) {
            sizeText = String.format("%d B", Integer.valueOf((int) length));
        } else if (length < 1048576) {
            sizeText = String.format("%.2f KB", Float.valueOf(length / 1024));
        } else if (length < 1073741824) {
            sizeText = String.format("%.2f MB", Float.valueOf(length / 1048576));
        } else {
            sizeText = String.format("%.2f GB", Float.valueOf(length / 1073741824));
        }
        this.sizeText = sizeText;
        this.modifiedText = dateFormat.format(new Date(file.lastModified()));
    }

    /**
     * Two instances for the same path are equal even if selected or position differ. hashCode
     * matches, so hashed collections treat them as one.
     */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof FileInfo && ((FileInfo) obj).path.equals(path);
    }

    @Override
    public final int hashCode() {
        return path.hashCode();
    }
}
