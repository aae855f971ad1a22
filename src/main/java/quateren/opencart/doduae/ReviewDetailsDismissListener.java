/*
 * Empty listener for the offline dialog's buttons; AlertDialog closes the dialog on either press.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class ReviewDetailsDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
