/*
 * Plus button for the quantity in a ProductOptionsDialog. It raises the number in the text view by
 * one while the current value is at most maxQuantity; otherwise it shows a "Maximum limit
 * reached!" toast.
 */
package app.cart2;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class IncrementQuantityClickListener implements View.OnClickListener {
    public final TextView textView;
    public final ProductOptionsDialog owner;
    public final int maxQuantity;


    public IncrementQuantityClickListener(ProductOptionsDialog owner, TextView quantityView, int maxQuantity) {
        this.owner = owner;
        this.textView = quantityView;
        this.maxQuantity = maxQuantity;
    }

    @Override
    public final void onClick(View view) {
        TextView quantity_txt = this.textView ;
        try {
            String quantity = quantity_txt.getText().toString();
            if (Integer.parseInt(quantity) <= this.maxQuantity) {
                quantity_txt.setText(""+(Integer.parseInt(quantity)+1));
            }else {
                Toast.makeText(this.owner.context, "Maximum limit reached!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
