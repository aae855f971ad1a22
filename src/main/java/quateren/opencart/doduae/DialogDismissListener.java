/*
 * Handles dialog button clicks with an empty body; AlertDialog buttons still dismiss their dialog.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
