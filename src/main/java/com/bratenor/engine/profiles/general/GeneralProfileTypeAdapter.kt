package com.bratenor.engine.profiles.general

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.ToJson

/**
 * A Moshi adapter for converting between JSON string labels
 * and [GeneralProfileType] enumeration values.
 *
 * This adapter maps serialized profile type names (as defined by the
 * @Json annotations on [GeneralProfileType]) to their corresponding
 * enum constants during deserialization, and vice versa during serialization.
 *
 * It provides a safe fallback for unknown types by returning
 * [GeneralProfileType.UNKNOWN] when an unrecognized label is encountered.
 */
class GeneralProfileTypeAdapter {
    private val labelToEnum = GeneralProfileType.entries.associateBy {
        val jsonAnnotation = it.javaClass.getField(it.name).getAnnotation(Json::class.java)
        jsonAnnotation?.name ?: it.name
    }

    /**
     * Holds every constant, so each type has a label.
     */
    private val enumToLabel = GeneralProfileType.entries.associateWith {
        val jsonAnnotation = it.javaClass.getField(it.name).getAnnotation(Json::class.java)
        jsonAnnotation?.name ?: it.name
    }

    /**
     * Deserializes a JSON label to the corresponding [GeneralProfileType].
     *
     * If the label does not match any known enum value,
     * [GeneralProfileType.UNKNOWN] is returned instead.
     *
     * @param value The JSON string representing the profile type.
     * @return The matching [GeneralProfileType], or [GeneralProfileType.UNKNOWN].
     */
    @FromJson
    fun fromJson(
        value: String?,
    ): GeneralProfileType {
        // A null or unmatched label yields UNKNOWN, and so does the label "UNKNOWN" itself.
        return labelToEnum[value] ?: GeneralProfileType.UNKNOWN
    }

    /**
     * Serializes a [GeneralProfileType] to its corresponding JSON label.
     *
     * If the label cannot be found, defaults to `"UNKNOWN"`.
     *
     * @param type The [GeneralProfileType] to serialize.
     * @return The label string representation.
     */
    @ToJson
    fun toJson(
        type: GeneralProfileType,
    ): String {
        return enumToLabel[type] ?: "UNKNOWN"
    }
}
