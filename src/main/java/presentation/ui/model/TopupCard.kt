package presentation.ui.model

import android.os.Parcel
import android.os.Parcelable
import app.parcel.TypedParcelCreator

data class TopupCard(val code: String) : Parcelable {
    /**
     * Writes only the code, so the creator must read back exactly one string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<TopupCard> = TypedParcelCreator(25) as Parcelable.Creator<TopupCard>
    }
}
