/*
 * Shows the holder's similar-items layout on long press; HideClickListener hides it again.
 */
package app.ui;

import android.view.View;

public final class LongClickShowListener implements View.OnLongClickListener {
    public final ProductAdapter.ProductViewHolder holder;

    public LongClickShowListener(ProductAdapter.ProductViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        holder.similarItemLayout.setVisibility(View.VISIBLE);
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
