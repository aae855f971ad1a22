// Stand-in for the EltaNex SDK's state-change callback, which the tree lacks (only registered).
package com.eltanex.android.callbacks;

public interface StateChangeCallbacks {
}
