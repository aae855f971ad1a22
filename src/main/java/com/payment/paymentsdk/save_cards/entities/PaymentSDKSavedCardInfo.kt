/*
 * Holds a saved card's masked card string and card type, and passes them through an Android Parcel
 * by writing and reading the two strings in the same order.
 */
package com.payment.paymentsdk.save_cards.entities

import android.os.Parcel
import android.os.Parcelable

data class PaymentSDKSavedCardInfo(
    val maskedCard: String,
    val cardType: String
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(maskedCard)
        out.writeString(cardType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentSDKSavedCardInfo> = CardInfoCreator()
    }

    class CardInfoCreator : Parcelable.Creator<PaymentSDKSavedCardInfo> {
        /**
         * Reads maskedCard then cardType, the order writeToParcel wrote them; a null string makes
         * the non-null assertion throw.
         */
        override fun createFromParcel(parcel: Parcel) = PaymentSDKSavedCardInfo(
            maskedCard = parcel.readString()!!,
            cardType = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<PaymentSDKSavedCardInfo>(size)
    }
}
