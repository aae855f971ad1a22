/*
 * Tells a GridLayoutManager how many columns each adapter position spans, reading the header and
 * footer flags that SectionedAdapter builds. With a span count of 4, a header fills its row and
 * tiles sit four to a row. It must be given the same adapter the RecyclerView shows, or positions
 * will not match.
 */
package app.categories;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public SectionedAdapter<?, ?, ?> adapter = null;
    public GridLayoutManager layoutManager = null;

    public SectionSpanSizeLookup(CategoryGridAdapter categoryGridAdapter, GridLayoutManager mLayoutManager) {
        adapter=categoryGridAdapter;
        layoutManager=mLayoutManager;
    }

    // Headers and footers span the full row, items take one span.
    @Override
    public final int getSpanSize(int position) {
        SectionedAdapter<?, ?, ?> sectionedAdapter = adapter;
        int sectionIndex;
        // Builds the flag arrays on demand in case layout asks for span sizes before the adapter
        // has been attached.
        if (sectionedAdapter.headerFlags == null) {
            sectionedAdapter.rebuildItems();
        }

        if (sectionedAdapter.headerFlags[position]) {
            // sectionIndex here carries the span size that is returned, not a section number.
            sectionIndex = layoutManager.getSpanCount();
        } else {
            if (sectionedAdapter.footerFlags == null) {
                sectionedAdapter.rebuildItems();
            }

            if (sectionedAdapter.footerFlags[position]) {
                sectionIndex = layoutManager.getSpanCount();
            } else {
                sectionIndex = 1;
            }

        }

        return sectionIndex;
    }
}
