/*
 * Closes the dialog passed in at construction each time the view this listener is attached to is
 * clicked.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;
    
    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
