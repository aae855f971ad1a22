/*
 * Sends a coupon row's apply click to the adapter's sheet.onApplyCoupon; onBindViewHolder tags
 * that view with the coupon's code, so the tag wins over typed text.
 */
package app.invoice;

import android.view.View;

public final class CouponItemApplyClickListener implements View.OnClickListener {

    public final CouponsBottomSheet.CouponsAdapter adapter;

    public CouponItemApplyClickListener(CouponsBottomSheet.CouponsAdapter couponsAdapter) {
        this.adapter = couponsAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.sheet.onApplyCoupon(view);
    }
}
