/*
 * Closes the dialog whose button was pressed; the wishlist reply dialog uses it for its OK button.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
