/*
 * Holds the JWT string and parses it from JSON with Moshi, falling back to an instance with an
 * empty jwt when parsing fails.
 */
package com.bratenor.engine.profiles.authorisation

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class Authorisation(val jwt: String) {
    companion object {

        fun fromJson(json: String): Authorisation {
            return try {
                Moshi.Builder().build()
                    .adapter(Authorisation::class.java).fromJson(json)!!
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure, including a null parse result hitting the !! check, lands here
                // instead of propagating to the caller.
                return Authorisation("")
            }
        }
    }
}
