/*
 * Converts Authorisation to and from a JSON object with a single jwt field, handing the string
 * value itself to Moshi's String adapter. Reading skips unknown keys and throws when jwt is null
 * or absent, and writing throws on a null Authorisation. The toString label identifies the adapter
 * in Moshi's messages.
 */
package com.bratenor.engine.profiles.authorisation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthorisationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Authorisation>() {

    /**
     * selectName returns 0 for jwt, the only name in this option list, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("jwt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "jwt"
    )

    override fun fromJson(reader: JsonReader): Authorisation {
        var jwt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values, and a repeated jwt key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    jwt =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "jwt",
                            "jwt",
                            reader
                        )
                }
            }
        }
        reader.endObject()
        // An object without a jwt key raises an error here instead of producing an Authorisation.
        return Authorisation(
            jwt ?: throw Util.missingProperty("jwt", "jwt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Authorisation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jwt")
        stringAdapter.toJson(writer, value_.jwt)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Authorisation" + ")"
    }
}
