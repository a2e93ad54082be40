/*
 * Pairs a name with a descriptor. e joins them with no separator, so ("a","bc") and ("ab","c")
 * both render "abc" yet stay unequal, because equals compares each field.
 */
package app.metadata2

import com.bumptech.glide.d_2

class ConcatDescriptor(@JvmField val name: String, @JvmField val desc: String) : d_2(10) {

    override fun e(): String {
        return "$name$desc"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConcatDescriptor) return false

        if (name != other.name) return false
        if (desc != other.desc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + desc.hashCode()
        return result
    }
}
