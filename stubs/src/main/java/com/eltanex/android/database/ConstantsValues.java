// Stand-in for the EltaNex SDK's shared flags, which the tree lacks: whether syncing from the store
// is on (read by NormalSyncSvs), whether a scheduled job is pending, and whether a service ended.
package com.eltanex.android.database;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConstantsValues {
    private static final AtomicBoolean syncEnabled = new AtomicBoolean(true);
    private static final AtomicBoolean pending = new AtomicBoolean(false);
    private static final AtomicBoolean stateFlag = new AtomicBoolean(false);

    public static boolean getAtomicBoolean() {
        return syncEnabled.get();
    }

    public static void setPendingFlag(boolean value) {
        pending.set(value);
    }

    public static boolean getPendingFlag() {
        return pending.get();
    }

    public static void setStateFlag(boolean value) {
        stateFlag.set(value);
    }
}
