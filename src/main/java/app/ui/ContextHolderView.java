package app.ui;

import android.content.Context;

import quateren.opencart.doduae.FileExplorerAdapter;

/**
 * ContextHolderView — a FileExplorerAdapter that only passes the context on
 * to the super constructor.
 */
public final class ContextHolderView extends FileExplorerAdapter {
    /**
     * Adds no state or behaviour; every call goes to FileExplorerAdapter.
     */
    public ContextHolderView(Context context) { super(context); }
}
