/*
 * Click handler for a method's radio button. It passes the clicked view to the adapter's shared
 * selection logic, which uses the view's tag as the row position.
 */
package app.payment2;

import android.view.View;

public final class RadioClickListener implements View.OnClickListener {
    public final PaymentMethodAdapter adapter;

    public RadioClickListener(PaymentMethodAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        PaymentMethodAdapter.onItemClicked(adapter, view);
    }
}
