// Stand-in for the EltaNex SDK's app life-cycle callback, which the tree lacks (only registered).
package com.eltanex.android.callbacks;

public interface LifeCycleCallbacks {
}
