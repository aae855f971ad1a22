/*
 * Adds one to the number in an EditText, reading empty text as 0 so the first click writes "1".
 * This listener sets no upper limit.
 */
package app.adapters;

import android.view.View;
import android.widget.EditText;

public final class QuantityIncrementListener implements View.OnClickListener {

    public final EditText input;

    public QuantityIncrementListener(EditText input) {
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String value = input.getText().toString();

        if (value.length() <= 0) {
            value = "0";
        }

        input.setText("" + (Integer.parseInt(value) + 1));
    }
}
