/*
 * Reads and writes a Partition as a JSON object with keys name, lastModified and json, using
 * Moshi's String and Long adapters. Reading collects each known key into a local, skipping unknown
 * ones, and tracks in a bit mask whether json appeared. The mask then picks either the plain
 * constructor or Kotlin's default-argument constructor, which is looked up by reflection once and
 * cached. Writing always emits all three keys.
 */
package com.bratenor.engine.profiles.partitions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PartitionJsonAdapter(moshi: Moshi) : JsonAdapter<Partition>() {
    /**
     * selectName returns the index into these names, so the order here fixes the 0, 1 and 2
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "lastModified", "json")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.java, emptySet(), "lastModified")

    @Volatile
    private var constructorRef: Constructor<Partition>? = null

    override fun fromJson(reader: JsonReader): Partition {
        reader.beginObject()
        var name: String? = null
        var json: String? = null
        var lastModified: Long? = null
        // All bits start set, meaning every defaultable parameter uses its default; only bit 2
        // (value 4), for json, is ever cleared.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here; an absent key is reported later as a
                    // missing property.
                    if (name == null) throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                }

                1 -> {
                    lastModified = longAdapter.fromJson(reader)
                    if (lastModified == null) throw Util.unexpectedNull(
                        "lastModified",
                        "lastModified",
                        reader
                    )
                }

                2 -> {
                    json = stringAdapter.fromJson(reader)
                    if (json == null) throw Util.unexpectedNull("json", "json", reader)
                    // json was present, so its default-value bit is cleared
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -5 is -1 with bit 4 cleared, so json was read and all three values can go to the primary
        // constructor.
        return if (mask == -5) {
            Partition(
                name ?: throw Util.missingProperty("name", "name", reader),
                lastModified ?: throw Util.missingProperty("lastModified", "lastModified", reader),
                json as String
            )
        } else {
            // Otherwise json was absent; the synthetic constructor takes the mask and a marker,
            // and a set bit 4 makes it use the "" default.
            val constructorLocal = constructorRef
                ?: Partition::class.java.getDeclaredConstructor(
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it }
            constructorLocal.newInstance(
                name ?: throw Util.missingProperty("name", "name", reader),
                lastModified ?: throw Util.missingProperty("lastModified", "lastModified", reader),
                json,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Partition?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("lastModified")
        longAdapter.toJson(writer, value_.lastModified)
        writer.name("json")
        stringAdapter.toJson(writer, value_.json)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Partition)"
}
