/*
 * Dismisses the error dialogs shown for a social sign-up reply when their OK button is clicked.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class SocialErrorDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
