package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Empty on purpose; the dialog closes itself after either button.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
