/*
 * Handles the email choice in the forgot-password options dialog. It dismisses that dialog, then
 * opens ForgotPasswordActivity from the CheckoutSteps activity reached through the options
 * listener. It adds a "recoverPasswordwithEmailRadioId" extra that the mobile option does not
 * send.
 */
package quateren.opencart.doduae;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Recover via email click listener
 * Dismisses dialog and starts forgot password activity with email preference
 */
public final class RecoverViaEmailListener implements View.OnClickListener {
    
    public final ForgotPasswordOptionsListener optionsListener;
    public final AlertDialog dialog;
    
    public RecoverViaEmailListener(ForgotPasswordOptionsListener optionsListener, AlertDialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // The dialog is dismissed first so that it is not still showing when the user comes back
        // to CheckoutSteps.
        dialog.dismiss();
        
        Intent intent = new Intent();
        intent.setClass(optionsListener.steps, ForgotPasswordActivity.class);
        intent.putExtra("recoverPasswordwithEmailRadioId", "1");
        optionsListener.steps.startActivity(intent);
    }
}
