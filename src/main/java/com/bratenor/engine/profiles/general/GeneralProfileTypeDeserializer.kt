package com.bratenor.engine.profiles.general

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Custom Gson deserializer for converting a JSON string into a [GeneralProfileType]
 * enum instance.
 *
 * This deserializer reads the raw string value from the JSON input and maps it
 * to the corresponding [GeneralProfileType] using [GeneralProfileType.fromString].
 *
 * @constructor Creates a new [GeneralProfileTypeDeserializer].
 */
class GeneralProfileTypeDeserializer : JsonDeserializer<GeneralProfileType> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): GeneralProfileType {
        // A JSON object or array makes asString throw. Numbers and booleans become their text and
        // then map to UNKNOWN.
        val value = json.asString
        return GeneralProfileType.fromString(value)
    }
}
