package quateren.opencart.doduae;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the held dialog when any view using this listener is clicked.
 */
public final class DismissOnClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
