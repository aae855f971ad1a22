/*
 * Handles the confirm button of the cancel-order dialog. It closes both the bottom sheet and the
 * dialog, shows a loading indicator, and sends a cancelOrder request. The request's JSON body
 * carries the fragment's order id and the chosen reason id and name.
 */
package app.cart2;

import android.app.Dialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;
import app.ui.MainActivity2;

public final class CancelConfirmClickListener implements View.OnClickListener {
    public final CancelOrderFragment fragment;
    public final Dialog dialog;
    public final String reasonId;
    public final String reasonName;

    public CancelConfirmClickListener(CancelOrderFragment fragment, Dialog dialog, String reasonId, String reasonName) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.reasonId = reasonId;
        this.reasonName = reasonName;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.dismiss();
        this.dialog.dismiss();
        MainActivity2.showLoadingDialog(this.fragment.getActivity());
        try {
            JSONObject payload = new JSONObject();
            payload.put("order_id", this.fragment.orderId);
            payload.put("reason_id", this.reasonId);
            payload.put("reason_name", this.reasonName);
            ApiRequestTask task = new ApiRequestTask(this.fragment.getActivity());
            // The first parameter names the server action and the second is the JSON body as text.
            String[] params = {"cancelOrder", payload.toString()};
            task.execute(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
