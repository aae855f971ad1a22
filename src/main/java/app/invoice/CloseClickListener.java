package app.invoice;

import android.view.View;

/**
 * The close button forwards the click to the sheet's dismiss().
 */
public final class CloseClickListener implements View.OnClickListener {

    public final CouponsBottomSheet sheet;

    public CloseClickListener(CouponsBottomSheet couponsBottomSheet) {
        this.sheet = couponsBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        this.sheet.dismiss();
    }
}
