/*
 * A Runnable that, when run, toggles the soft keyboard through the InputMethodManager, but only
 * while the pin entry's showKeyboard flag is set. Otherwise it does nothing.
 */
package app.pinentry;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import quateren.opencart.doduae.custom.pin_edittext.PinEntryEditText;

public final class KeyboardShower implements Runnable {
    public final PinEntryEditText pinEntry;

    @Override
    public final void run() {
        if (pinEntry.showKeyboard) {
            InputMethodManager imm = (InputMethodManager) pinEntry.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public KeyboardShower(PinEntryEditText pinEntry) {
        this.pinEntry = pinEntry;
    }
}
