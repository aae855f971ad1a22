/*
 * Dialog button listener whose only action is dismissing its dialog.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class CartDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
