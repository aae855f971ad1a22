package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Dialog button click listener that dismisses the dialog
 */
public final class DismissButtonListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
