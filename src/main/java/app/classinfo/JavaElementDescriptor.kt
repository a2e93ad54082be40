/*
 * Wraps an l_2 value as an O_2 whose string form is this class's name followed by that value.
 */
package app.classinfo

import kotlin.reflect.jvm.internal.impl.descriptors.O_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.l_2

class JavaElementDescriptor(val javaElement: l_2) : O_2 {
    override fun toString(): String {
        return JavaElementDescriptor::class.java.name + ": " + this.javaElement
    }
}
