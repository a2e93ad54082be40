/*
 * Converts UxtTags to and from a JSON object with the single key tagHashes, read through a
 * list-of-Integer adapter. Reading records in a bit mask whether the key appeared. If it did, the
 * public constructor is called. Otherwise a reflective constructor that applies the parameter's
 * default is looked up once and cached. Writing always emits the list.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonAdapterUtil
import java.lang.reflect.Constructor

class UxtTagsJsonAdapter(moshi: Moshi) : JsonAdapter<UxtTags>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tagHashes")

    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Int::class.javaObjectType
            ), emptySet(), "tagHashes"
        )


    /**
     * Volatile so that a constructor cached by one thread is seen by others. Two threads may both
     * look it up before either stores it, and either one works.
     */
    @Volatile
    private var constructorRef: Constructor<UxtTags>? = null

    override fun fromJson(reader: JsonReader): UxtTags {
        var tagHashes: List<Int>? = null
        // All bits set means no parameter has been supplied yet, and bit 0 stands for tagHashes.
        var mask0 = -1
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

                0 -> {
                    tagHashes = listOfIntAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull(
                        "tagHashes",
                        "tagHashes", reader
                    )
                    // Clears bit 0, so -1 and -2 give -2, which marks tagHashes as supplied.
                    mask0 = mask0 and -0x2

                }
            }
        }
        reader.endObject()

        // A missing property is left to its default through the synthetic default-arguments constructor
        return if (mask0 == -0x2) {
            // The mask is -2 only after branch 0 has assigned a non-null list, so this cast never
            // meets null.
            UxtTags(tagHashes as List<Int>)
        } else {
            val localConstructor: Constructor<UxtTags> = constructorRef ?:
                UxtTags::class.java.getDeclaredConstructor(MutableList::class.java, Int::class.javaPrimitiveType, JsonAdapterUtil.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // For {} the mask stays -1. Bit 0 is still set, so the constructor ignores the null
            // list and uses the empty default instead.
            localConstructor.newInstance(
                tagHashes,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: UxtTags?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tagHashes")
        listOfIntAdapter.toJson(writer, value.tagHashes)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UxtTags)"
    }
}
