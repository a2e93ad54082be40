/*
 * Maps UxtHostedApp to a three-key JSON object whose keys equal its property names. It follows the
 * same strict rules as the header adapter: unknown keys are skipped, while a null or absent value
 * for any of the three keys throws.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UxtHostedAppJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UxtHostedApp>() {
    /**
     * Index 0 to 2 here selects the matching when branch in fromJson, so the two must change
     * together.
     */
    @kotlin.jvm.JvmField
    val options: JsonReader.Options = JsonReader.Options.of("appName", "hostedVersion",
        "wefiVersion")

    @kotlin.jvm.JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "appName")

    /**
     * One adapter reads and writes both version numbers; a fractional or out-of-range JSON number
     * fails there.
     */
    @kotlin.jvm.JvmField
    val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "hostedVersion")

    override fun toString(): String = "GeneratedJsonAdapter(UxtHostedApp)"

    override fun fromJson(reader: JsonReader): UxtHostedApp {
        var hostedVersion: Long? = null
        var wefiVersion: Long? = null
        var appName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value, and unknown keys are skipped together with
            // their values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("appName", "appName", reader)
                }
                1 -> {
                    hostedVersion = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hostedVersion", "hostedVersion", reader)
                }
                2 -> {
                    wefiVersion = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("wefiVersion", "wefiVersion", reader)
                }
            }
        }
        reader.endObject()
        // This runs only after endObject; of any keys never read, the first in constructor order
        // is the one reported.
        return UxtHostedApp(
            appName = appName ?: throw Util.missingProperty("appName", "appName", reader),
            hostedVersion = hostedVersion ?: throw Util.missingProperty("hostedVersion", "hostedVersion", reader),
            wefiVersion = wefiVersion ?: throw Util.missingProperty("wefiVersion", "wefiVersion", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UxtHostedApp?) {
        // Null values throw; wrap with nullSafe() to emit JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("hostedVersion")
        longAdapter.toJson(writer, value_.hostedVersion)
        writer.name("wefiVersion")
        longAdapter.toJson(writer, value_.wefiVersion)
        writer.endObject()
    }
}
