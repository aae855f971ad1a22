/*
 * Focus listener for a FilterAdapter2 price field that passes the field's focus state on to the
 * adapter's setScrollLocked.
 */
package app.adapters;

import android.view.View;

import quateren.opencart.doduae.custom.PrefixEditText;

public final class EditTextFocusListener implements View.OnFocusChangeListener {

    public final FilterAdapter2 owner;

    public EditTextFocusListener(FilterAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        FilterAdapter2 adapter = this.owner;
        // locked ends up equal to hasFocus: gaining focus keeps true and losing it switches to
        // false, so setScrollLocked gets true only while the field holds focus.
        boolean locked = true;
        if (!hasFocus) {
            PrefixEditText edit = adapter.minPriceEdit;
            locked = false;
        } else {
            PrefixEditText edit = adapter.maxPriceEdit;
        }
        adapter.setScrollLocked(locked);
    }
}
