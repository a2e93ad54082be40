/*
 * Holds a name and a descriptor string. e renders them as "name:desc". equals and hashCode compare
 * both fields, so separate instances with equal strings match as map keys.
 */
package app.metadata2

import com.bumptech.glide.d_2

class ColonDescriptor(@JvmField val name: String,
                      @JvmField val desc: String) : d_2(10) {

    override fun e(): String {
        return "$name:$desc"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColonDescriptor) return false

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
