/*
 * Cancel handler for an AlertDialog with an EditText. It gets the InputMethodManager through the
 * owning CartAdapter's context and hides the soft keyboard for the input's window. It then
 * dismisses the dialog without reading the typed text.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public final class DialogCancelClickListener implements View.OnClickListener {

    public final EditText input;
    public final AlertDialog dialog;

    public final CartAdapter owner;

    public DialogCancelClickListener(CartAdapter owner, EditText input, AlertDialog dialog) {
        this.owner = owner;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

        dialog.dismiss();
    }
}
