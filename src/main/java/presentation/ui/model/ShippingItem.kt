/*
 * Holds a shipping address and parcels its seven strings in order. address2, state and
 * contactPhone may be null.
 */
package presentation.ui.model

import android.os.Parcel
import android.os.Parcelable

data class ShippingItem(
    val recipientName: String,
    val address1: String,
    val address2: String?,
    val city: String,
    val state:String?,
    val zipcode:String,
    val contactPhone:String?) : Parcelable {
    /**
     * The required fields are read with !!, and a null there throws. The three optional fields
     * keep their null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()
    )

    /**
     * The write order must match the reads in the constructor, because strings carry no names and
     * a swap would silently exchange values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recipientName)
        parcel.writeString(address1)
        parcel.writeString(address2)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zipcode)
        parcel.writeString(contactPhone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingItem> = object : Parcelable.Creator<ShippingItem> {
            override fun createFromParcel(parcel: Parcel): ShippingItem = ShippingItem(parcel)

            override fun newArray(size: Int): Array<ShippingItem?> = arrayOfNulls(size)
        }
    }
}
