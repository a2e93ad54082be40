package com.bratenor.engine.profiles.general

/**
 * Represents the supported Wi-Fi profile types used by the profile system.
 *
 * Each profile type defines a specific configuration model
 * and determines which mapper and processing logic are applied.
 */
enum class GeneralProfileType {

    /**
     * Amenity-based Wi-Fi profile.
     */
    AMENITY,

    /**
     * Passpoint-based Wi-Fi profile.
     */
    PASSPOINT,

    /**
     * Premnet Wi-Fi profile configuration.
     */
    PREMNET,

    /**
     * OpenRoaming Wi-Fi configuration profile.
     */
    OPENROAMING,

    /**
     * Represents an unknown or unrecognized profile type.
     * Acts as a fallback value when parsing or deserialization fails.
     */
    UNKNOWN;

    companion object {

        /**
         * Safely converts a string value to a [GeneralProfileType].
         *
         * If the provided string does not match any known profile type,
         * [UNKNOWN] is returned. This avoids exceptions during deserialization.
         *
         * @param value Serialized profile type string.
         * @return Matching [GeneralProfileType] or [UNKNOWN] if not found.
         */
        fun fromString(value: String?): GeneralProfileType {
            // Matching is exact and case-sensitive. For example, "amenity", null or "UNKNOWN" all
            // fall to UNKNOWN.
            return when (value) {
                "AMENITY" -> AMENITY
                "PREMNET" -> PREMNET
                "OPENROAMING" -> OPENROAMING
                "PASSPOINT" -> PASSPOINT
                else -> UNKNOWN
            }
        }
    }
}
