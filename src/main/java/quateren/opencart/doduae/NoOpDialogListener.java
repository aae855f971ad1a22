/*
 * Does nothing on a click; the alert dialog closes itself afterwards.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
