/*
 * Dismisses its dialog. It is the Cancel button of the delete confirmation.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
