/*
 * Back-press callback, created enabled, that replaces the default back action with a confirmation
 * dialog. The dialog uses the payment SDK's confirmation strings and gets a RefreshLambda for the
 * owner as its action.
 */
package payment.ui

import androidx.activity.OnBackPressedCallback
import app.base2.DimenUtil
import com.payment.paymentsdk.R

class CancelConfirmCallback(@JvmField val fragment: CreditCardFragment) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = DimenUtil.showConfirmDialog(
        owner = fragment,
        title = fragment.getString(R.string.payment_sdk_confirmation),
        msg = fragment.getString(R.string.payment_sdk_cancel_alert),
        action = RefreshLambda(
            owner = fragment
        ),
    )
}
