package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Dialog button click listener that dismisses the dialog
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Uses dismiss rather than cancel, so no cancel listener on the dialog runs.
        dialog.dismiss();
    }
}
