/*
 * Carries an order reference id, an optional item list and optional shipping and tax amounts, and
 * flattens them into an Android Parcel and back. writeToParcel and Creator.createFromParcel must
 * handle the same fields in the same order: id, list flag, size and items, shipping, then tax.
 */
package ai.tabby.android.data

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Order(
    val refId: String,
    val items: List<OrderItem>? = null,
    val shippingAmount: BigDecimal? = null,
    val taxAmount: BigDecimal? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(refId)
        // A 0 or 1 flag marks a missing list, so a null list and an empty list (flag 1, size 0)
        // stay distinct.
        if (items == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(items.size)
            items.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeSerializable(shippingAmount)
        dest.writeSerializable(taxAmount)
    }

    class Creator : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel) = Order(
            parcel.readString()!!,
            if (parcel.readInt() == 0) {
                null
            } else {
                // The size written before the items sets how many items are read back, so a list
                // of three takes exactly three item reads.
                val size = parcel.readInt()
                val l = ArrayList<OrderItem>(size)
                repeat(size) {
                    l.add(OrderItem.CREATOR.createFromParcel(parcel))
                }
                l
            },
            parcel.readSerializable() as BigDecimal?,
            parcel.readSerializable() as BigDecimal?
        )

        override fun newArray(size: Int) = arrayOfNulls<Order>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = Creator()
    }
}
