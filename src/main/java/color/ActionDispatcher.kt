package color

import app.adapters.FilterAdapter2
import app.adapters.PostLayoutRunnable
import android.view.View
import androidx.activity2.a0_2
import androidx.lifecycle.Observer
import async.AsyncResult
import async.ResultMapper
import card.CardFormFragment
import checkout.ui.PaymentWebFragment
import com.google.android.material.chip.ChipGroup
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody
import payment.PaymentPageFragment
import store.EventStore
import sync.SyncGuard
import topics.TopicOperation
import topics.TopicQueue
import app.callbacks2.CardPaymentFragment
import w4.TokenizedPaymentFragment

/** Shared callback object; [kind] selects which behaviour [onChanged] performs on [target]. */
class ActionDispatcher(val kind: Int, val target: Any?) : TransferFunction, Observer<Any?>, SyncGuard.CriticalSection, ResultMapper, ChipGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
        (target as FilterAdapter2.FilterViewHolder).let {
            // Re-layout is posted 450 ms later on the adapter's handler, not run at once.
            it.adapter.uiHandler.postDelayed(
                PostLayoutRunnable(it),
                450
            )
        }
    }

    override fun convertResponse(a: Any?): AsyncResult {
        val token = target as String
            val installationIdResult = a as TopicQueue
            val fcmTokenTask = TopicOperation("S", token)
            // The token is queued under operation "S" and a sync is then scheduled. The result of
            // the enqueue is returned, not the result of the sync.
            val fcmTokenResponse = installationIdResult.enqueue(fcmTokenTask)
            installationIdResult.scheduleSync()
            return fcmTokenResponse
    }

    // Inverse of the parametric transfer curve
    override fun transform(a: Double): Double {
        val param = target as TransferParameters
            // The threshold is e*d because the forward linear segment maps inputs below e to
            // outputs below e*d. With e = 0.04 and d = 2, an input of 0.06 takes the linear branch
            // and gives 0.03.
            return if (a >= param.e * param.d) {
                (Math.pow(a, 1.0 / param.a) - param.c) / param.b
            } else {
                a / param.d
            }
    }

    override fun onChanged(t: Any?) {
        when (kind) {
            1 -> {
                val it = target as CardPaymentFragment
                val b = t as Boolean
                // Kind 1 only toggles the progress bar: true shows it, false removes it from
                // layout.
                it.loadingProgressBar.visibility = if (b) View.VISIBLE else View.GONE
            }
            2 -> {
                val it = target as TokenizedPaymentFragment
                val response = t as TransactionResponseBody
                // details may be null, and profileId then goes into the bundle as null.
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
                // Only this tokenized path sets TOKENIZE to true; kinds 5 and 6 set it false.
                bundleToDo.putBoolean("TOKENIZE", true)
                paymentFragment.arguments = bundleToDo

                val transaction = it.requireActivity().supportFragmentManager.beginTransaction()
                // Unlike kinds 5 and 6, no addToBackStack(null) call is made before add.
                transaction.add(android.R.id.content, paymentFragment, "")
                transaction.commit()
            }
            5 -> {
                val it = target as CardFormFragment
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
                bundleToDo.putBoolean("TOKENIZE", false)
                paymentFragment.arguments = bundleToDo

                val transaction = it.requireActivity().supportFragmentManager.beginTransaction()
                transaction.addToBackStack(null)
                transaction.add(android.R.id.content, paymentFragment, "")
                transaction.commit()
            }
            6 -> {
                val it = target as PaymentPageFragment
                val response = t as TransactionResponseBody
                val details = it.currentConfiguration()

                val paymentFragment = PaymentWebFragment()

                val bundleToDo = a0_2.b(
                    "profileId",
                    details?.profileId,
                    "redUrl",
                    response.redirectUrl
                )
                bundleToDo.putString("retUrl", response.returnX)
                bundleToDo.putString("transactionReference", response.tranRef)
                bundleToDo.putBoolean("TOKENIZE", false)
                paymentFragment.arguments = bundleToDo

                val transaction = it.requireActivity().supportFragmentManager.beginTransaction()
                transaction.addToBackStack(null)
                // Kind 6 replaces, where kinds 2 and 5 add.
                transaction.replace(android.R.id.content, paymentFragment, "")
                transaction.commit()
            }
            else -> {
                // Every kind not listed above falls here. The casts throw if target or t has
                // another type.
                val it = target as PaymentWebFragment
                it.onTransactionResponse(t as TransactionResponseBody)
            }
        }
    }

    override fun execute(): Any? {
        return (target as EventStore).cleanUp()
    }
}
