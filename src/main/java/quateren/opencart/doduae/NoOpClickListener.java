/*
 * Dialog button listener whose onClick does nothing.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
