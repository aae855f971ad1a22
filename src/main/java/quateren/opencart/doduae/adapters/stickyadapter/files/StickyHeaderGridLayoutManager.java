package quateren.opencart.doduae.adapters.stickyadapter.files;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sticky.SectionedAdapter;

/**
 * A grid of four columns for a sticky.SectionedAdapter: each section header takes a whole row.
 * headerOffset holds the header height the callers give; headers here scroll with their items.
 */
public class StickyHeaderGridLayoutManager extends GridLayoutManager {
    public int headerOffset;
    private RecyclerView.Adapter adapter;

    public StickyHeaderGridLayoutManager() {
        // LinearLayoutManager does not use the context.
        super(null, 4);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter instanceof SectionedAdapter && ((SectionedAdapter) adapter).isHeader(position) ? getSpanCount() : 1;
            }
        });
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        adapter = view.getAdapter();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        adapter = newAdapter;
    }
}
