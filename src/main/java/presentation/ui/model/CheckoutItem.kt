/*
 * Carries checkout state between screens by parcelling it. The reading constructor must take
 * values in exactly the order writeToParcel writes them. Booleans are stored as the ints 1 and 0.
 * Each nullable nested object is written by its own writeToParcel and read back through its
 * CREATOR.
 */
package presentation.ui.model

import android.os.Parcel
import android.os.Parcelable

data class CheckoutItem(
    val balance: String,
    val savedCardType: String,
    val savedCardNum: String,
    var addCardRequestConsumed:Boolean=false,
    var product:Product? = null,
    val tempCreditCard:CreditCard? = null,
    var topupCard:TopupCard? = null,
    val zipCode:String?,
    var paymentToken:String? = null,
    var isPaymentTokenValid:Boolean = false,
    val currentPlanId: Int,
    val cashThreshold:Float,
    val isPortinInProgress: Boolean = false,
    val trumanAmount: Float
    ): Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. A null string in the first three
     * fields becomes "". A presence flag of 0 yields null without reading further. If product was
     * null, the 0 is consumed and the next int read is tempCreditCard's flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readInt() == 1,
        product = if (parcel.readInt() != 0) { Product.CREATOR.createFromParcel(parcel) } else null,
        tempCreditCard = if (parcel.readInt() != 0) { CreditCard.CREATOR.createFromParcel(parcel) } else null,
        topupCard = if (parcel.readInt() != 0) { TopupCard.CREATOR.createFromParcel(parcel) } else null,
        zipCode = parcel.readString(),
        paymentToken = parcel.readString(),
        isPaymentTokenValid = parcel.readInt() == 1,
        currentPlanId = parcel.readInt(),
        cashThreshold = parcel.readFloat(),
        isPortinInProgress = parcel.readInt() == 1,
        trumanAmount = parcel.readFloat()
    )

    /**
     * Adding a field means writing it here and reading it at the same position in the constructor.
     * Otherwise every later value is read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(balance)
        parcel.writeString(savedCardType)
        parcel.writeString(savedCardNum)
        parcel.writeInt(if (addCardRequestConsumed) 1 else 0)
        // Each nullable object is preceded by a presence flag
        val currentProduct = product
        if (currentProduct == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentProduct.writeToParcel(parcel, flags)
        }
        val currentCreditCard = tempCreditCard
        if (currentCreditCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentCreditCard.writeToParcel(parcel, flags)
        }
        val currentTopupCard = topupCard
        if (currentTopupCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentTopupCard.writeToParcel(parcel, flags)
        }
        // zipCode and paymentToken may be null. writeString stores the null, and readString
        // returns it unchanged.
        parcel.writeString(zipCode)
        parcel.writeString(paymentToken)
        parcel.writeInt(if (isPaymentTokenValid) 1 else 0)
        parcel.writeInt(currentPlanId)
        parcel.writeFloat(cashThreshold)
        parcel.writeInt(if (isPortinInProgress) 1 else 0)
        parcel.writeFloat(trumanAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * copyOf relies on the data class copy(), which is shallow. Setting paymentToken on the copy
     * leaves the original alone. The Product instance, however, stays shared, so changing its
     * priceValue shows in both items.
     */
    companion object {
        /** A copy of the item, for the screens that hand a changed item on to the next one. */
        @JvmStatic
        fun copyOf(item: CheckoutItem): CheckoutItem = item.copy()

        /**
         * Android finds CREATOR by this field name when it rebuilds the item from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CheckoutItem> = object : Parcelable.Creator<CheckoutItem> {
            override fun createFromParcel(parcel: Parcel): CheckoutItem = CheckoutItem(parcel)

            override fun newArray(size: Int): Array<CheckoutItem?> = arrayOfNulls(size)
        }
    }
}
