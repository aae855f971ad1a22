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
        // path must name a readable directory: listFiles returns null otherwise and the loop
        // throws.
        for (File file : new File(path).listFiles()) {
            // Reduces to isDirectory() && canRead(): only readable subfolders are listed, never
            // files.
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
