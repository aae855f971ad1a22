/*
 * Raises the quantity shown in a text view by one per click, up to a ceiling that the sheet
 * derives from stock and the allowed maximum.
 */
package app.cart2;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class QuantityIncrementListener implements View.OnClickListener {
    public final FlashProductOptionsSheet host;
    public final TextView quantityText;
    public final int maxQuantityLimit;

    public QuantityIncrementListener(FlashProductOptionsSheet host, TextView quantityText, int maxQuantityLimit) {
        this.host = host;
        this.quantityText = quantityText;
        this.maxQuantityLimit = maxQuantityLimit;
    }

    @Override
    public final void onClick(View view) {
        TextView quantityText = this.quantityText;
        try {
            String currentQtyText = quantityText.getText().toString();
            int currentQty = Integer.parseInt(currentQtyText);

            // The value increases only while it is at most maxQuantityLimit, so the highest
            // reachable value is the limit plus one: with a limit of 4, 4 becomes 5 and a click at
            // 5 shows the toast. Non-numeric text makes parseInt throw, and the catch leaves the
            // value unchanged.
            if (currentQty <= maxQuantityLimit) {
                int newQty = currentQty + 1;
                quantityText.setText(newQty + "");
            } else {
                Toast.makeText(host.context, "Maximum limit reached!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
