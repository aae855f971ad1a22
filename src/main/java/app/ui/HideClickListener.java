/*
 * Hides the holder's similar-items layout on tap, undoing LongClickShowListener.
 */
package app.ui;

import android.view.View;

public final class HideClickListener implements View.OnClickListener {
    public final ProductAdapter.ProductViewHolder holder;

    public HideClickListener(ProductAdapter.ProductViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // GONE also frees the layout's space in the row.
        holder.similarItemLayout.setVisibility(View.GONE);
    }
}
