/*
 * Focus listener that passes a FilterAdapter2 price field's focus state straight to
 * setScrollLocked: true while the field has focus and false once it loses it.
 */
package app.adapters;

import android.view.View;

import quateren.opencart.doduae.custom.PrefixEditText;

public final class PrefixFocusListener implements View.OnFocusChangeListener {

    public final FilterAdapter2 owner;

    public PrefixFocusListener(FilterAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        FilterAdapter2 adapter = this.owner;
        PrefixEditText edit = adapter.minPriceEdit;
        adapter.setScrollLocked(hasFocus);
    }
}
