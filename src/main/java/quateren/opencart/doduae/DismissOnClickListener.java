/*
 * Closes the dialog given at construction whenever the view it is attached to is clicked; the
 * dialog stays in a public field.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;
import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {

    public final DialogInterface dialog;

    public DismissOnClickListener(DialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
