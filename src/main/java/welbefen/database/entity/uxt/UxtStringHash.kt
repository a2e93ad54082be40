/*
 * Pairs an optional string with an integer hash as a serializable JSON value, equal only when both
 * match. A null string folds in as 0, so (null, 5) hashes to 31*0+5 = 5.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class UxtStringHash(
    val mString: String?,
    val mHash: Int
) : Serializable {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is UxtStringHash) return false

        if (mString != o.mString) return false
        return mHash == o.mHash
    }

    override fun hashCode(): Int {
        var result = mString?.hashCode() ?: 0
        result = 31 * result + mHash.hashCode()
        return result
    }

    override fun toString(): String {
        return "UxtStringHash(mString=$mString, mHash=$mHash)"
    }
}
