package quateren.opencart.doduae;

import android.content.DialogInterface;

/**
 * Empty handler; the alert closes itself when a button is tapped.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
