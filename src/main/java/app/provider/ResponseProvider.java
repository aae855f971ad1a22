/*
 * Looks up a ResultProvider.ResultItem by key and offers a clear operation.
 */
package app.provider;

import results.ResultProvider;

public interface ResponseProvider {
	ResultProvider.ResultItem find(String key);

	void clear();
}
