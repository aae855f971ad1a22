/*
 * Runs when Yes is pressed in the cancel-return dialog. It shows the activity's progress dialog,
 * closes the confirmation dialog and sends a "cancelReturn" request whose JSON body holds only
 * order_id.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.view.View;

import app.network.ApiRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfirmCancelReturnListener implements View.OnClickListener {
   public final CancelReturnClickListener parent;

   public final Dialog dialog;

   public final String orderId;

   @java.lang.Override
   public final void onClick(android.view.View view) {
      parent.adapter.getActivity().showProgressDialog();
      dialog.dismiss();
      JSONObject json = new JSONObject();
      // If building the JSON throws, the trace is printed and no request is sent, and the progress
      // dialog shown above stays on screen.
      try {
         json.put("order_id", orderId);
         new ApiRequestTask(parent.adapter.context)
               .execute(new String[]{"cancelReturn", json.toString()});
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   public ConfirmCancelReturnListener(CancelReturnClickListener parent,
   Dialog dialog, String orderId) {
      super();
      this.parent = parent;
      this.dialog = dialog;
      this.orderId = orderId;
   }
}
