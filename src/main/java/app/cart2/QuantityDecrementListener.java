/*
 * Click handler for a quantity stepper that lowers the displayed number by one, down to a fixed
 * minimum, and otherwise shows a toast naming that minimum.
 */
package app.cart2;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import quateren.opencart.doduae.R;

public final class QuantityDecrementListener implements View.OnClickListener {
    public final TextView quantityView;
    public final int minimumQuantity;
    public final FlashProductOptionsSheet screen;

    public QuantityDecrementListener(FlashProductOptionsSheet screen, TextView quantityView, int minimumQuantity) {
        this.screen = screen;
        this.quantityView = quantityView;
        this.minimumQuantity = minimumQuantity;
    }

    @Override
    public final void onClick(View view) {
        String quantityText = this.quantityView.getText().toString();
        // Example: text "3" with minimum 2 becomes "2"; text "2" would become 1, below 2, so the
        // toast shows instead. Non-numeric text makes parseInt throw.
        if ((Integer.parseInt(quantityText) - 1) >= this.minimumQuantity) {
            this.quantityView.setText("" + (Integer.parseInt(quantityText) - 1));
        } else {
            Toast.makeText(this.screen.context, this.screen.getResources().getString(R.string.minimum_quantity) + " " + this.minimumQuantity + " " + this.screen.getResources().getString(R.string.required), Toast.LENGTH_SHORT).show();
        }
    }
}
