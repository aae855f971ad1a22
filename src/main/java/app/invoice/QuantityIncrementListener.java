/*
 * Handles the plus button of a return-quantity counter: while the shown number is at most a given
 * limit, it adds one, stores the result as the owning sheet's return quantity and asks the sheet
 * for fresh refund details. Past the limit it shows a toast built around the stored text.
 */
package app.invoice;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import quateren.opencart.doduae.R;

public final class QuantityIncrementListener implements View.OnClickListener {
    public final ReturnItemDialog parentDialog;
    public final TextView quantityView;
    public final int maxQuantity;
    public final String itemName;

    public QuantityIncrementListener(ReturnItemDialog returnItemDialog, TextView quantityView, int maxQuantity, String itemName) {
        this.parentDialog = returnItemDialog;
        this.quantityView = quantityView;
        this.maxQuantity = maxQuantity;
        this.itemName = itemName;
    }

    @Override
    public final void onClick(View view) {
        try {
            String currentText = this.quantityView.getText().toString();
            // The limit is the last value that may still grow, so a limit of 2 lets "2" become 3
            // but makes "3" show the toast.
            if (Integer.parseInt(currentText) <= this.maxQuantity) {
                this.quantityView.setText(Integer.parseInt(currentText) + 1 + "");
                this.parentDialog.returnQuantity = Integer.parseInt(currentText) + 1;
                this.parentDialog.requestRefundDetails();
                return;
            }
            Toast.makeText(this.parentDialog.getActivity(), this.parentDialog.getResources().getString(R.string.you_only_purchased) + " " + this.itemName + " " + this.parentDialog.getResources().getString(R.string.items), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
