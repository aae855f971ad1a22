/*
 * Lists only the subdirectories of a path, reusing FileAdapter's list and path stack, so browsing
 * shows folders without files.
 */
package quateren.opencart.doduae;

import android.content.Context;

import java.io.File;

public class DirFileAdapter extends FileAdapter {
    public DirFileAdapter(Context context) {
        super(context);
    }

    @Override
    public void setPath(String rootPath, boolean isInTop)
    {
        mFileInfos.clear();

        File file = new File(rootPath);
        // listFiles gives null when the path is not a readable directory. The list then stays
        // empty, and the view still refreshes.
        File[] files = file.listFiles();

        if (files != null)
        {
            for (File f : files)
            {
                // Keep only readable directories.
                if (f.canRead() || !f.isDirectory())
                {
                    if (f.isDirectory())
                    {
                        FileInfo fileInfo = new FileInfo(f.getPath());
                        mFileInfos.add(fileInfo);
                    }
                }
            }
        }
        // refresh the view.
        notifyDataSetChanged();

        // When isInTop is false, the path stack is left as it is.
        if (isInTop)
            mPathStack.push(new FileInfo(rootPath));
    }
}
