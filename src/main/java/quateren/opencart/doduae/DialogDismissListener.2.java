package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Empty click handler. The dialog still closes itself on either button.
 */
public final class DialogDismissListener
implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
    }
}
