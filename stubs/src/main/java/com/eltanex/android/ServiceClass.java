// Stand-in for the EltaNex SDK's service base, which the tree lacks: an IntentService, so each
// intent reaches the subclass's onHandleIntent on a worker thread.
package com.eltanex.android;

import android.app.IntentService;

public abstract class ServiceClass extends IntentService {
    protected ServiceClass() {
        super("EltaNex");
    }
}
