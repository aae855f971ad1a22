/*
 * Dismisses the terms and conditions dialog when its OK button is clicked.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class TermsDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
