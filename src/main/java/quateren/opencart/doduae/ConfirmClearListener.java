/*
 * Handles the confirmed clear. It closes the confirmation dialog, shows the activity's progress
 * dialog and sends a removeAllFromWishlist request whose only payload field is the screen width.
 * The activity's removeAllFromWishlistResponse later dismisses that progress dialog and updates
 * the screen.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;

public final class ConfirmClearListener implements View.OnClickListener {
    public final ClearWishlistListener owner;
    public final Dialog dialog;

    public ConfirmClearListener(ClearWishlistListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        MyWishlistActivity activity = owner.activity;
        activity.getApplicationContext();
        activity.showProgressDialog();
        try {
            JSONObject object = new JSONObject();
            object.put("width", activity.screenWidth);
            new ApiRequestTask(activity).execute(new String[]{"removeAllFromWishlist", object.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
