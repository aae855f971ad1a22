/*
 * Click listener that closes the dialog whose button was pressed, nothing else.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
