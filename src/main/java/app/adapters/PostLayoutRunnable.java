/*
 * Task that counts the adapter's selected filters with countSelected and passes the count and
 * filterLabel to the selection listener's onFilterChanged.
 */
package app.adapters;

public final class PostLayoutRunnable implements Runnable {

    public final FilterAdapter2.FilterViewHolder owner;

    public PostLayoutRunnable(FilterAdapter2.FilterViewHolder holder) {
        this.owner = holder;
    }

    @Override
    public final void run() {
        FilterAdapter2.FilterViewHolder holder = this.owner;
        int count = holder.owner.countSelected();
        FilterAdapter2 adapter = holder.owner;
        adapter.selectionListener.onFilterChanged(count, adapter.filterLabel);
    }
}
