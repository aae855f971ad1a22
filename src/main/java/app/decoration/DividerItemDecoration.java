/*
 * RecyclerView decoration that can reserve space below each item or draw a drawable between items.
 * Each constructor sets only one of the two public fields. So an instance built with a height
 * draws nothing, and one built with a drawable reserves no space, unless a field is changed later.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable mDivider;
    public int mDividerHeight = 0;

    public DividerItemDecoration(int height) {
        this.mDividerHeight = height;
    }

    public DividerItemDecoration(Drawable drawable) {
        this.mDivider = drawable;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int height = this.mDividerHeight;
        // A height of zero leaves the rect exactly as it was passed in, so no space is added.
        if (height != 0) {
            rect.bottom = height;
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams;
        if (this.mDivider != null) {
            int paddingLeft = recyclerView.getPaddingLeft();
            // This is the right edge inside the padding, not a width; each divider spans from
            // paddingLeft to it.
            int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
            int childCount = recyclerView.getChildCount();
            // No divider below the last child
            for (int i = 0; i <= childCount - 2; i++) {
                View childAt = recyclerView.getChildAt(i);
                layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                // Each divider starts below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                int bottom = layoutParams.bottomMargin + childAt.getBottom();
                this.mDivider.setBounds(paddingLeft, bottom, width, this.mDivider.getIntrinsicHeight() + bottom);
                this.mDivider.draw(canvas);
            }
        }
    }
}
