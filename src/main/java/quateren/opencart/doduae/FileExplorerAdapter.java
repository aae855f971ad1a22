/*
 * Lists the contents of one directory, with directories first, and tracks which rows have their
 * checkbox ticked. loadDirectory replaces the items, clears the ticks and can push the path onto a
 * history stack. getView binds each FileInfo to a row and stamps the row position on it, and the
 * shared checkbox listener then uses that position as the key in checkedPositions. Ticks are kept
 * both on each FileInfo and in that sparse array.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

import app.ui.ContextHolderView;
import app.ui.FileInfo;

public class FileExplorerAdapter extends BaseAdapter {

    public final ArrayList<FileInfo> items = new ArrayList<>();

    /**
     * Holds the directories opened with storePath set, most recent on top.
     */
    public final Stack<FileInfo> history = new Stack<>();

    public final LayoutInflater inflater;

    /**
     * Holds the positions of ticked rows; only true values are stored, since unticking deletes the
     * key.
     */
    public final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public ExplorerListener listener;

    /**
     * Reads the FileInfo from the checkbox tag, so it relies on getView having set the tag and the
     * position first.
     */
    public final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
            FileInfo file = (FileInfo) view.getTag();
            file.selected = isChecked;
            int position = file.position;
            if (isChecked) {
                checkedPositions.put(position, true);
            } else {
                checkedPositions.delete(position);
            }
        }
    };

    public interface ExplorerListener {
    }

    public FileExplorerAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final FileInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_explorer, null);
        }
        FileInfo file = getItem(position);
        // The position is rewritten on each bind, keeping it in step with the current list order
        // for the checkbox listener.
        file.position = position;
        ((TextView) view.findViewById(R.id.filename))
                .setText(file.name);
        ((TextView) view.findViewById(R.id.filemodifydate))
                .setText(file.modifiedText);
        ((TextView) view.findViewById(R.id.filesize))
                .setText(file.sizeText);
        ((ImageView) view.findViewById(R.id.filetype))
                .setImageResource(file.directory ? R.drawable.folder : R.drawable.file_icon_default);
        CheckBox checkbox = view.findViewById(R.id.checkbox);
        // Only a subclass that is also a ContextHolderView hides the checkbox; this class on its
        // own shows it.
        if (this instanceof ContextHolderView) {
            checkbox.setVisibility(View.GONE);
        } else {
            // The listener is cleared before setChecked so that restoring the saved state does not
            // run it and write to checkedPositions during binding.
            checkbox.setOnCheckedChangeListener(null);
            checkbox.setTag(file);
            checkbox.setChecked(getItem(position).selected);
            checkbox.setOnCheckedChangeListener(checkedListener);
        }
        return view;
    }

    public void loadDirectory(String path, boolean storePath) {
        items.clear();
        checkedPositions.clear();
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, and the list is then
        // left empty.
        for (File file : files == null ? new File[0] : files) {
            // Plain files are kept whether readable or not; directories are kept only when
            // readable.
            if (file.canRead() || !file.isDirectory()) {
                items.add(new FileInfo(file.getPath()));
            }
        }
        Collections.sort(items, new FileNameComparator());
        notifyDataSetChanged();
        // The path is pushed when asked, even when it could not be listed, so back can leave it.
        if (storePath) {
            history.push(new FileInfo(path));
        }
    }

    /**
     * Orders directories before files and ranks everything else as equal; Collections.sort is
     * stable, so each group keeps the order listFiles gave.
     */
    public final class FileNameComparator implements Comparator {

        @Override
        public final int compare(Object first, Object second) {
            FileInfo file1 = (FileInfo) first;
            FileInfo file2 = (FileInfo) second;
            if (file1.directory) {
                return file2.directory ? 0 : -1;
            } else {
                return file2.directory ? 1 : 0;
            }
        }
    }
}
