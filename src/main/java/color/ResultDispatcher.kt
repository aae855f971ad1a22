package color

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity2.a0_2
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Observer
import bridge.EventBridge
import callbacks.BundleCallback
import card.CardFormFragment
import app.cart2.WriteReviewDialog
import checkout.ui.PaymentWebFragment
import com.payment.paymentsdk.R
import com.payment.paymentsdk.creditcard.view.customs.ExpandableShippingInfo
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody
import app.filter.DebouncedFilterMap
import form.FormState
import quateren.opencart.doduae.fragments.FilterMenuFragment
import payment.PaymentPageFragment
import receivers.BundleReceiver
import result.ResultListener
import state.StateHandler
import app.callbacks2.CardPaymentFragment
import w4.TokenizedPaymentFragment

/** Shared callback object; [kind] selects which behaviour [onChanged] performs on [target]. */
class ResultDispatcher(val kind: Int, val target: Any?) : TransferFunction, Observer<Any?>, StateHandler, BundleReceiver, DebouncedFilterMap.Owner, ResultListener, FragmentResultListener {

    override fun onToggle(state: Any?) {
        (target as WriteReviewDialog).apply {
            // A null state throws here, because it is cast to a non-null Boolean.
            if (state as Boolean) {
                cameraImageUri.toString()
                setSelectedImage(cameraImageUri)
            }
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        (target as BundleCallback).invoke(result)
    }

    // Parametric transfer curve: power segment above the threshold, linear below
    override fun transform(a: Double): Double {
        val param = target as TransferParameters
        // The threshold is applied to the input. Above it the curve is (b*a + c)^a, below it a*d.
        // With a = 2, b = 0.5 and c = 0.1, an input of 0.8 gives 0.5^2 = 0.25.
        return if (a >= param.e) {
            Math.pow(param.b * a + param.c, param.a)
        } else {
            a * param.d
        }
    }

    override fun onSaveState(a: Bundle?) {
        (target as EventBridge).receiver.onSaveState(a)
    }

    override fun onChanged(t: Any?) {
        when (kind) {
            1 -> {
                val it = target as CardPaymentFragment
                val response = t as TransactionResponseBody
                val details = it.configuration.value as PaymentSdkConfigurationDetails?

                val paymentFragment = PaymentWebFragment()

                val bundleToDo = a0_2.b(
                    "profileId",
                    details?.profileId,
                    "redUrl",
                    response.redirectUrl
                )
                bundleToDo.putString("retUrl", response.returnX)
                bundleToDo.putString("transactionReference", response.tranRef)
                // Matches the CardFormFragment path: untokenized, with addToBackStack(null) before add.
                bundleToDo.putBoolean("TOKENIZE", false)
                paymentFragment.arguments = bundleToDo

                val transaction = it.requireActivity().supportFragmentManager.beginTransaction()
                transaction.addToBackStack(null)
                transaction.add(android.R.id.content, paymentFragment, "")
                transaction.commit()
            }
            2 -> {
                val it = target as TokenizedPaymentFragment
                // Kinds 2, 8 and 9 show the same generic error toast, and no navigation follows.
                Toast.makeText(it.requireContext(), it.getString(R.string.payment_sdk_error_generic), Toast.LENGTH_SHORT).show()
            }
            6 -> {
                com.payment.paymentsdk.a_2.f(target as com.payment.paymentsdk.a_2, t as Boolean?)
            }
            7 -> {
                ExpandableShippingInfo.b(target as ExpandableShippingInfo, t as FormState?)
            }
            8 -> {
                val it = target as CardFormFragment
                Toast.makeText(it.requireContext(), it.getString(R.string.payment_sdk_error_generic), Toast.LENGTH_SHORT).show()
            }
            9 -> {
                val it = target as PaymentPageFragment
                Toast.makeText(it.requireContext(), it.getString(R.string.payment_sdk_error_generic), Toast.LENGTH_SHORT).show()
            }
            11 -> {
                val fragment = target as FilterMenuFragment
                val main = t as String
                // An empty string means the filter is still loading: the spinner is shown and the
                // button text is cleared.
                if (main.equals("", ignoreCase = true)) {
                    fragment.rootView.findViewById<View>(quateren.opencart.doduae.R.id.spin_kit).visibility = View.VISIBLE
                    fragment.applyButton.text = ""
                } else {
                    fragment.applyButton.text = main
                    fragment.rootView.findViewById<View>(quateren.opencart.doduae.R.id.spin_kit).visibility = View.GONE
                    // The selected filter is reloaded only for the "price" type. A null
                    // currentType skips the reload.
                    if (fragment.currentType?.equals("price", ignoreCase = true) == true) {
                        fragment.loadSelectedFilter()
                    }
                }
            }
            else -> {
                val it = target as PaymentWebFragment
                // False does nothing. True shows the generic error and then goes back.
                if (t as Boolean) {
                    Toast.makeText(it.requireContext(), it.getString(R.string.payment_sdk_error_generic), Toast.LENGTH_SHORT).show()
                    it.requireActivity().onBackPressed()
                }
            }
        }
    }
}
