/*
 * OK handler for a dialog where a quantity is typed. Text that parses as an int above zero is
 * copied into the output TextView and passed to CartAdapter.updateQuantity. In every case the
 * keyboard is then hidden and the dialog dismissed.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class ManualQuantityOkListener implements View.OnClickListener {

    public final EditText input;
    public final TextView output;
    public final AlertDialog dialog;

    public final CartAdapter owner;

    public ManualQuantityOkListener(CartAdapter owner, EditText input, TextView output, AlertDialog dialog) {
        this.owner = owner;
        this.input = input;
        this.output = output;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Inputs like "0", "-2", "abc" or a number beyond int range fail this check, so output and
        // quantity stay unchanged.
        if (input.getText() != null && input.getText().length() > 0 && isPositive(input.getText().toString())) {
            String value = input.getText().toString();
            output.setText(value);

            owner.updateQuantity(output, output.getText().toString());
        }

        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

        dialog.dismiss();
    }

    /**
     * A parse failure, from non-digits or from overflow, counts as not positive instead of
     * throwing.
     */
    private static boolean isPositive(String text) {
        try {
            return Integer.parseInt(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
