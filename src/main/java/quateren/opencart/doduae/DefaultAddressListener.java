/*
 * Dismisses its dialog. DeleteClickListener uses it for OK on the default-address warning.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class DefaultAddressListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
