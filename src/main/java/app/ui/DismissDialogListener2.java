/*
 * Dismisses the given dialog on click; MaintenanceDialogTask uses it for the contact dialog's
 * close button.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener2 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
