package color

import android.widget.Toast
import androidx.lifecycle.Observer
import async.AsyncResult
import async.ResultHandler
import bridge.EventBridge
import card.CardFormFragment
import category.FilterResult
import checkout.ui.PaymentWebFragment
import com.payment.paymentsdk.creditcard.view.customs.ExpandableBillingInfo
import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody
import form.FormState
import java.util.Objects
import listeners.DeferredSink
import listeners.Listener
import listeners.ListenerSink
import logging.AppLogger
import quateren.opencart.doduae.CategoryActivity
import payment.PaymentPageFragment
import reports.CrashReport
import store.MetricsStore
import sync.SyncGuard
import app.callbacks2.CardPaymentFragment
import w4.TokenizedPaymentFragment

/** Shared callback object; [kind] selects which behaviour [onChanged] performs on [target]. */
class ErrorDispatcher(val kind: Int, val target: Any?) : TransferFunction, Observer<Any?>, SyncGuard.CriticalSection, ListenerSink, ResultHandler {

    override fun onEventAdded(event: Listener?) {
        (target as EventBridge).apply {
            // The DeferredSink check and the forward run under the bridge's own monitor, so code
            // synchronising on the bridge never sees one without the other.
            synchronized (this@apply) {
                // While the sink is still deferred, keep the listener for later replay
                if (this@apply.sink is DeferredSink) {
                    pendingListeners.add(event)
                }

                // The listener is forwarded to the current sink even when it was also queued for
                // replay.
                sink.onEventAdded(event)
            }
        }
    }

    // Inverse of the parametric transfer curve with offsets
    override fun transform(a: Double): Double {
        val param = target as TransferParameters
        // Offset form of the inverse curve. f is removed before the root on the power branch, and
        // g is removed before dividing by d on the linear branch.
        return if (a >= param.e * param.d) {
            (Math.pow(a - param.f, 1.0 / param.a) - param.c) / param.b
        } else {
            (a - param.g) / param.d
        }
    }

    override fun handleReport(a: AsyncResult): Any? {
        // Returns true when enqueued, even if the report file cannot be deleted; that failure is
        // only logged.
        return if(a.isSuccessful()) {
            val reportWithFile = a.getResult() as CrashReport
            AppLogger.DEFAULT.let {
                it.apply {
                    d("Crashlytics report successfully enqueued to DataTransport: ${reportWithFile.reportId()}")
                    reportWithFile.file().also { file ->
                        if(file.delete()) {
                            it.d("Deleted report file: ${file.path}")
                        } else {
                            it.w("Crashlytics could not delete report file: ${file.path}")
                        }
                    }
                }
            }
            true
        } else {
            AppLogger.DEFAULT.apply {
                e("Crashlytics report could not be enqueued to DataTransport", a.getException())
            }
            false
        }
    }

    override fun onChanged(t: Any?) {
        when (kind) {
            2 -> {
                val it = target as CardPaymentFragment
                it.onTransactionResponse(t as TransactionResponseBody)
            }
            3 -> {
                val it = target as TokenizedPaymentFragment
                it.onErrorResponse(t as ErrorResponseBody?)
            }
            8 -> {
                ExpandableBillingInfo.b(target as ExpandableBillingInfo, t as FormState?)
            }
            9 -> {
                val it = target as CardFormFragment
                it.onErrorResponse(t as ErrorResponseBody?)
            }
            10 -> {
                val it = target as PaymentPageFragment
                val body = t as ErrorResponseBody?
                Toast.makeText(it.requireContext(), body?.msg, Toast.LENGTH_SHORT).show()
            }
            11 -> {
                val activity = target as CategoryActivity
                val update = t as FilterResult.FilterUpdate
                Objects.toString(update.index)
                CategoryActivity.filterMap.size()
                activity.selectTabByTitle(update.index as Int?, update.title)
                // The tab count is read from filterMap after the tab is selected.
                activity.setTabCount(1, CategoryActivity.filterMap.size())
            }
            else -> {
                val it = target as PaymentWebFragment
                val response = t as ErrorResponseBody?
                if (response != null) {
                    it.onErrorResponse(response)
                    it.requireActivity().onBackPressed()
                }
            }
        }
    }


    override fun execute(): Any? {
        return (target as MetricsStore).loadMetrics()
    }
}
