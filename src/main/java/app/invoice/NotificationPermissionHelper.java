/*
 * Checks whether the app may post notifications and, on request, offers a dialog that asks for the
 * runtime permission. Below Android 13 it only reports whether notifications are enabled. From
 * Android 13 on, a granted POST_NOTIFICATIONS returns true; otherwise it returns false and may
 * show the dialog after two seconds. The yes button hands off to PermissionRequestClickListener,
 * which reads the activity from the shared context field, and the no button to
 * DismissClickListener.
 */
package app.invoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.widget.Button;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import quateren.opencart.doduae.R;

import config.AppConfig;
import app.ui.MainActivity2;

/**
 * Process-wide singleton. context is replaced by each call that schedules the dialog and is held
 * only while that dialog is pending or shown.
 */
public final class NotificationPermissionHelper {

    public Context context;
    public Button noButton;

    public Button yesButton;

    public static NotificationPermissionHelper instance = null;

    public static NotificationPermissionHelper getInstance() {
        if (instance == null) {
            instance = new NotificationPermissionHelper();
        }
        return instance;
    }

    /**
     * The return value reports the current state, not the dialog's outcome; showDialog matters
     * only on Android 13 or later when the permission is missing.
     */
    public final boolean ensureNotificationPermission(Context context, boolean showDialog) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (showDialog) {
            this.context = context;
            // Ask for the permission after a short delay
            new CountDownTimer(2000L, 1000L) {
                @Override
                public final void onFinish() {
                    Context ownerContext = NotificationPermissionHelper.this.context;
                    // A context that is not an Activity, or one that is finishing, cannot host the
                    // dialog, so the reference is dropped instead.
                    if (!(ownerContext instanceof Activity) || ((Activity) ownerContext).isFinishing()) {
                        NotificationPermissionHelper.this.context = null;
                        return;
                    }
                    Dialog dialog = new Dialog(NotificationPermissionHelper.this.context);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.notification_permission_dialog);
                    NotificationPermissionHelper helper = NotificationPermissionHelper.this;
                    helper.noButton = (Button) dialog.findViewById(R.id.btn_no);
                    Button button = (Button) dialog.findViewById(R.id.btn_yes);
                    helper.yesButton = button;
                    MainActivity2.applyButtonTheme(button, AppConfig.themeColor);
                    helper.yesButton.setOnClickListener(new PermissionRequestClickListener(helper, dialog));
                    helper.noButton.setOnClickListener(new DismissClickListener(dialog));
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dismissedDialog) {
                            // Shared state is cleared only if a later call has not replaced it, so
                            // dismissing an older dialog cannot wipe a newer one's context or
                            // buttons.
                            if (helper.context == ownerContext) {
                                helper.context = null;
                            }
                            if (helper.yesButton == button) {
                                helper.yesButton = null;
                                helper.noButton = null;
                            }
                        }
                    });
                    dialog.show();
                    // Width is the activity's display width minus 30 px and height is wrap content
                    // (-2); the cast requires the context to be a MainActivity2.
                    dialog.getWindow().setLayout(((MainActivity2) helper.context).getDisplayWidth() - 30, -2);
                }

                @Override
                public final void onTick(long millisUntilFinished) {
                }
            }.start();
        }
        return false;
    }
}
