/*
 * Receives a Bundle together with a String key.
 */
package app.callbacks;

import android.os.Bundle;

public interface BundleCallback {
	void deliver(Bundle bundle, String key);
}
