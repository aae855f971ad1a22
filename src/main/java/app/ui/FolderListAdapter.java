/*
 * Directory browser version of FileExplorerAdapter that lists only subdirectories, refreshes the
 * view, and pushes the path onto the history when asked.
 */
package app.ui;

import android.content.Context;

import java.io.File;

import quateren.opencart.doduae.FileExplorerAdapter;

public final class FolderListAdapter extends FileExplorerAdapter {
    public FolderListAdapter(Context context) {
        super(context);
    }

    @Override
    public final void loadDirectory(String path, boolean addHistory) {
        this.items.clear();
        // listFiles returns null when path is not a readable directory; the list is then empty.
        File[] files = new File(path).listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Reduces to isDirectory() && canRead(), so plain files and unreadable directories are
            // left out.
            if ((file.canRead() || !file.isDirectory()) && file.isDirectory()) {
                this.items.add(new FileInfo(file.getPath()));
            }
        }
        notifyDataSetChanged();
        if (addHistory) {
            this.history.push(new FileInfo(path));
        }
    }
}
