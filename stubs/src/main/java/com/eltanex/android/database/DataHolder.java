// Stand-in for the EltaNex SDK's shared state, which the tree lacks: its preferences source and
// whether a screen of the app is in the foreground.
package com.eltanex.android.database;

public final class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();
    private volatile DataHolderSource source;
    private volatile boolean appForeground;

    private DataHolder() {
    }

    public static DataHolder get() {
        return INSTANCE;
    }

    public void setSource(DataHolderSource source) {
        this.source = source;
    }

    public void setAppForeground(boolean appForeground) {
        this.appForeground = appForeground;
    }
}
