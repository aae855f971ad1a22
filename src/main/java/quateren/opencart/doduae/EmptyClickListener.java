/*
 * Dialog click listener whose onClick does nothing, for buttons that need no action beyond closing
 * the dialog.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {


    public EmptyClickListener() {

    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {

    }
}
