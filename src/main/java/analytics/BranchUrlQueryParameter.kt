/*
 * Holds one URL query parameter: its name, value, recording time and validity window, plus a
 * deep-link flag kept as a body property. The hand-written equals, hashCode and toString make that
 * flag count alongside the four constructor fields.
 */
package analytics

import java.util.Date

data class BranchUrlQueryParameter(
    var name: String? = null,
    var value: String? = null,
    var timestamp: Date? = null,
    var validityWindow: Long = 0
) {

    /**
     * Because it is outside the primary constructor, copy() does not carry this flag, so every
     * copy starts with false.
     */
    var isDeepLink: Boolean = false

    // isDeepLink takes part in equality, hashing and the string form
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BranchUrlQueryParameter) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (value != other.value) {
            return false
        }
        if (timestamp != other.timestamp) {
            return false
        }
        if (isDeepLink != other.isDeepLink) {
            return false
        }
        return validityWindow == other.validityWindow
    }

    /**
     * Folds fields with multiplier 31 and counts nulls as 0. For example, all-null fields,
     * isDeepLink true and window 0 give 1*31+0 = 31.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = result * 31 + (value?.hashCode() ?: 0)
        result = result * 31 + (timestamp?.hashCode() ?: 0)
        result = result * 31 + (if (isDeepLink) 1 else 0)
        return result * 31 + validityWindow.hashCode()
    }

    override fun toString(): String {
        return "BranchUrlQueryParameter(name=$name, value=$value, timestamp=$timestamp, isDeepLink=$isDeepLink, validityWindow=$validityWindow)"
    }

}
