/*
 * Handles back presses for the payment web fragment: before the web view is shown it calls the
 * activity's fragment manager, otherwise it steps back through web history and, once none is left,
 * asks for confirmation before cancelling the payment.
 */
package checkout.ui

import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import com.payment.paymentsdk.R
import util.DimenUtil

class WebViewBackCallback(val fragment: PaymentWebFragment) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (!fragment.webViewShown) {
            fragment.requireActivity().supportFragmentManager.O()
            return
        }
        val webView: WebView = fragment.webView
        if (webView.canGoBack()) {
            fragment.webView.goBack()
        } else {
            // Ask the user before abandoning the payment
            DimenUtil.showConfirmDialog(
                fragment = fragment,
                title = fragment.getString(R.string.payment_sdk_confirmation),
                message = fragment.getString(R.string.payment_sdk_cancel_alert)
            ) {
                fragment.cancelPayment()
            }
        }
    }
}
