/*
 * Handles a dialog button click by doing nothing, so the button only closes the dialog.
 */
package quateren.opencart.doduae.customproduct;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
