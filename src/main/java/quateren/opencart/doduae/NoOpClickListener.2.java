package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Does nothing itself, and the dialog still closes after a button click.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
