package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Dismisses without cancelling, so cancel listeners do not run.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
