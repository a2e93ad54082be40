/*
 * Describes a purchasable product and parcels it. The enums are stored by constant name, and the
 * payment methods are written as a count followed by each name. The constructor reads them back in
 * the same order.
 */
package presentation.ui.model

import android.os.Parcel
import android.os.Parcelable
import domain.interactor.user.PaymentItemType

data class Product(
    val name: String,
    val type: ProductItemType,
    val id: Int,
    val price: String,
    var priceValue: Double,
    val trumanPrice: Float,
    val availablePaymentMethods: List<PaymentItemType>) : Parcelable {

    /**
     * Stored by name, so a renamed constant cannot be restored with valueOf.
     */
    enum class ProductItemType {
        PLAN,
        TOPUP,
        DEVICE
    }

    /**
     * Strings are read with !!, so a null name or price throws. The payment list is rebuilt as a
     * new ArrayList.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ProductItemType.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readFloat(),
        ArrayList<PaymentItemType>().apply {
            // With methods [A, B], the parcel holds 2, "A", "B". valueOf throws on a name that is
            // not a PaymentItemType constant.
            val size = parcel.readInt()
            repeat(size) { add(PaymentItemType.valueOf(parcel.readString()!!)) }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type.name)
        parcel.writeInt(id)
        parcel.writeString(price)
        // priceValue is var, so the written value is whatever it held at parcelling time.
        parcel.writeDouble(priceValue)
        parcel.writeFloat(trumanPrice)
        parcel.writeInt(availablePaymentMethods.size)
        availablePaymentMethods.forEach { parcel.writeString(it.name) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = object : Parcelable.Creator<Product> {
            override fun createFromParcel(parcel: Parcel): Product = Product(parcel)

            override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
        }
    }
}
