/*
 * Opens the order detail screen for a tapped row in the orders list. The order id comes from the
 * row view's String tag, and the list activity is finished before the detail activity is started.
 */
package quateren.opencart.doduae;

import android.content.Intent;
import android.view.View;

public final class OrderClickListener implements View.OnClickListener {
    public OrderClickListener(MyorderActivity.OrdersAdapter ordersAdapter) {
        adapter = ordersAdapter;
    }
    public final MyorderActivity.OrdersAdapter adapter;
    @Override
    public final void onClick(View v) {
        String orderId = (String) v.getTag();
        Intent intent = new Intent(adapter.context, ViewMyOrderActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("callingActivity", "MyorderActivity");
        adapter.getActivity().finish();
        adapter.context.startActivity(intent);
    }
}
