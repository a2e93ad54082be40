/*
 * Pairs a loaded Class with its ClassMetadata container and derives a ".class" resource path from
 * the class name; identity rests on the class alone.
 */
package app.classinfo

import app.metadata.ClassMetadata
import app.numeric.StringUtils3

class ClassFileRef(val javaClass: Class<*>, val container: ClassMetadata) {

    fun classFilePath(): String {
        return StringUtils3.replaceChar(javaClass.name, '.', '/') + ".class"
    }

    /**
     * The container is ignored, so refs to one class from different containers compare equal and
     * hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is ClassFileRef && javaClass == other.javaClass
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun toString(): String {
        return ClassFileRef::class.java.name + ": " + javaClass
    }
}
