/*
 * Builds and submits the payment request when the submit action fires. For a saved card it
 * validates only the CVV field; otherwise it validates the card form and the billing and shipping
 * sections, and it returns silently on any failure. It then combines card form values with the
 * view model's config, derives the card details, cardholder name, tokenisation and transaction
 * class, and hands a TransactionRequestBody to the view model.
 */
package payment.ui

import android.widget.CheckBox
import androidx.lifecycle.viewModelScope
import com.payment.paymentsdk.R
import com.payment.paymentsdk.creditcard.view.cardform.view.CardForm
import com.payment.paymentsdk.creditcard.view.cardform.view.CvvEditText
import com.payment.paymentsdk.integrationmodels.customerDetails
import com.payment.paymentsdk.integrationmodels.toShippingDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionClass
import kotlinx.coroutines.launch
import payment.CardDetails
import payment.TransactionRequestBody
import java.util.Locale

class SubmitPaymentLambda(@JvmField val owner: CreditCardFragment, @JvmField val mViewCardForm: CardForm) : Function0<Unit> {
    public override fun invoke() {
        if (owner.isSavedCardFlow()) {
            // This needs the fragment's view; if there is no view or no CVV field, the action does
            // nothing.
            val cvvEditText = owner.view?.findViewById<CvvEditText>(R.id.bt_card_form_cvv) ?: return
            cvvEditText.validate()
            if (!cvvEditText.isValid()) return
        } else {
            // Both sections are validated before any result is checked, so each runs its
            // validation even when the card form is already invalid.
            owner.expandableBillingInfo.validate()
            owner.expandableShippingInfo.validate()
            if (!mViewCardForm.isValid) return
            if (!owner.expandableBillingInfo.isValid()) return
            if (!owner.expandableShippingInfo.isValid()) return
        }
        val viewModel = owner.viewModel()
        val cardNumber = mViewCardForm.cardNumber
        val expirationYear = mViewCardForm.expirationYear
        val expirationMonth = mViewCardForm.expirationMonth
        var cardHolderName = mViewCardForm.cardholderName
        val cvv = mViewCardForm.cvv
        val cbSaveCard = owner.view?.findViewById<CheckBox>(R.id.cb_save_card)
        // Saving applies only when it is enabled and the checkbox exists and is checked; a missing
        // checkbox counts as unchecked.
        val flag = owner.isSaveCardEnabled() && cbSaveCard?.isChecked == true

        // The config must be set by now; a null config throws here.
        val transactionDetails = viewModel.config!!
        val deviceInfo = viewModel.buildDeviceInfo()
        // A saved card is sent by its masked number instead of the full card number
        val cardDetails = CardDetails(
            cvv,
            expirationMonth.toIntOrNull(),
            if (expirationYear.isBlank()) {
                // A blank or non-numeric month or year gives null, and the year gets a "20"
                // prefix, so "27" becomes 2027.
                null
            } else {
                "20$expirationYear".toIntOrNull()
            },
            if (transactionDetails.savedCardInfo?.maskedCard == null) {
                cardNumber
            } else {
                null
            },
            transactionDetails.savedCardInfo?.maskedCard
        )
        val linkBillingNameWithCardHolderName = transactionDetails.linkBillingNameWithCardHolderName
        val billingDetailsName = transactionDetails.billingDetails?.name
        // Only an explicit false for the link flag lets a non-empty billing name replace the name
        // typed into the card form; null or true keeps the typed name.
        if (linkBillingNameWithCardHolderName == false && billingDetailsName != null && billingDetailsName.isNotEmpty()) {
            cardHolderName = transactionDetails.billingDetails?.name!!
        }
        val maybeCustomerDetails =
            transactionDetails.billingDetails?.let { billingDetails ->
                billingDetails.customerDetails(
                    transactionDetails.customerIp,
                    cardHolderName
                )
            }
        // The token format is sent only when saving applies.
        val tokenise = if (flag) transactionDetails.tokenFormat else null
        val token = transactionDetails.token
        val shippingDetails = transactionDetails.shippingDetails?.let { details ->
            details.toShippingDetails()
        }
        val amount = transactionDetails.amount
        val currencyCode = transactionDetails.currencyCode
        val cartId = transactionDetails.cartId
        val cartDescription = transactionDetails.cartDescription
        // Requesting 3DS forces the lowercase ECOM name, and Locale.ROOT keeps that lowercasing
        // independent of the device language.
        val tranClass = if (transactionDetails.request3DS) {
            PaymentSdkTransactionClass.ECOM.name.lowercase(Locale.ROOT)
        } else {
            transactionDetails.transactionClass
        }
        val transactionType = transactionDetails.transactionType
        val lang = transactionDetails.locale.toString()
        val profileId = transactionDetails.profileId
        val callbackUrl = transactionDetails.callback
        val transactionRequestBody = TransactionRequestBody(
            callback = callbackUrl,
            cardDetails = cardDetails,
            cartAmount = amount,
            cartCurrency = currencyCode,
            cartDescription = cartDescription,
            cartId = cartId,
            customerDetails = maybeCustomerDetails,
            paypageLang = lang,
            profileId = profileId,
            shippingDetails = shippingDetails,
            tranClass = tranClass,
            tranType = transactionType,
            tokenise = tokenise,
            token = token,
            deviceInfo = deviceInfo
        )
        // The submit runs in the view model's scope, so it continues after this action returns and
        // is cancelled with the view model.
        viewModel.viewModelScope.launch {
            viewModel.submit(transactionRequestBody = transactionRequestBody)
        }
    }
}
