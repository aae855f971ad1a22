/*
 * Gives every RecyclerView item the same spacing on all four sides, taken either as pixels or from
 * a dimension resource.
 */
package quateren.opencart.doduae.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerviewOffsetDecoration extends RecyclerView.ItemDecoration {
    private int mItemOffset;

    public GridRecyclerviewOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    public GridRecyclerviewOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        // getDimensionPixelSize rounds the dimension to whole pixels, giving at least 1 for any
        // nonzero size.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring items each add their own offset, so the gap between two items is twice the
        // value: 8 px gives 16 px.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
