package app.cart2;

import android.app.Dialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;
import app.ui.MainActivity2;

/**
 * Confirms a cancellation. It closes the sheet and the dialog, shows a loading dialog, then sends
 * "cancelOrder" with the order id, reason id and reason name.
 */
public final class CancelConfirmClickListener implements View.OnClickListener {
    public final CancelOrderFragment fragment;
    public final Dialog dialog;
    public final String reasonId;
    public final String reasonName;

    public CancelConfirmClickListener(CancelOrderFragment _fragment, Dialog _dialog, String _reasonId, String _reasonName) {
        this.fragment = _fragment;
        this.dialog = _dialog;
        this.reasonId = _reasonId;
        this.reasonName = _reasonName;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.dismiss();
        this.dialog.dismiss();
        MainActivity2.showLoadingDialog(this.fragment.getActivity());
        try {
            JSONObject json_ = new JSONObject();
            json_.put("order_id", this.fragment.orderId);
            json_.put("reason_id", this.reasonId);
            json_.put("reason_name", this.reasonName);
            ApiRequestTask tasks = new ApiRequestTask(this.fragment.getActivity());
            // The task takes the action name followed by the JSON payload.
            String[] nv = {"cancelOrder", json_.toString()};
            tasks.execute(nv);
        } catch (JSONException j) {
            j.printStackTrace();
        }
    }
}
