/*
 * Closes the dialog it was built with when clicked; it serves as the No button of the
 * cancel-return dialog.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
   public final Dialog dialog;

   @java.lang.Override
   public final void onClick(android.view.View view) {
      dialog.dismiss();
   }

   public DismissDialogClickListener(Dialog dialog) {
      super();
      this.dialog = dialog;
   }
}
