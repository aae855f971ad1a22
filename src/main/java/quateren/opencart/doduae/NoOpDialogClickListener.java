package quateren.opencart.doduae;

import android.content.DialogInterface;

// Dialog button listener that does nothing.
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Both buttons of the offline dialog in ForgotPasswordActivity use this.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
