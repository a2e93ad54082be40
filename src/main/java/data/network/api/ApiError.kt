/*
 * Gson-mapped error payload whose private code and message reach callers only through toString.
 */
package data.network.api

import com.google.gson.annotations.SerializedName

class ApiError(@field:SerializedName("code") private val code: String, @field:SerializedName("message") private val message: String) {

    override fun toString(): String {
        return "ApiError: code=$code, message=$message"
    }
}
