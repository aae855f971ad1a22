package quateren.opencart.doduae;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Forgot password options click listener
 * Shows a dialog with email/mobile recovery options
 */
public final class ForgotPasswordOptionsListener implements View.OnClickListener {
    
    /**
     * Host activity. It supplies the inflater and the dialog context, and the recover listeners
     * use it to start the next activity.
     */
    public final CheckoutSteps steps;

    public ForgotPasswordOptionsListener(CheckoutSteps callerSteps) {
        this.steps = callerSteps;
    }

    @Override
    public void onClick(View v) {
        // Inflate the dialog layout
        LayoutInflater layoutInflater = steps.getLayoutInflater();
        // Null root because the dialog attaches this view itself.
        View dialogView = layoutInflater.inflate(R.layout.forgot_password_options_dialog, null);
        
        // Find views
        TextView emailOptionText = dialogView.findViewById(R.id.recover_via_email);
        ImageView closebtn = dialogView.findViewById(R.id.cancelbtn);
        TextView otpText = dialogView.findViewById(R.id.recover_via_mobile);
        
        // Create dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(steps, R.style.alertDialog);
        dialogBuilder.setView(dialogView);
        // Created before the listeners are wired, because each of them needs this dialog to
        // dismiss it.
        AlertDialog alertDialog = dialogBuilder.create();
        
        // Set close button listener
        closebtn.setOnClickListener(new CloseOptionsDialogListener(alertDialog));
        
        // Set mobile recovery listener
        otpText.setOnClickListener(new RecoverViaMobileListener(this, alertDialog));
        
        // Set email recovery listener
        emailOptionText.setOnClickListener(new RecoverViaEmailListener(this, alertDialog));
        
        alertDialog.show();
    }
}
