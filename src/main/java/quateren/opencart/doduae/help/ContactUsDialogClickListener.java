/*
 * Dialog button listener that does nothing, so either button press just closes the dialog.
 */
package quateren.opencart.doduae.help;

import android.content.DialogInterface;

public final class ContactUsDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
