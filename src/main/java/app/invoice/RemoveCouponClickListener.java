/*
 * Handles a coupon row's remove click by sending a removeCoupon request with an empty JSON body
 * through the sheet's activity; couponReceiver refills the list on removeCouponResponse.
 */
package app.invoice;

import android.view.View;

import org.json.JSONObject;

import app.network.ApiRequestTask;

public final class RemoveCouponClickListener implements View.OnClickListener {

    public final CouponsBottomSheet.CouponsAdapter adapter;

    public RemoveCouponClickListener(CouponsBottomSheet.CouponsAdapter couponsAdapter) {
        this.adapter = couponsAdapter;
    }

    @Override
    public final void onClick(View view) {
        CouponsBottomSheet couponsBottomSheet = this.adapter.sheet;
        JSONObject body = new JSONObject();
        new ApiRequestTask(couponsBottomSheet.getActivity()).execute(new String[]{"removeCoupon", body.toString()});
    }
}
