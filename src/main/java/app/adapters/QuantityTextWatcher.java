/*
 * Watches a quantity EditText and enables the given button only while the text is non-empty. For
 * non-empty text it moves the cursor to the end and parses the number. It then clamps the number
 * first to the item's count and then to the adapter's maxQuantity, showing a toast whenever it
 * lowers the value.
 */
package app.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;

import quateren.opencart.doduae.R;

import app.ui.ProductItem;

public final class QuantityTextWatcher implements TextWatcher {

    public final CartAdapter owner;
    public final AppCompatImageButton button;
    public final EditText input;
    public final ProductItem cartItem;

    public QuantityTextWatcher(CartAdapter owner, AppCompatImageButton button, EditText input, ProductItem cartItem) {
        this.owner = owner;
        this.button = button;
        this.input = input;
        this.cartItem = cartItem;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            if (s.length() > 0) {
                button.setEnabled(true);

                input.setSelection(input.getText().length());

                // Non-digit text or a number beyond int range makes parseInt throw
                // NumberFormatException here.
                int value = Integer.parseInt(s.toString());

                // With count 5 and maxQuantity 10, typing 12 gives 5 and the stock toast; with
                // count 20, typing 15 gives 10 and the "Max" toast.
                if (value > cartItem.count) {
                    // setText calls this watcher again with the clamped value. The stock limit is
                    // applied first and maxQuantity only if still exceeded, so the repeated calls
                    // stop once both checks pass.
                    input.setText(String.valueOf(cartItem.count));
                    Toast.makeText(owner.context, owner.context.getResources().getString(R.string.max_available_qty_is) + " " + cartItem.count, Toast.LENGTH_SHORT).show();
                } else if (value > owner.maxQuantity) {
                    input.setText(String.valueOf(owner.maxQuantity));
                    Toast.makeText(owner.context, "Max " + owner.maxQuantity + " can add", Toast.LENGTH_SHORT).show();
                }
            } else {
                button.setEnabled(false);
            }
        }
    }
}
