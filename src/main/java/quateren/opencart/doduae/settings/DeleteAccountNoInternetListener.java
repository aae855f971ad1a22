/*
 * Button listener for the offline dialog in DeleteAccountActivity; its empty onClick leaves only
 * the dialog's own dismissal.
 */
package quateren.opencart.doduae.settings;

import android.content.DialogInterface;

public final class DeleteAccountNoInternetListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
