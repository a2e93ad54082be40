/*
 * Wraps a top-up code so it can travel in a Bundle, with the code as the only value written and
 * read back.
 */
package presentation.ui.model

import android.os.Parcel
import android.os.Parcelable

data class TopupCard(val code: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopupCard> = object : Parcelable.Creator<TopupCard> {
            // A null string from the parcel becomes an empty code.
            override fun createFromParcel(parcel: Parcel): TopupCard = TopupCard(parcel.readString() ?: "")

            override fun newArray(size: Int): Array<TopupCard?> = arrayOfNulls(size)
        }
    }
}
