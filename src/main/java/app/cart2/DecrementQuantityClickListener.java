/*
 * Minus button for the quantity in a ProductOptionsDialog. It lowers the number in the text view
 * by one unless that would go below minQuantity, in which case a toast names the minimum.
 */
package app.cart2;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import quateren.opencart.doduae.R;

public final class DecrementQuantityClickListener implements View.OnClickListener {
    public final TextView textView;
    public final ProductOptionsDialog owner;
    public final int minQuantity;

    public DecrementQuantityClickListener(ProductOptionsDialog owner, TextView textView, int minQuantity) {
        this.owner = owner;
        this.textView = textView;
        this.minQuantity = minQuantity;
    }

    @Override
    public final void onClick(View view) {
        TextView quantity_txt = this.textView ;
        String text=quantity_txt.getText().toString();
        // With minQuantity 1, "2" becomes "1", while "1" stays and shows the toast; the text must
        // hold an integer for parseInt.
        if (Integer.parseInt(text)-1 >= this.minQuantity) {
            quantity_txt.setText(""+(Integer.parseInt(text)-1));
        } else  {
            Toast.makeText(this.owner.context, this.owner.getResources().getString(R.string.minimum_quantity)+" "+this.minQuantity+" "+this.owner.getResources().getString(R.string.required), Toast.LENGTH_SHORT).show();
        }
    }
}
