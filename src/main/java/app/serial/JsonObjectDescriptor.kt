/*
 * Describes JsonObject as a two-element map structure whose key and value descriptors come from a
 * string-keyed MapDescriptor. Index-based lookups go to that delegate, while the name, kind,
 * nullability and annotations are fixed here.
 */
package app.serial

import app.descriptors.StructureKinds
import app.serialization.MapDescriptor
import app.serialization.StringSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

/**
 * Serial descriptor for [kotlinx.serialization.json.JsonObject].
 */
class JsonObjectDescriptor : SerialDescriptor {
    override val serialName: String = "kotlinx.serialization.json.JsonObject"

    override val kind: SerialKind = StructureKinds.MAP

    override val isNullable: Boolean
        get() = false

    /**
     * There are two elements, key then value, as map descriptors use.
     */
    override val elementsCount: Int = 2

    /**
     * A name is just the index as text, so 0 gives "0"; the index is not range-checked.
     */
    override fun getElementName(index: Int): String = index.toString()

    private val delegate = MapDescriptor(StringSerializer.descriptor, JsonElementSerializer.descriptor)

    override fun getElementIndex(name: String): Int = delegate.getElementIndex(name)

    override fun getElementAnnotations(index: Int): List<Annotation> = delegate.getElementAnnotations(index)

    override val annotations: List<Annotation>
        get() = emptyList()

    override fun getElementDescriptor(index: Int): SerialDescriptor = delegate.getElementDescriptor(index)

    override val isInline: Boolean
        get() = false

    /**
     * The answer is always false, whatever the delegate reports.
     */
    override fun isElementOptional(index: Int): Boolean {
        delegate.isElementOptional(index)
        return false
    }

    companion object {
        val instance = JsonObjectDescriptor()
    }
}
