/*
 * Asks the customer to confirm a language change. Each click builds a new dialog from the shared
 * exit-dialog layout and sets its message. Yes is wired to ConfirmLanguageChangeListener and No to
 * CancelLanguageChangeListener, and both hold the same dialog. ConfirmLanguageChangeListener
 * reaches the dashboard's preferences, resources and toast through the public activity field.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class LanguageChangeListener implements View.OnClickListener {
    
    public final DashboardActivity activity;
    
    public LanguageChangeListener(DashboardActivity activity){

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        final AppCompatActivity context = activity;
        String fromLang = context.getResources().getString(R.string.active_language);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so back or a tap outside closes it the same way No does, with no change.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custome_exit_dialoge);
        TextView dialoge_titile_textview = dialog.findViewById(R.id.dialoge_message);
        dialoge_titile_textview.setTypeface(Typeface.DEFAULT);

        TextView dialoge_msg = dialog.findViewById(R.id.dialoge_message);
        dialoge_msg.setText(context.getResources().getString(R.string.are_you_sure_you_want_to_change_language));

        Button btnyes = dialog.findViewById(R.id.btnYes);
        btnyes.setOnClickListener(new ConfirmLanguageChangeListener(this,dialog));

        Button btnno = dialog.findViewById(R.id.btnNo);
        btnno.setOnClickListener(new CancelLanguageChangeListener(dialog));

        dialog.show();
    }
}
