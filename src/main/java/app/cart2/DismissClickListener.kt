/*
 * Dialog button listener that only dismisses its own dialog.
 */
package app.cart2

import android.content.DialogInterface

class DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
