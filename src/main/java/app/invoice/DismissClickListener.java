/*
 * Dismisses the dialog given at construction when clicked; NotificationPermissionHelper attaches
 * it to the permission dialog's no button.
 */
package app.invoice;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
