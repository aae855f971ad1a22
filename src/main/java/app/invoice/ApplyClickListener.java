/*
 * Forwards a click to CouponsBottomSheet.onApplyCoupon with the clicked view, whose tag or the
 * typed code field supplies the coupon code.
 */
package app.invoice;

import android.view.View;

public final class ApplyClickListener implements View.OnClickListener {

    public final CouponsBottomSheet sheet;

    public ApplyClickListener(CouponsBottomSheet couponsBottomSheet) {
        this.sheet = couponsBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        this.sheet.onApplyCoupon(view);
    }
}
