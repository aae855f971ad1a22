/*
 * Adds even spacing around the items of a two-column RecyclerView grid. The only constructor turns
 * edge spacing on.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final boolean includeEdge;
    public final int spanCount = 2;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getClass();
        int position = parent.getChildAdapterPosition(view);
        // column is 0 or 1 from the adapter position, e.g. position 5 lands in column 1.
        int column = position % spanCount;

        if (includeEdge) {
            // With spacing 16, column 0 gets left 16 and right 8, and column 1 gets left 8 and
            // right 16. The gap between columns and both outer edges each come to 16.
            outRect.left = spacing - ((column * spacing) / spanCount);
            outRect.right = ((column + 1) * spacing) / spanCount;

            // Only the first row gets top spacing, while every row gets bottom spacing, so rows
            // end up spacing apart.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = (column * spacing) / spanCount;
            outRect.right = spacing - (((column + 1) * spacing) / spanCount);

            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
        this.includeEdge = true;
    }
}
