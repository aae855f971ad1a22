package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Dialog button listener that only closes the dialog it belongs to.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
