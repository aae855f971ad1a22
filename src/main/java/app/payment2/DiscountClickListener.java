/*
 * Click handler for a method's discount tag. It passes the clicked view to the adapter's shared
 * selection logic, which reads the row position from the view's tag.
 */
package app.payment2;

import android.view.View;

public final class DiscountClickListener implements View.OnClickListener {
    public final PaymentMethodAdapter adapter;

    public DiscountClickListener(PaymentMethodAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        PaymentMethodAdapter.onItemClicked(adapter, view);
    }
}
