/*
 * Converts UxtStringHash to and from a JSON object with keys mString and mHash, each handled by an
 * adapter resolved once from the Moshi instance. Reading skips unknown names and keeps the last
 * value of a repeated key. A missing or null mString is accepted as null, but mHash must appear
 * and be non-null. Writing emits both keys in the same order each time.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonAdapterUtil

class UxtStringHashJsonAdapter(moshi: Moshi) : JsonAdapter<UxtStringHash>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mString", "mHash")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "mString")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(),
        "mHash"
    )

    override fun fromJson(reader: JsonReader): UxtStringHash {
        var string: String? = null
        var hash: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(
                options
            )) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                0 -> string = stringAdapter.fromJson(reader)
                // For example {"mHash":null} fails here, while {} gets past the loop and fails
                // below as a missing property.
                1 -> hash = intAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull(
                    "mHash",
                    "mHash", reader
                )
            }
        }
        reader.endObject()
        // The string is passed on without a check because the field is nullable, so {"mHash":3}
        // yields mString null and mHash 3.
        return UxtStringHash(
            string,
            hash ?: throw JsonAdapterUtil.missingProperty(
                "mHash",
                "mHash",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: UxtStringHash?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mString")
        stringAdapter.toJson(writer, value.mString)
        writer.name("mHash")
        intAdapter.toJson(writer, value.mHash)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UxtStringHash)"
    }
}
