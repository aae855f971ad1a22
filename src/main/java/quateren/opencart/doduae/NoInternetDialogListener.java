/*
 * A dialog button listener with an empty onClick, so a click runs no code of its own.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class NoInternetDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
