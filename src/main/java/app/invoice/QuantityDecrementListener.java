/*
 * Handles the minus button of a return-quantity counter: it lowers the shown number by one only
 * while the result stays at or above a floor. It then stores that value as the owning sheet's
 * return quantity and asks the sheet for fresh refund details; a lower result instead shows a
 * toast naming the floor.
 */
package app.invoice;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import quateren.opencart.doduae.R;

public final class QuantityDecrementListener implements View.OnClickListener {
    public final TextView quantityView;
    public final int minQuantity;
    public final ReturnItemDialog parentDialog;

    public QuantityDecrementListener(ReturnItemDialog returnItemDialog, TextView quantityView, int minQuantity) {
        this.parentDialog = returnItemDialog;
        this.quantityView = quantityView;
        this.minQuantity = minQuantity;
    }

    @Override
    public final void onClick(View view) {
        String currentText = this.quantityView.getText().toString();
        // With a floor of 1, text "2" becomes 1, while text "1" would give 0 and shows the toast.
        if (Integer.parseInt(currentText) - 1 >= this.minQuantity) {
            this.quantityView.setText(Integer.parseInt(currentText) - 1 + "");
            this.parentDialog.returnQuantity = Integer.parseInt(currentText) - 1;
            this.parentDialog.requestRefundDetails();
            return;
        }
        Toast.makeText(this.parentDialog.getActivity(), this.parentDialog.getResources().getString(R.string.minimum_quantity) + " " + this.minQuantity + " " + this.parentDialog.getResources().getString(R.string.required), Toast.LENGTH_SHORT).show();
    }
}
