/*
 * Wraps a descriptor object as a TypeWrapper. The type is computed again on every read, and
 * equality, hashing and text all go by the descriptor alone.
 */
package descriptors.wrapper

import kotlin.reflect.jvm.internal.impl.descriptors.f_2
import kotlin.reflect.jvm.internal.impl.types.v_2

class ClassDescriptorType : TypeWrapper {

    val classDescriptor: f_2

    override val type: v_2
        get() {
            return classDescriptor.j()
        }

    constructor(classDescriptor: f_2) {
        this.classDescriptor = classDescriptor
    }

    override fun equals(other: Any?): Boolean {
        // Any other kind of object casts to null here, which never equals the non-null descriptor,
        // so the result is false.
        return classDescriptor == (other as? ClassDescriptorType)?.classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{" + classDescriptor.j() + "}"
    }

}
