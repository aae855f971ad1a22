/*
 * Opens the order detail screen for a tapped order row, taking the id from the view's String tag,
 * and leaves the list activity running.
 */
package quateren.opencart.doduae;

import android.content.Intent;
import android.view.View;

public final class OrderSingleTopClickListener implements View.OnClickListener {
    public final MyorderActivity.OrdersAdapter adapter;

    public OrderSingleTopClickListener(MyorderActivity.OrdersAdapter ordersAdapter) {
        adapter = ordersAdapter;
    }

    @Override
    public final void onClick(View v) {
        String orderId = (String) v.getTag();
        Intent intent = new Intent(adapter.context, ViewMyOrderActivity.class);
        intent.putExtra("callingActivity", "MyorderActivity");
        intent.putExtra("orderId", orderId);
        // CLEAR_TOP with SINGLE_TOP reuses a ViewMyOrderActivity already in the task. It clears
        // the activities above it and delivers this intent to that instance instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        adapter.context.startActivity(intent);
    }
}
