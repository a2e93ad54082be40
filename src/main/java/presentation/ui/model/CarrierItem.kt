/*
 * Holds a carrier's id and name and packs both into a Parcel in that fixed order.
 */
package presentation.ui.model

import android.os.Parcel
import android.os.Parcelable

data class CarrierItem(
    val id: Int,
    val name: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarrierItem> = object : Parcelable.Creator<CarrierItem> {
            override fun createFromParcel(parcel: Parcel): CarrierItem = CarrierItem(parcel)

            override fun newArray(size: Int): Array<CarrierItem?> = arrayOfNulls(size)
        }
    }
}
