/*
 * Empty click handler for dialog buttons, so a press only lets the dialog close.
 */
package quateren.opencart.doduae.returnoder;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
