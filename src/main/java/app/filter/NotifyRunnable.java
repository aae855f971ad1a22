/*
 * Runnable that asks a CategoryAdapter to rebind all its rows.
 */
package app.filter;

public final class NotifyRunnable implements Runnable {
	public final CategoryAdapter adapter;

	public NotifyRunnable(CategoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		this.adapter.notifyDataSetChanged();
	}
}
