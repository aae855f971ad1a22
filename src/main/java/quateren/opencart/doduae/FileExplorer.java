/*
 * Lets the user browse the file system from /sdcard and return one or more file Uris, in a way
 * chosen by the intent's action. The action picks both the selection mode and the adapter. Each
 * adapter reports back through its listener field and keeps a history stack that back navigation
 * walks. Tapping a directory opens it; in single mode tapping a file returns it at once, while the
 * other modes return the adapter's checked positions when the select button is pressed.
 */
package quateren.opencart.doduae;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

import app.ui.ContextHolderView;
import app.ui.FileInfo;
import app.ui.FolderListAdapter;
import app.ui.MainActivity2;

public class FileExplorer extends MainActivity2 implements AdapterView.OnItemClickListener,
        View.OnClickListener,FileExplorerAdapter.ExplorerListener {
    public TextView pathView;
    public ListView listView;
    public FileExplorerAdapter fileAdapter;
    public Button selectButton;

    private static final int SINGLE_FILE_SELECTION_MODE = 0;
    private static final int MULTI_FILE_SELECTION_MODE = 1;
    private static final int DIR_FILE_SELECTION_MODE = 2;
    /**
     * Any action other than the single or directory ones, including no action, keeps multi-file
     * mode with the plain FileExplorerAdapter.
     */
    public int selectionMode = MULTI_FILE_SELECTION_MODE;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explorer);
        selectButton = (Button) findViewById(R.id.select);
        selectButton.setOnClickListener(this);
        pathView = (TextView) findViewById(R.id.dir_path);

        //check if this activity was called to allow single file selection or directory selection
        String action = getIntent().getAction();

        if ("com.android.doduae.fileselector.single".equals(action)) {

            selectionMode = SINGLE_FILE_SELECTION_MODE;
            fileAdapter = new ContextHolderView(this);
            // Single mode returns on the first file tap, so the select button is not needed.
            selectButton.setVisibility(View.GONE);

        } else if ("com.android.doduae.fileselector.dir".equals(action)) {
            selectionMode = DIR_FILE_SELECTION_MODE;
            fileAdapter = new FolderListAdapter(this);
        } else {
            fileAdapter = new FileExplorerAdapter(this);
        }

        fileAdapter.listener = this;

        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(fileAdapter);
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(this);
        // Browsing always starts at this fixed path, which is also shown as the current directory.
        String rootPath ="/sdcard";
        fileAdapter.loadDirectory(rootPath, true);
        pathView.setText(rootPath);
    }

    @Override
    public final void onBackPressed() {
        listView.clearChoices();
        FileExplorerAdapter adapter = this.fileAdapter;
        Stack<FileInfo> directoryStack = adapter.history;
        FileInfo path;
        // move one directory up unless already at the root
        if (directoryStack.size() == 1) {
            path = null;
        } else {
            // History must not be empty: with one entry left the activity cancels, otherwise the
            // current entry is popped and the new top is loaded with false as second argument,
            // unlike the true used when opening a directory.
            directoryStack.pop();
            path = directoryStack.peek();
            adapter.loadDirectory(path.path, false);
        }
        if (path != null) {
            pathView.setText(path.path);
        } else {
            // Backing out of the starting directory reports RESULT_CANCELED before the default
            // back handling finishes the activity.
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileInfo item = fileAdapter.getItem(position);
        File itemFile = new File(item.path);

        // A tapped directory always opens, in any mode; choices are cleared and the list is
        // scrolled to the top for the new contents.
        if (itemFile.isDirectory()) {
            listView.clearChoices();
            String dir = item.path;
            fileAdapter.loadDirectory(dir, true);
            listView.scrollTo(0, 0);
            pathView.setText(dir);

        } else if (selectionMode == SINGLE_FILE_SELECTION_MODE) {
            //directly return the file path since in single file selection mode
            Intent intent = new Intent(getIntent());
            // Uri.parse on a bare path gives a Uri with no scheme, e.g. /sdcard/a.txt; the reply
            // copies the starting intent and adds that Uri as "file".
            intent.putExtra("file", Uri.parse(fileAdapter.getItem(position).path));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.select) {
            //handle the multi file selection and return the list of selected files
            Intent intent = new Intent(getIntent());
            ArrayList<Uri> selectedFiles = new ArrayList<Uri>();
            // Each key of the adapter's checkedPositions is taken as a selected position and its
            // path is returned in "files"; in directory mode this button returns the checked
            // entries the same way.
            SparseBooleanArray checkedItems = fileAdapter.checkedPositions;

            for (int i = 0; i <checkedItems.size(); i++) {
                int position = checkedItems.keyAt(i);
                selectedFiles.add(Uri.parse(fileAdapter.getItem(position).path));
            }
            intent.putParcelableArrayListExtra("files", selectedFiles);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
