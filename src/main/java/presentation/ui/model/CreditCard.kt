/*
 * Holds entered card details and parcels the six strings in order, followed by isSaveCard as the
 * int 1 or 0.
 */
package presentation.ui.model

import android.os.Parcel
import android.os.Parcelable

data class CreditCard (
    val cardHolderName:String,
    val cardNumber:String,
    val billingZip:String,
    val cvc:String,
    val expirationDateMonth:String,
    val expirationDateYear:String,
    val isSaveCard:Boolean
):Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them. A null string becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardHolderName)
        parcel.writeString(cardNumber)
        parcel.writeString(billingZip)
        parcel.writeString(cvc)
        parcel.writeString(expirationDateMonth)
        parcel.writeString(expirationDateYear)
        // The constructor treats only 1 as true, which matches the 1 or 0 written here.
        parcel.writeInt(if (isSaveCard) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCard> = object : Parcelable.Creator<CreditCard> {
            override fun createFromParcel(parcel: Parcel): CreditCard = CreditCard(parcel)

            override fun newArray(size: Int): Array<CreditCard?> = arrayOfNulls(size)
        }
    }
}
