/*
 * Dialog button listener that only dismisses its dialog, whatever the button id.
 */
package app.wishlist;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
