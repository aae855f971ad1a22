/*
 * Closes the dialog it was built with when its button is clicked, and changes nothing else, so the
 * stored language stays as it was.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.view.View;

public final class CancelLanguageChangeListener implements View.OnClickListener {

    private final Dialog dialog;

    public CancelLanguageChangeListener(Dialog dialog){

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        dialog.dismiss();
    }

}
