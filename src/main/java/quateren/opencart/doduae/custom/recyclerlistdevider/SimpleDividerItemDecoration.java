/*
 * Paints a horizontal divider under each visible RecyclerView child except the last, stretched
 * across the list's width inside its left and right padding, with the drawable's own height as its
 * thickness.
 */
package quateren.opencart.doduae.custom.recyclerlistdevider;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {


    private Drawable mDivider;

    public SimpleDividerItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // No divider is drawn below the last visible child
        for (int i = 0; i <= childCount - 2; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts below the child's bottom margin: a child ending at 200 with margin 8 and a
            // 2-pixel divider gets bounds 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            // One drawable serves every row, so its bounds are reset before each draw.
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }

    }
}
