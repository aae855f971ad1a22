/*
 * Asks for confirmation before the whole wishlist is cleared. Each click builds a new titleless,
 * cancelable dialog from the shared exit-dialog layout and swaps in the clear-wishlist message and
 * the labels and colours of its two buttons. The yes button goes to ConfirmClearListener, which
 * reaches the activity through this listener's activity field, and the no button goes to
 * CancelDialogListener.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public final class ClearWishlistListener implements View.OnClickListener {
    public final MyWishlistActivity activity;

    public ClearWishlistListener(MyWishlistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custome_exit_dialoge);

        TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialoge_message);
        dialogMessage.setText(activity.getResources().getString(R.string.are_you_sure_clear_wishlist));

        Button okButton = (Button) dialog.findViewById(R.id.btnYes);
        okButton.setText(activity.getResources().getString(R.string.clear_all));
        okButton.setTextColor(activity.getResources().getColor(R.color.red_warning_color));
        // The dialog is handed over so the confirm click can dismiss it before the clear request
        // is sent.
        okButton.setOnClickListener(new ConfirmClearListener(this, dialog));

        Button cancelButton = (Button) dialog.findViewById(R.id.btnNo);
        cancelButton.setText(activity.getResources().getString(R.string.cancel));
        cancelButton.setTextColor(activity.getResources().getColor(R.color.green_notification_txt_clr));
        cancelButton.setOnClickListener(new CancelDialogListener(dialog));

        dialog.show();
    }
}
