/*
 * Marks the tapped address row as the selected one. The view's tag must hold the row position as
 * an Integer, and notifyDataSetChanged redraws the list to show the new choice.
 */
package quateren.opencart.doduae;

import android.view.View;

public final class SelectionClickListener implements View.OnClickListener {
    public final CheckoutAddresses.AddressAdapter adapter;

    public SelectionClickListener(CheckoutAddresses.AddressAdapter addressAdapter) {
        this.adapter = addressAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selectedPosition = (Integer) view.getTag();
        this.adapter.notifyDataSetChanged();
    }
}
