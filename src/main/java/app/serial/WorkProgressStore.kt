package app.serial

import androidx.work.impl.j
import app.core.WorkSpec
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Insertion-ordered map that backs JSON objects, typed values and per-[WorkSpec] tokens.
 * Every [variant] starts with an empty map.
 */
class WorkProgressStore(variant: Int) {
    val entries: LinkedHashMap<Any?, Any?> = when (variant) {
        1 -> LinkedHashMap()
        2 -> LinkedHashMap()
        else -> LinkedHashMap()
    }

    fun remove(id: WorkSpec): j? {
        return entries.remove(id) as j?
    }

    fun put(key: String, element: JsonElement): JsonElement? {
        return entries.put(key, element) as JsonElement?
    }

    /**
     * Returns a snapshot of all [j] objects for [workSpecId], then
     * removes them from the store — equivalent to draining entries by ID.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeByWorkSpecId(workSpecId: String): List<j> {
        // Every key must be a WorkSpec here; a String key stored by put or putAllValues makes this
        // cast throw ClassCastException.
        val matching = entries.filterKeys { (it as WorkSpec).id == workSpecId }
        // filterKeys returns a separate map, so removing from entries inside this loop does not
        // disturb the iteration.
        for (key in matching.keys) {
            entries.remove(key)
        }
        return matching.values.toList() as List<j>
    }

    /**
     * Creates a new [j] for [id] if one does not already exist,
     * otherwise returns the existing one.
     */
    fun getOrCreate(id: WorkSpec): j {
        // The existing instance is returned unchanged; j(id) is only built when id has no entry.
        return entries.getOrPut(id) {
            j(id)
        } as j
    }

    fun putAllValues(values: HashMap<String, Any?>) {
        for ((key, value) in values) {
            // A null value still creates the key, mapped to null.
            val resolved: Any? = if (value == null) {
                null
            } else {
                // Supported scalars and boxed arrays are stored as they are; primitive arrays get boxed.
                when (val type = value::class) {
                    Boolean::class, Byte::class, Int::class, Long::class, Float::class, Double::class,
                    String::class, Array<Boolean>::class, Array<Byte>::class, Array<Int>::class,
                    Array<Long>::class, Array<Float>::class, Array<Double>::class, Array<String>::class -> value
                    // For example, BooleanArray [true, false] is stored as Array<Boolean> [true,
                    // false]; Short, Char and other types throw.
                    BooleanArray::class -> (value as BooleanArray).toTypedArray()
                    ByteArray::class -> (value as ByteArray).toTypedArray()
                    IntArray::class -> (value as IntArray).toTypedArray()
                    LongArray::class -> (value as LongArray).toTypedArray()
                    FloatArray::class -> (value as FloatArray).toTypedArray()
                    DoubleArray::class -> (value as DoubleArray).toTypedArray()
                    else -> throw IllegalArgumentException("Key $key has invalid type $type")
                }
            }
            // Keys handled before an invalid value stay stored when the exception is thrown.
            this.entries[key] = resolved
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun toJsonObject(): JsonObject {
        // The cast is unchecked, so values that are not JsonElement are not rejected here.
        return JsonObject(entries as Map<String, JsonElement>)
    }
}
