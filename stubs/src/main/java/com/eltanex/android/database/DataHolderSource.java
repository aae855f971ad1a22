// Stand-in for the EltaNex SDK's data source type, which the tree lacks (ConfigSharedPref is one).
package com.eltanex.android.database;

public interface DataHolderSource {
}
