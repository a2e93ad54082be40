/*
 * The port-in states as lower-case JSON strings; Gson maps each both ways and reads an unknown one
 * as null.
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

enum class PortinStatusDto {
    @SerializedName("pending") PENDING,
    @SerializedName("success") SUCCESS,
    @SerializedName("canceled") CANCELED,
    @SerializedName("failed") FAILED,
    @SerializedName("declined") DECLINED,
}
