/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class DismissAlertListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
