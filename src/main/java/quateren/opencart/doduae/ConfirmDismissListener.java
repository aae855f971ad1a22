package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Dialog button click listener that dismisses the dialog
 */
public final class ConfirmDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // dismiss, not cancel, so no cancel listener on the dialog is triggered.
        dialog.dismiss();
    }
}
