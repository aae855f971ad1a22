/*
 * On a click, moves focus to the first empty pin box and toggles the soft keyboard if showKeyboard
 * is set. It then forwards the click to the pin entry's own clickListener, if one is set, passing
 * the pin entry rather than the clicked view.
 */
package app.pinentry;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import quateren.opencart.doduae.custom.pin_edittext.PinEntryEditText;

public final class PinClickHandler implements View.OnClickListener {
    public final PinEntryEditText pinEntry;

    @Override
    public final void onClick(View view) {
        boolean focused = false;
        for (EditText box : pinEntry.pinBoxes) {
            if (box.length() == 0) {
                box.requestFocus();
                if (pinEntry.showKeyboard) {
                    InputMethodManager imm = (InputMethodManager) pinEntry.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                focused = true;
                break;
            }
        }
        // Reached when every box already holds a character, so the last box gets focus; with no
        // boxes, nothing is focused.
        if (!focused && pinEntry.pinBoxes.size() > 0) {
            EditText lastBox = pinEntry.pinBoxes.get(pinEntry.pinBoxes.size() - 1);
            lastBox.requestFocus();
        }
        if (pinEntry.clickListener != null) {
            pinEntry.clickListener.onClick(pinEntry);
        }
    }

    public PinClickHandler(PinEntryEditText pinEntry) {
        this.pinEntry = pinEntry;
    }
}
