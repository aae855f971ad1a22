package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Does nothing on click. Either button still closes the dialog on its own.
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
