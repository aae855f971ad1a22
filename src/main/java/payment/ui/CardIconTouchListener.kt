/*
 * Touch listener for the card number field that treats a finger lift over the field's end-side
 * drawable as a tap on that icon. Such a tap launches the owner's activityResult with an empty
 * input.
 */
package payment.ui

import android.view.MotionEvent
import android.view.View
import com.payment.paymentsdk.creditcard.view.cardform.view.CardForm

class CardIconTouchListener(
    @JvmField val owner: CreditCardFragment,
    @JvmField val mViewCardForm: CardForm
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The hit test subtracts the drawable width from the field's right edge, so right 1000 and
        // width 64 accept a raw x of 936 or more; any other event returns false.
        return when {
            (event.action == MotionEvent.ACTION_UP && event.rawX >= (mViewCardForm.cardEditText.right - mViewCardForm.cardEditText.compoundDrawables[2]
                .bounds.width())) -> {
                    owner.activityResult.launch("")
                    return true
            }
            else -> false
        }
    }
}
