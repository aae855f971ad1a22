/*
 * OK handler of the delete confirmation. It closes the dialog, shows the activity's progress
 * dialog and sends a "deleteAddress" request with {"address_id": id} through an ApiRequestTask
 * built on that activity. deleteAddressResponse dismisses the progress dialog.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final String addressId;
    public final DeleteClickListener outer;

    public DeleteConfirmListener(DeleteClickListener deleteClickListener, String addressId) {
        this.outer = deleteClickListener;
        this.addressId = addressId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AddrBookActivity outerActivity = this.outer.activity;
        outerActivity.getApplicationContext();
        outerActivity.showProgressDialog();
        JSONObject addressIdObject = new JSONObject();
        try {
            // If put failed, the request would still be sent, carrying an empty JSON object.
            addressIdObject.put("address_id", this.addressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequestTask(this.outer.activity).execute(new String[]{"deleteAddress", addressIdObject.toString()});
    }
}
