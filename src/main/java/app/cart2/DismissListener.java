/*
 * Click listener that dismisses the dialog given to its constructor; ContactUsSheet attaches it to
 * the close button.
 */
package app.cart2;

import android.app.Dialog;
import android.view.View;

public final class DismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        this.dialog.dismiss();
    }
}
