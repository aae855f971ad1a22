/*
 * Button handler that closes its dialog through cancel, so any cancel listener set on it also
 * runs.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
