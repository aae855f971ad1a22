/*
 * Handles the notification dialog's yes button: it closes the dialog, then asks the helper's
 * stored activity for POST_NOTIFICATIONS with request code 1500.
 */
package app.invoice;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class PermissionRequestClickListener implements View.OnClickListener {

    public final NotificationPermissionHelper helper;
    public final Dialog dialog;

    public PermissionRequestClickListener(NotificationPermissionHelper notificationPermissionHelper, Dialog dialog) {
        this.helper = notificationPermissionHelper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // The helper's context must be an Activity, and the permission result returns to it under
        // request code 1500.
        ActivityCompat.requestPermissions((Activity) this.helper.context, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1500);
    }
}
