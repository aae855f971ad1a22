package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Closes the dialog whichever of its buttons was pressed.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
