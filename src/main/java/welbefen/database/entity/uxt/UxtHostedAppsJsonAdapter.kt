/*
 * Converts UxtHostedApps to and from a JSON object with the single key apps, and hands the list
 * itself to an adapter resolved from the Moshi instance. Reading walks the object's names and
 * skips any unknown name together with its value. If apps appears more than once, the last value
 * wins, and a non-null list must be found by the end. Writing emits an object with the apps key
 * only.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonAdapterUtil

class UxtHostedAppsJsonAdapter(moshi: Moshi) : JsonAdapter<UxtHostedApps>() {
    private val options: JsonReader.Options = JsonReader.Options.of("apps")

    /**
     * Resolved once here rather than on each read, and the adapter that Moshi has for UxtHostedApp
     * handles each element.
     */
    private val listAdapter: JsonAdapter<List<UxtHostedApp>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            UxtHostedApp::class.java
        ), emptySet(), "apps"
    )

    override fun fromJson(reader: JsonReader): UxtHostedApps {
        var apps: List<UxtHostedApp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(
                options
            )) {
                -1              -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                0               -> {
                    // An explicit JSON null fails here, as in {"apps":null}, while {"apps":[]}
                    // yields an empty list.
                    apps =
                        listAdapter.fromJson(reader) ?: throw JsonAdapterUtil.unexpectedNull(
                            "apps",
                            "apps",
                            reader
                        )
                }

                else            -> {}
            }
        }
        reader.endObject()
        // Apps is still null here only when the key never appeared, as in {}, and that fails as a
        // missing property.
        return UxtHostedApps(
            apps ?: throw JsonAdapterUtil.missingProperty(
                "apps",
                "apps",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: UxtHostedApps?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apps")
        listAdapter.toJson(writer, value.apps)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UxtHostedApps)"
    }

}
