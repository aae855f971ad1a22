package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Shared no-op listener for dialog buttons that only need to close the dialog.
 */
public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // No action; the dialog closes on its own.
    }
}
