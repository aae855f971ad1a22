package sticky;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter of sections, each a header followed by its items. Subclasses give the
 * counts and bind headers and items by section; positions are worked out here.
 */
public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /** Adapter position of each section's header; rebuilt by invalidateSections. */
    private int[] headerPositions;

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View view) {
            super(view);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View view) {
            super(view);
        }
    }

    public abstract int getSectionCount();

    public abstract int getItemCountForSection(int section);

    public abstract HeaderHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract ItemHolder onCreateItemViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(HeaderHolder holder, int section);

    public abstract void onBindItemViewHolder(ItemHolder holder, int section, int position);

    /** Call after the sections change, before notifying. */
    public void invalidateSections() {
        headerPositions = null;
    }

    private int[] headerPositions() {
        if (headerPositions == null) {
            headerPositions = new int[getSectionCount() + 1];
            for (int section = 0; section < getSectionCount(); section++) {
                headerPositions[section + 1] = headerPositions[section] + 1 + getItemCountForSection(section);
            }
        }
        return headerPositions;
    }

    /** The section the adapter position falls in. */
    public int getSection(int position) {
        int[] headers = headerPositions();
        int section = 0;
        while (section + 1 < headers.length - 1 && headers[section + 1] <= position) {
            section++;
        }
        return section;
    }

    public boolean isHeader(int position) {
        return headerPositions()[getSection(position)] == position;
    }

    public void notifySectionItemChanged(int section, int position) {
        notifyItemChanged(headerPositions()[section] + 1 + position);
    }

    @Override
    public int getItemCount() {
        int[] headers = headerPositions();
        return headers[headers.length - 1];
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent) : onCreateItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = getSection(position);
        if (holder instanceof HeaderHolder) {
            onBindHeaderViewHolder((HeaderHolder) holder, section);
        } else {
            onBindItemViewHolder((ItemHolder) holder, section, position - headerPositions()[section] - 1);
        }
    }
}
