/*
 * Turns a measurement entity into a JSON object and back by reflection. The fields are gathered
 * once, when the adapter is built: those of the entity class and of each superclass above it, up
 * to Any, leaving out static and transient ones. toJson writes each field under its name through a
 * Moshi adapter for its generic type. fromJson builds the entity with its no-argument constructor
 * and then sets only the fields named in the JSON.
 */
package welbefen.database.entity.behavior

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * JSON adapter of a measurement entity, in place of the one Moshi's code generator writes for its
 * @JsonClass: every property of the entity and of its base entities, by name; a property missing
 * from the JSON keeps its default.
 */
abstract class MeasurementEntityJsonAdapter<T : Any>(private val moshi: Moshi, private val type: Class<T>) : JsonAdapter<T>() {

    /**
     * associateBy keeps the last field it meets for a name, and superclasses come later in the
     * walk, so a base-class field wins over a subclass field with the same name.
     */
    private val fields: Map<String, Field> = generateSequence<Class<*>>(type) { it.superclass }
        .takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
        .onEach { it.isAccessible = true }
        .associateBy { it.name }

    /**
     * Asked of Moshi on every call rather than kept.
     */
    private fun adapter(field: Field): JsonAdapter<Any?> = moshi.adapter(field.genericType)

    override fun toString(): String = "GeneratedJsonAdapter(${type.simpleName})"

    override fun toJson(writer: JsonWriter, value_: T?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        for ((name, field) in fields) {
            writer.name(name)
            adapter(field).toJson(writer, field.get(value_))
        }
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): T {
        val entity = type.getDeclaredConstructor().newInstance()
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, so extra JSON members do no harm.
            val field = fields[reader.nextName()]
            if (field == null) reader.skipValue() else field.set(entity, adapter(field).fromJson(reader))
        }
        reader.endObject()
        return entity
    }
}

class WifiMeasurementEntityJsonAdapter(moshi: Moshi) :
    MeasurementEntityJsonAdapter<WifiMeasurementEntity>(moshi, WifiMeasurementEntity::class.java)

class CellMeasurementEntityJsonAdapter(moshi: Moshi) :
    MeasurementEntityJsonAdapter<CellMeasurementEntity>(moshi, CellMeasurementEntity::class.java)
