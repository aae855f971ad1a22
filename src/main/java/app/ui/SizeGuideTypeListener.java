/*
 * Reacts to a selection in a size-guide adapter view by storing the selected SizeUnit's id as the
 * activity's sizeOriginId and sending a new size-guide request. When the activity's
 * originSelectionPending flag is set, one selection is swallowed instead: only the flag is
 * cleared, so the next selection goes through.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import app.model.SizeUnit;
import quateren.opencart.doduae.SizeGuideActivity;

public final class SizeGuideTypeListener implements AdapterView.OnItemSelectedListener {
    public final SizeGuideActivity activity;
    public final List sizeItems;

    public SizeGuideTypeListener(SizeGuideActivity sizeGuideActivity, ArrayList sizeItems) {
        this.activity = sizeGuideActivity;
        this.sizeItems = sizeItems;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes sizeItems, so the list must follow the adapter's order, and an
        // out-of-range position throws.
        String originId = ((SizeUnit) this.sizeItems.get(position)).id;
        SizeGuideActivity sizeGuideActivity = this.activity;
        if (!sizeGuideActivity.originSelectionPending) {
            sizeGuideActivity.sizeOriginId = originId;
            sizeGuideActivity.sendProductSizeGuideRequest();
            return;
        }
        sizeGuideActivity.originSelectionPending = false;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
