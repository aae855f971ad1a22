/*
 * Click handler for a method's icon. It passes the clicked view to the adapter's shared selection
 * logic, which uses the view's tag as the row position.
 */
package app.payment2;

import android.view.View;

public final class IconClickListener implements View.OnClickListener {
    public final PaymentMethodAdapter adapter;

    public IconClickListener(PaymentMethodAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        PaymentMethodAdapter.onItemClicked(adapter, view);
    }
}
