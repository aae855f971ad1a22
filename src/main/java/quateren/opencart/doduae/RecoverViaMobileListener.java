/*
 * Handles the mobile choice in the forgot-password options dialog. It dismisses that dialog and
 * opens ForgotPasswordActivity from the CheckoutSteps activity held by the options listener.
 */
package quateren.opencart.doduae;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Recover via mobile click listener
 * Dismisses dialog and starts forgot password activity
 */
public final class RecoverViaMobileListener implements View.OnClickListener {
    
    public final ForgotPasswordOptionsListener optionsListener;
    public final AlertDialog dialog;
    
    public RecoverViaMobileListener(ForgotPasswordOptionsListener optionsListener, AlertDialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        
        Intent intent = new Intent();
        // No extra is added here; the missing "recoverPasswordwithEmailRadioId" extra is what
        // separates this path from the email option.
        intent.setClass(optionsListener.steps, ForgotPasswordActivity.class);
        optionsListener.steps.startActivity(intent);
    }
}
