/*
 * Holds three URL strings for one image, read from the JSON keys w320, w768 and w1024.
 */
package data.network.model

import com.google.gson.annotations.SerializedName

data class ImagePoolDto(
    @SerializedName("w320")
    val w320Url: String,
    @SerializedName("w768")
    val w768Url: String,
    @SerializedName("w1024")
    val w1024Url: String,
)
