/*
 * Keyboard action handler for FilterAdapter2's price fields. Done unlocks scrolling, applies the
 * price range and hides the keyboard, while Next and an Enter key-down are consumed with no other
 * effect.
 */
package app.adapters;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import quateren.opencart.doduae.custom.PrefixEditText;

public final class EditorActionListener2 implements TextView.OnEditorActionListener {

    public final FilterAdapter2 owner;

    public EditorActionListener2(FilterAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public final boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
        if (keyCode != EditorInfo.IME_ACTION_DONE) {
            if (keyCode != EditorInfo.IME_ACTION_NEXT) {
                // A null event means the action came from the input method rather than a key
                // press, and such an action is left unhandled by returning false.
                if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            FilterAdapter2 adapter = this.owner;
            PrefixEditText edit = adapter.minPriceEdit;
            // Returning true below tells TextView the action was handled, so its default Done
            // handling does not run.
            adapter.setScrollLocked(false);
            adapter.applyPriceRange();
            adapter.hideKeyboard();
            return true;
        }
    }
}
