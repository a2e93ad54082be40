/*
 * Holds profiles and EAP realm credentials as one JSON-mapped value, converts it to and from JSON
 * with Moshi, and merges another instance into it.
 */
package com.bratenor.engine.profiles.profileandcredentials

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.bratenor.engine.profiles.profiles.Profiles
import com.bratenor.engine.profiles.profiles.plusAssign
import com.bratenor.engine.profiles.realms.EapRealms
import com.bratenor.engine.profiles.realms.plusAssign

/**
 * Moshi code generation supplies the adapter. The eapRealms property uses the JSON key
 * "credentials", and missing keys fall back to the empty defaults.
 */
@JsonClass(generateAdapter = true)
data class ProfilesAndCredentials(
    val profiles: Profiles = Profiles(),
    @Json(name = "credentials")
    val eapRealms: EapRealms = EapRealms()
) {
    companion object {
        fun fromJson(json: String): ProfilesAndCredentials {
            // Malformed JSON, or a literal null that makes !! throw, is printed and yields an
            // empty instance instead of an error.
            return try {
                val moshi = Moshi.Builder().build()
                val jsonAdapter: JsonAdapter<ProfilesAndCredentials> =
                    moshi.adapter(ProfilesAndCredentials::class.java)
                jsonAdapter.fromJson(json)!!
            } catch (e: Exception) {
                e.printStackTrace()
                ProfilesAndCredentials()
            }

        }

        fun toJson(profilesAndCredentials: ProfilesAndCredentials): String {
            val moshi = Moshi.Builder().build()
            val jsonAdapter: JsonAdapter<ProfilesAndCredentials> =
                moshi.adapter(ProfilesAndCredentials::class.java)
            return jsonAdapter.toJson(profilesAndCredentials)
        }

    }

    /**
     * Both properties are val, so += calls the imported plusAssign extensions on the existing
     * objects instead of reassigning them.
     */
    operator fun plusAssign(other: ProfilesAndCredentials) {
        profiles += other.profiles
        eapRealms += other.eapRealms
    }
}
