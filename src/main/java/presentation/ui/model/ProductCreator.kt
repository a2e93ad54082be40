/*
 * Rebuilds a Product from a parcel by reading its fields in one fixed order: name, item type, id,
 * price text, monthly price, data amount, then a count followed by that many payment option names.
 */
package presentation.ui.model

import android.os.Parcel
import android.os.Parcelable
import domain.interactor.user.PaymentItemType

class ProductCreator : Parcelable.Creator<Product> {
    override fun createFromParcel(parcel: Parcel): Product {
        val name = parcel.readString()
        val itemType = Product.ProductItemType.valueOf(parcel.readString()!!)
        val id = parcel.readInt()
        val priceInCents = parcel.readString()
        val pricePerMonth = parcel.readDouble()
        val data = parcel.readFloat()
        val count = parcel.readInt()
        val paymentOptions = ArrayList<PaymentItemType>(count)
        // The count read just before sets how many enum names follow, and valueOf throws on any
        // name PaymentItemType does not have.
        for (i in 0 until count)
            paymentOptions.add(PaymentItemType.valueOf(parcel.readString()!!))

        // The !! turns a null name or price into an exception here.
        return Product(
            name!!, itemType, id, priceInCents!!, pricePerMonth, data, paymentOptions
        )
    }

    override fun newArray(size: Int) = arrayOfNulls<Product>(size)
}
