/*
 * Dialog button listener that does nothing; AlertDialog itself closes the dialog on either button.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class ReturnDataDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
