package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Dialog button click listener that does nothing when clicked
 */
public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Used where a dialog button needs a listener but should do nothing else.
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Intentionally empty
    }
}
