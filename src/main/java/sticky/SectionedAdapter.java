package sticky;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** A list of sections, each shown as its header row followed by its item rows. */
public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0, ITEM = 1;
    /** For each row: its section, and its position in the section (-1 for the header); mapped on first use. */
    private int[] rowSection, rowPosition;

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

    /** Maps the rows again after the sections or their items changed. */
    public void invalidateSections() {
        int rows = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            rows += 1 + getItemCountForSection(section);
        }
        rowSection = new int[rows];
        rowPosition = new int[rows];
        int row = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            for (int position = -1; position < getItemCountForSection(section); position++, row++) {
                rowSection[row] = section;
                rowPosition[row] = position;
            }
        }
    }

    public void notifySectionItemChanged(int section, int position) {
        getItemCount();
        for (int row = 0; row < rowSection.length; row++) {
            if (rowSection[row] == section && rowPosition[row] == position) {
                notifyItemChanged(row);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (rowSection == null) {
            invalidateSections();
        }
        return rowSection.length;
    }

    @Override
    public int getItemViewType(int row) {
        return rowPosition[row] < 0 ? HEADER : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == HEADER ? onCreateHeaderViewHolder(parent) : onCreateItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row) {
        if (rowPosition[row] < 0) {
            onBindHeaderViewHolder((HeaderHolder) holder, rowSection[row]);
        } else {
            onBindItemViewHolder((ItemHolder) holder, rowSection[row], rowPosition[row]);
        }
    }
}
