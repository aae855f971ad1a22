/*
 * A dialog click listener whose onClick does nothing, so either button only closes the dialog.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
