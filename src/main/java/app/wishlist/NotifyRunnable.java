/*
 * Wraps a HomeItemAdapter so that running it notifies the adapter that all its rows changed.
 */
package app.wishlist;

public final class NotifyRunnable implements Runnable
{
    public final HomeItemAdapter adapter;

    public NotifyRunnable(final HomeItemAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void run()
    {
        this.adapter.notifyDataSetChanged();
    }
}
