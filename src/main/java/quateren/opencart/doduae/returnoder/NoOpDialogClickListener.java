/*
 * Dialog button listener whose onClick ignores both the dialog and the index of the pressed
 * button.
 */
package quateren.opencart.doduae.returnoder;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
