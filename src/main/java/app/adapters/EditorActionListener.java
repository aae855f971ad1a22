/*
 * Handles the keyboard action key on a FilterAdapter2 price field and applies the price range when
 * the user presses Done.
 */
package app.adapters;

import android.view.KeyEvent;
import android.widget.TextView;

import quateren.opencart.doduae.custom.PrefixEditText;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final FilterAdapter2 owner;

    public EditorActionListener(FilterAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action ids 6 and 5 are EditorInfo's IME_ACTION_DONE and IME_ACTION_NEXT. Any other
        // action is consumed only when it arrives as an Enter key-down event (action 0, key code
        // 66).
        if (actionId != 6) {
            if (actionId != 5) {
                if (event == null || event.getAction() != 0 || event.getKeyCode() != 66) {
                    return false;
                }
                return true;
            }
            return true;
        }
        // On Done the scroll lock is released before applyPriceRange runs and the keyboard is
        // hidden. Returning true stops TextView's own Done handling.
        FilterAdapter2 adapter = this.owner;
        PrefixEditText edit = adapter.minPriceEdit;
        adapter.setScrollLocked(false);
        adapter.applyPriceRange();
        adapter.hideKeyboard();
        return true;
    }
}
