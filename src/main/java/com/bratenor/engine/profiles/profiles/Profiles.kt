/*
 * Holds four lists of access-point profiles, one per security kind, and converts them to and from
 * a JSON object through Moshi. Because of @JsonClass, Moshi picks up the generated
 * ProfilesJsonAdapter. The lists can be merged in place or flattened into one list of
 * BaseConnection.
 */
package com.bratenor.engine.profiles.profiles

import android.util.Log
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.bratenor.engine.profiles.accesspoints.BaseConnection
import com.bratenor.test8021x.C8021xAP
import com.bratenor.engine.profiles.accesspoints.OpenAP
import com.bratenor.engine.profiles.accesspoints.PasspointAP
import com.bratenor.engine.profiles.accesspoints.ProtectedAP

@JsonClass(generateAdapter = true)
data class Profiles(
    @Json(name = "passpoint") val passpointAPS: MutableList<PasspointAP> = mutableListOf(),
    @Json(name = "open") val openAPS: MutableList<OpenAP> = mutableListOf(),
    @Json(name = "wpaPsk") val protectedAPS: MutableList<ProtectedAP> = mutableListOf(),
    @Json(name = "wpaEnterprise") val c8021xAPS: MutableList<C8021xAP> = mutableListOf()
) {
    /**
     * Appends each of other's lists to the matching list here, which changes this object and
     * leaves other unchanged.
     */
    fun addAll(other: Profiles) {
        this.passpointAPS += other.passpointAPS
        this.openAPS += other.openAPS
        this.protectedAPS += other.protectedAPS
        this.c8021xAPS += other.c8021xAPS
    }

    fun flattened(): List<BaseConnection> {
        // Returns a new list in a fixed order: passpoint entries, then open, then protected, then
        // c8021xAPS.
        return this.passpointAPS + this.openAPS + this.protectedAPS + this.c8021xAPS
    }

    fun toJson(): String {
        return toJson(this)
    }

    companion object {
        /**
         * Nothing here assigns it, and reading it before assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: Profiles

        /**
         * Never throws: malformed JSON is logged and yields an empty Profiles, and so is the
         * literal null, which makes !! fail.
         */
        fun fromJson(json: String): Profiles {
            return try {
                val moshi = Moshi.Builder().build()
                moshi.adapter<Profiles>(Profiles::class.java).fromJson(json)!!
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("Profiles", "Profiles fromJson failed: ${e.message}")
                Profiles()
            }
        }

        fun toJson(profiles: Profiles): String {
            val moshi = Moshi.Builder().build()
            return moshi.adapter<Profiles>(Profiles::class.java).toJson(profiles)!!

        }
    }
}
