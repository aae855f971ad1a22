package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Used for both dialog buttons; the dialog dismisses itself on any button.
 */
public final class NoConnectionDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing to do; the dialog closes itself.
    }

}
