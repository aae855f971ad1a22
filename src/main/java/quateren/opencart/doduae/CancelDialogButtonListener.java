package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Cancel dialog click listener
 * Cancels the dialog without any action
 */
public final class CancelDialogButtonListener implements DialogInterface.OnClickListener {
    
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
