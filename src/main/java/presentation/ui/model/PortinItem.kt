/*
 * Carries a port-in request's status, permissions, carrier list and the user-entered number fields
 * through a Parcel. The constructor reads values in the same sequence writeToParcel writes them.
 * The carrier list is written as a count followed by each carrier.
 */
package presentation.ui.model

import android.os.Parcel
import android.os.Parcelable

data class PortinItem(
    val status: PortinStatusItem,
    val errorCode: String,
    val errorMessage: String,
    val canCreatePortin: Boolean,
    val canUpdatePortin: Boolean,
    val canCancelPortin: Boolean,
    val minutesToWait: Long,
    val carriers: ArrayList<CarrierItem>,
    val isCheckEligibilityExists: Boolean,
    val isEligibilityDataExists: Boolean,
    var accountNumber: String,
    var phoneNumber: String,
    var carrierId: Int,
    var pin:String?) : Parcelable {
    /**
     * The status is restored with valueOf on the stored name, which throws if the name matches no
     * PortinStatusItem constant. The error strings are read with !!, so a null there throws.
     */
    constructor(parcel: Parcel) : this(
        PortinStatusItem.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readLong(),
        ArrayList<CarrierItem>().apply {
            // The count comes first. Two carriers read as 2, then id and name, then id and name. A
            // count of 0 gives an empty list.
            val size = parcel.readInt()
            repeat(size) { CarrierItem.CREATOR.createFromParcel(parcel)?.let { add(it) } }
        },
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status.name)
        parcel.writeString(errorCode)
        parcel.writeString(errorMessage)
        parcel.writeInt(if (canCreatePortin) 1 else 0)
        parcel.writeInt(if (canUpdatePortin) 1 else 0)
        parcel.writeInt(if (canCancelPortin) 1 else 0)
        parcel.writeLong(minutesToWait)
        // The size is written before the carriers so the constructor knows how many to read back.
        parcel.writeInt(carriers.size)
        carriers.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (isCheckEligibilityExists) 1 else 0)
        parcel.writeInt(if (isEligibilityDataExists) 1 else 0)
        parcel.writeString(accountNumber)
        parcel.writeString(phoneNumber)
        parcel.writeInt(carrierId)
        // pin may be null, and the constructor keeps that null.
        parcel.writeString(pin)
    }

    /**
     * Returns the name of the first carrier whose id equals carrierId. With carrierId 5 and
     * carriers [(3,"A"),(5,"B")] it gives "B". It gives "" when nothing matches.
     */
    val carrierName: String get() = carriers.find { it.id == this.carrierId }?.name ?: ""

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PortinItem> = object : Parcelable.Creator<PortinItem> {
            override fun createFromParcel(parcel: Parcel): PortinItem = PortinItem(parcel)

            override fun newArray(size: Int): Array<PortinItem?> = arrayOfNulls(size)
        }
    }
}
