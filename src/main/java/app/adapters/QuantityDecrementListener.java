/*
 * Lowers the number in an EditText by one but never below 1: "2" becomes "1", while "1" and empty
 * text, read as 0, are left as they are. Non-numeric text makes Integer.parseInt throw.
 */
package app.adapters;

import android.view.View;
import android.widget.EditText;

public final class QuantityDecrementListener implements View.OnClickListener {

    public final EditText input;

    public QuantityDecrementListener(EditText input) {
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String value = input.getText().toString();
        if (value.isEmpty())
            value = "0";

        if (Integer.parseInt(value) - 1 >= 1)
            input.setText("" + (Integer.parseInt(value) - 1));
    }
}
