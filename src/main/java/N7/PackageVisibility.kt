package N7

import kotlin.reflect.jvm.internal.impl.descriptors.b0_2
import kotlin.reflect.jvm.internal.impl.descriptors.c0_2
import kotlin.reflect.jvm.internal.impl.descriptors.d0_2
import kotlin.reflect.jvm.internal.impl.descriptors.g0_2

class PackageVisibility : ha.f_2 {
    constructor(name: String, isPublic: Boolean) : super(name, isPublic)

    override fun x(): String {
        return "public/*package*/"
    }

    /**
     * The same instance compares as 0, b0_2.d and c0_2.d give 1, and anything else gives -1.
     */
    override fun q(other: ha.f_2): Int? {
        if (this === other) {
            return 0
        }
        val missing = g0_2.a
        val obj = b0_2.d
        // These are identity checks, not equals: a separate instance equal to b0_2.d or c0_2.d
        // still gets -1.
        if (other !== obj) {
            val other2 = c0_2.d
            if (other !== other2) {
                return -1
            }
        }
        return 1
    }

    override fun P(): ha.f_2 {
        return d0_2.d
    }

    companion object {
        @JvmField
        val d: PackageVisibility = PackageVisibility("package", false)
    }
}
