/*
 * Dialog button listener with an empty onClick; pressing only closes the dialog.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;

public final class WarningDismissListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
