/*
 * Holds a list of integer tag hashes as a serializable JSON value, equal and hashed by that list.
 * Omitting the argument gives each instance its own new empty ArrayList.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class UxtTags constructor(
      val tagHashes: List<Int> = ArrayList()
) : Serializable {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is UxtTags) return false

        return tagHashes == o.tagHashes
    }

    override fun hashCode(): Int {
        return tagHashes.hashCode()
    }

    override fun toString(): String {
        return "UxtTags(tagHashes=$tagHashes)"
    }
}
