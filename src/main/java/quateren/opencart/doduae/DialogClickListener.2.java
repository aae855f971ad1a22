package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Handler for both buttons of the no-network dialog; it takes no action.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
