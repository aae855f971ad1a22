/*
 * Serves as a dialog button listener whose click does nothing, so the button only closes the
 * dialog.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class EmptyDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
