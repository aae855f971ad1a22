/*
 * Applies the same one-shot gate to the other pair of activity fields. A selection stores the
 * SizeUnit id as sizeClassId and sends a size-guide request, unless typeSelectionPending is set,
 * in which case only that flag is cleared.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import app.model.SizeUnit;
import quateren.opencart.doduae.SizeGuideActivity;

public final class SizeGuideUnitListener implements AdapterView.OnItemSelectedListener {
    public final SizeGuideActivity activity;
    public final List sizeItems;

    public SizeGuideUnitListener(SizeGuideActivity activity, ArrayList sizeItems) {
        this.activity = activity;
        this.sizeItems = sizeItems;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view,
                                     int selectedIndex, long id) {
        // selectedIndex must be a valid index into sizeItems, in the adapter's order.
        String unitId = ((SizeUnit) sizeItems.get(selectedIndex)).id;

        if (!activity.typeSelectionPending) {
            activity.sizeClassId = unitId;
            activity.sendProductSizeGuideRequest();
        } else
            activity.typeSelectionPending = false;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
