package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Button handler with no action of its own.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
