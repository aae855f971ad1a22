package app.returnorder;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.MyorderActivity;
import quateren.opencart.doduae.returnoder.ReturnCart;

/** OK on the return-submitted dialog: closes it and the return cart, and shows the orders. */
public final class GoToOrdersListener implements View.OnClickListener {
    public final ReturnCart activity;
    public final Dialog dialog;

    public GoToOrdersListener(ReturnCart activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, MyorderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
