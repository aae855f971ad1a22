/*
 * Selection callback for the cancel-reason radio list that ignores every selection.
 */
package app.cart2;

import app.adapters.RadioOptionsAdapter;

public final class CancelReasonListener implements RadioOptionsAdapter.OptionSelectedListener {
    @Override
    public final void onSelected(String reasonId) {

    }
}
