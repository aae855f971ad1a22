/*
 * Dismisses the sign-up error dialog when its OK button is clicked.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class ErrorDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
