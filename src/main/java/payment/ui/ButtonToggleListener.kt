/*
 * Checkbox listener that works only while the owner reports toggling enabled. It then makes the
 * submit button's enabled state match the checkbox, and shows the error text whenever the button
 * ends up disabled.
 */
package payment.ui

import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.isVisible

class ButtonToggleListener(
    val owner: CreditCardFragment,
    val submitButton: Button,
    val showError: TextView
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val shouldChangeButtonState: Boolean = owner.isToggleEnabled()
        if (shouldChangeButtonState) {
            submitButton.isEnabled = isChecked

            showError.isVisible = !submitButton.isEnabled
        }
    }
}
