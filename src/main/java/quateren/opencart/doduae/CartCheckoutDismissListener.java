/*
 * Dialog button listener that does nothing but dismiss the dialog it belongs to.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class CartCheckoutDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
