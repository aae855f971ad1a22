// Stand-in for the EltaNex SDK's handler factory, which the tree lacks: gives the handler for a context.
package com.eltanex.android.database;

import android.content.Context;

import com.eltanex.android.ACClass;

public interface InnerAEInterface {
    ACClass setContext(Context context);
}
