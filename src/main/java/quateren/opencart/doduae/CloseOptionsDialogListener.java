package quateren.opencart.doduae;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Close button click listener for options dialog
 * Dismisses the forgot password options dialog
 */
public final class CloseOptionsDialogListener implements View.OnClickListener {
    
    public final AlertDialog dialog;
    
    /**
     * Keeps the dialog this close icon sits in, since the icon lives inside that dialog's own
     * layout.
     */
    public CloseOptionsDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
